package app.cleaner.ui;

import android.view.View;

/**
 * Deletes its row's folder from the adapter and refreshes the list.
 */
public class RemoveItemClickListener implements View.OnClickListener {
    public final a.b.g.e.a_2  item;
    public final DirectoryAdapter adapter;

    public RemoveItemClickListener(DirectoryAdapter ptr, a.b.g.e.a_2 node){
        item = node;
        adapter = ptr;
    }

    @Override
    public void onClick(View view) {
        // ArrayAdapter.remove drops the first item equal to this one.
        adapter.remove(item);
        adapter.notifyDataSetChanged();
    }
}
