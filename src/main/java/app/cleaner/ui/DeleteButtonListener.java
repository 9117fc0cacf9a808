/*
 * Reacts to the delete button. When at least one row is checked, it asks for confirmation, and Yes
 * hands off to ConfirmDeleteListener. With nothing checked, it shows a toast asking the user to
 * select files first.
 */
package app.cleaner.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.zaltetia.ragib.corruptedfilescleaner.CorruptedMediaRemoverResultActivity;
import com.zaltetia.ragib.corruptedfilescleaner.R;

public class DeleteButtonListener implements View.OnClickListener {

    public final CorruptedMediaRemoverResultActivity activity;

    public DeleteButtonListener(CorruptedMediaRemoverResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.adapter.checkedCount() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.deletion_prompt);
            builder.setPositiveButton(R.string.yes_str, new ConfirmDeleteListener(this));
            // A null listener means Cancel only closes the prompt and leaves the selection
            // unchanged.
            builder.setNegativeButton(R.string.cancel_str, null);
            builder.show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.select_to_dlt_prompt), Toast.LENGTH_SHORT).show();
        }

    }
}
