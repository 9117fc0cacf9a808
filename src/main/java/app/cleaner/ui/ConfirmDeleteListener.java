/*
 * Handles the Yes button of the deletion prompt. It builds a non-cancellable progress dialog from
 * progress_layout, wires its finish button, and starts a DeleteWorker on a new thread that drives
 * the dialog's bar, status and count views. Only then does it show the dialog.
 */
package app.cleaner.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltetia.ragib.corruptedfilescleaner.R;

public class ConfirmDeleteListener implements DialogInterface.OnClickListener{

    public final DeleteButtonListener parent;

    public ConfirmDeleteListener(DeleteButtonListener owner) {
        this.parent = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // One-element holder so that FinishButtonListener, which is built before the dialog
        // exists, can reach the dialog once show() fills slot 0.
        final AlertDialog[] dialogs = new AlertDialog[1];
        final AlertDialog.Builder builder = new AlertDialog.Builder(parent.activity);
        final View progressView = parent.activity.getLayoutInflater().inflate(R.layout.progress_layout, null);

        ProgressBar progressBar = progressView.findViewById(R.id.progress);
        TextView statusText = progressView.findViewById(R.id.file_name);
        TextView countText = progressView.findViewById(R.id.progress_count);
        TextView finishButton = progressView.findViewById(R.id.finish_btn);
        finishButton.setOnClickListener(new FinishButtonListener(this, dialogs));

        // use progressView as the dialog's content
        builder.setView(progressView);

        // The worker posts its view updates with runOnUiThread. This method runs on the UI thread,
        // so none of those updates can run before it returns, and dialogs[0] is set before the
        // finish button can appear.
        new Thread(new DeleteWorker(this, statusText, progressBar, countText, finishButton)).start();

        // the progress dialog can't be cancelled
        builder.setCancelable(false);
        dialogs[0] = builder.show();
    }
}
