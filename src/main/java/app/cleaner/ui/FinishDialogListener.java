/*
 * Dialog-button counterpart of FinishButtonListener. On click it empties
 * SharedState.selectedFiles, dismisses the dialog stored in dialogs[0] and finishes the given
 * activity.
 */
package app.cleaner.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.zaltetia.ragib.corruptedfilescleaner.CorruptedMediaRemoverResultActivity;

public class FinishDialogListener implements DialogInterface.OnClickListener {

    public final CorruptedMediaRemoverResultActivity activity;

    /**
     * Filled by whoever shows the dialog; slot 0 must be set before the button can be pressed.
     */
    public final AlertDialog[] dialogs;

    public FinishDialogListener(CorruptedMediaRemoverResultActivity activity, AlertDialog[] dialogs) {
        this.activity = activity;
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SharedState.selectedFiles.clear();
        dialogs[0].dismiss();
        activity.finish();
    }
}
