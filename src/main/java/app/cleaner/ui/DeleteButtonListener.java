package app.cleaner.ui;

import android.view.View;
import android.widget.Toast;

import com.zaltetia.ragib.corruptedfilescleaner.CorruptedMediaRemoverResultActivity;
import com.zaltetia.ragib.corruptedfilescleaner.R;

import a.b.h.a.l;

/**
 * Asks for confirmation before deleting the checked files. With nothing checked it only shows a
 * toast.
 */
public class DeleteButtonListener implements View.OnClickListener {

    public final CorruptedMediaRemoverResultActivity activity;

    public DeleteButtonListener(CorruptedMediaRemoverResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (CorruptedMediaRemoverResultActivity.getAdapter(activity).checkedCount() > 0) {
            l.a_2 builder = new l.a_2(activity);
            builder.a(R.string.deletion_prompt);
            // Only this button starts deletion. The cancel button has no listener.
            builder.b(R.string.yes_str, new ConfirmDeleteListener(this));
            builder.a(R.string.cancel_str, null);
            builder.b();
        } else {
            Toast.makeText(activity, activity.getString(R.string.select_to_dlt_prompt), Toast.LENGTH_SHORT).show();
        }

    }
}
