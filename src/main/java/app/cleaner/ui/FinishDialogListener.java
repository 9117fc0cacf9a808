package app.cleaner.ui;

import android.content.DialogInterface;

import com.zaltetia.ragib.corruptedfilescleaner.CorruptedMediaRemoverResultActivity;

import a.b.h.a.l;

/**
 * Dialog button handler. It empties the shared selection, dismisses dialogs[0] and closes the
 * result activity.
 */
public class FinishDialogListener implements DialogInterface.OnClickListener {

    public final CorruptedMediaRemoverResultActivity activity;

    public final l[] dialogs;

    public FinishDialogListener(CorruptedMediaRemoverResultActivity activity, l[] dialogs) {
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
