package app.cleaner.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltetia.ragib.corruptedfilescleaner.R;

import a.b.h.a.l;

/**
 * Runs when deletion is confirmed. It builds a progress view, starts the worker thread and stores
 * the built dialog in dialogs[0].
 */
public class ConfirmDeleteListener implements DialogInterface.OnClickListener{

    public final DeleteButtonListener parent;

    public ConfirmDeleteListener(DeleteButtonListener owner) {
        this.parent = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // This array lets the finish listener reach the dialog, which is built only at the end of
        // this method.
        final l[] dialogs = new l[1];
        final l.a_2 builder = new l.a_2(parent.activity);
        final View progressView = parent.activity.getLayoutInflater().inflate(R.layout.progress_layout, null);

        ProgressBar progressBar = (ProgressBar) progressView.findViewById(R.id.progress);
        TextView statusText = (TextView) progressView.findViewById(R.id.file_name);
        TextView countText = (TextView) progressView.findViewById(R.id.progress_count);
        TextView finishButton = (TextView) progressView.findViewById(R.id.finish_btn);
        finishButton.setOnClickListener(new FinishButtonListener(this, dialogs));

        // use progressView as the dialog's content
        builder.a_4.z = progressView;
        builder.a_4.y = 0;
        builder.a_4.E = false;

        // The worker starts before the dialog is built. Its UI updates are posted to the main
        // thread, so they run after this handler returns.
        new Thread(new DeleteWorker(this, statusText, progressBar, countText, finishButton)).start();

        // the progress dialog can't be cancelled
        builder.a_4.r = false;
        dialogs[0] = builder.b();
    }
}
