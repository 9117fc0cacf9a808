/*
 * Asks for confirmation before a scan starts. In the dialog, Yes hands control to
 * ExceptionConfirmClickListener and No only closes it.
 */
package app.cleaner.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zaltetia.ragib.corruptedfilescleaner.ExceptionChooserActivity;
import com.zaltetia.ragib.corruptedfilescleaner.R;

public class ExceptionConfirmDialogListener implements View.OnClickListener{

    public final ExceptionChooserActivity activity;

    public ExceptionConfirmDialogListener(ExceptionChooserActivity act){
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // The click listener exists before the dialog does, so it gets this one-slot array and
        // finds the dialog in slot 0 once show() has run.
        final AlertDialog[] dialogs = new AlertDialog[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.can_confirmation_warning_str);
        builder.setPositiveButton(R.string.yes_continue_str, new ExceptionConfirmClickListener(this, dialogs));
        builder.setNegativeButton(R.string.no_str, null);
        // not cancelable
        builder.setCancelable(false);
        dialogs[0] = builder.show();
    }
}
