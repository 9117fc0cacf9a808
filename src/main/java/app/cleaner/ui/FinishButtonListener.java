/*
 * Closes the deletion flow after the worker has reported. It clears the shared selected-file list,
 * dismisses the progress dialog held in dialogs[0] and finishes the result activity.
 */
package app.cleaner.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

public class FinishButtonListener implements View.OnClickListener {
    public final AlertDialog[] dialogs;
    public final ConfirmDeleteListener owner;

    public FinishButtonListener(ConfirmDeleteListener owner, AlertDialog[] dialogs) {
        this.owner = owner;
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(View view) {
        SharedState.selectedFiles.clear();
        dialogs[0].dismiss();
        owner.parent.activity.finish();
    }
}
