package app.cleaner.ui;

import android.view.View;

import com.zaltetia.ragib.corruptedfilescleaner.ExceptionChooserActivity;
import com.zaltetia.ragib.corruptedfilescleaner.R;

/**
 * Asks for confirmation before a scan starts.
 */
public class ExceptionConfirmDialogListener implements View.OnClickListener{

    public final ExceptionChooserActivity activity;

    public ExceptionConfirmDialogListener(ExceptionChooserActivity act){
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // The click listener has to exist before the dialog does, so it gets this one-slot array,
        // which is filled below. It reads the slot only on click.
        final a.b.h.a.l[] dialogs = new a.b.h.a.l[1];
        a.b.h.a.l.a_2 builder = new a.b.h.a.l.a_2(activity);
        builder.a(R.string.can_confirmation_warning_str);
        builder.b(R.string.yes_continue_str, new ExceptionConfirmClickListener(this, dialogs));
        builder.a(R.string.no_str, null);
        // not cancelable
        builder.a_4.r = false;
        dialogs[0] = builder.b();
    }
}
