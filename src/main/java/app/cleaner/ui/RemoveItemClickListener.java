/*
 * Removes the one folder it was created for from its adapter and redraws the list; if that folder
 * is no longer present, the list stays as it is.
 */
package app.cleaner.ui;

import android.support.v4.provider.DocumentFile;
import android.view.View;

public class RemoveItemClickListener implements View.OnClickListener {
    public final DocumentFile  item;
    public final DirectoryAdapter adapter;

    public RemoveItemClickListener(DirectoryAdapter adapter, DocumentFile item){
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.remove(item);
        adapter.notifyDataSetChanged();
    }
}
