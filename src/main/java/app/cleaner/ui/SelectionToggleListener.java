/*
 * Flips the checked state of a tapped row, recomputes allSelected, redraws the list and updates
 * the select-all button icon to match.
 */
package app.cleaner.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zaltetia.ragib.corruptedfilescleaner.CorruptedMediaRemoverResultActivity;
import com.zaltetia.ragib.corruptedfilescleaner.R;

public class SelectionToggleListener implements AdapterView.OnItemClickListener {

    public final CorruptedMediaRemoverResultActivity activity;

    public SelectionToggleListener(CorruptedMediaRemoverResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        FileListAdapter adapter = activity.adapter;
        if (adapter.isChecked(i)) {
            // Deleting the key rather than storing false keeps checkedCount equal to the number of
            // checked rows.
            adapter.checkedItems.delete(i);
        } else {
            adapter.checkedItems.put(i, true);
        }
        // For example, 5 rows with 5 checked set this true, and unchecking one sets it false
        // again.
        adapter.allSelected = (adapter.checkedCount() == adapter.getCount());
        adapter.notifyDataSetChanged();
        activity.selDeselAllButton.setImageDrawable(activity.getResources().getDrawable(activity.adapter.allSelected ? R.drawable.select_all_bl : R.drawable.select_all_white));
    }
}
