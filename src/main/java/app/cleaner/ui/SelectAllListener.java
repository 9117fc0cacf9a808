/*
 * Toggles the whole selection of the result list. When every row is already selected it clears the
 * map; otherwise it marks every position. It then redraws the list and swaps the select-all button
 * icon. An empty list only shows a toast.
 */
package app.cleaner.ui;

import android.view.View;
import android.widget.Toast;

import com.zaltetia.ragib.corruptedfilescleaner.CorruptedMediaRemoverResultActivity;
import com.zaltetia.ragib.corruptedfilescleaner.R;

public class SelectAllListener implements View.OnClickListener {

    public final CorruptedMediaRemoverResultActivity activity;

    public SelectAllListener(CorruptedMediaRemoverResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.adapter.getCount() > 0) {
            if (activity.adapter.allSelected) {
                activity.adapter.checkedItems.clear();
                activity.adapter.allSelected = false;
                activity.adapter.notifyDataSetChanged();
            } else {
                // Putting true for each position makes checkedCount equal getCount; for example, 4
                // rows give a map size of 4.
                for (int i = 0; i < activity.adapter.getCount(); i++) {
                    activity.adapter.checkedItems.put(i, true);
                }
                activity.adapter.allSelected = true;
                activity.adapter.notifyDataSetChanged();
            }
            // Uses select_all_bl when every row is selected and select_all_white otherwise.
            activity.selDeselAllButton.setImageDrawable(activity.getResources().getDrawable(activity.adapter.allSelected ? R.drawable.select_all_bl : R.drawable.select_all_white));
        } else {
            Toast.makeText(activity, activity.getString(R.string.nothing_to_select_str), Toast.LENGTH_SHORT).show();
        }

    }
}
