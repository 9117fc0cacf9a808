/*
 * Binds a list of DocumentFile folders to rows of the directory_node layout, each showing a folder
 * icon, the folder's name, its absolute path from FileUtils and a remove button. A row is inflated
 * once and its child views are cached in a ViewHolder set as the view's tag; a recycled row reads
 * that holder back instead of looking up its views again. Every bind attaches a new
 * RemoveItemClickListener for the row's current folder, so a recycled row removes the folder it
 * now shows.
 */
package app.cleaner.ui;

import android.content.Context;
import android.support.v4.provider.DocumentFile;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetia.ragib.corruptedfilescleaner.R;

import java.util.List;

public class DirectoryAdapter extends ArrayAdapter<DocumentFile> {
    public DirectoryAdapter(Context cntx, int lay, List<DocumentFile> folders){
        super(cntx, lay, folders);
    }

    @Override
    public View getView(int pos, View v, ViewGroup par) {
        ViewHolder holder;

        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.directory_node, par, false);
            holder = new ViewHolder();
            holder.icon = v.findViewById(R.id.directory_chooser_dir_icon);
            holder.nameText = v.findViewById(R.id.directory_chooser_dir_name);
            holder.pathText = v.findViewById(R.id.directory_chooser_dir_actual_path);
            holder.removeButton = v.findViewById(R.id.directory_chooser_dir_remove_btn);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        DocumentFile folder = getItem(pos);
        String actualPath = FileUtils.getAbsolutePath(folder, getContext());
        holder.icon.setImageResource(R.drawable.folder_icon);
        // The DocumentsContract display name of the folder.
        holder.nameText.setText(folder.getName());
        holder.pathText.setText(actualPath);
        holder.removeButton.setOnClickListener(new RemoveItemClickListener(this, folder));
        return v;
    }

    /**
     * Holds one row's four child views, so findViewById runs only when a row is inflated.
     */
    private static class ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public TextView pathText;
        public ImageView removeButton;
    }
}
