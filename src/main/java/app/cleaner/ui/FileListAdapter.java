/*
 * Adapts a list of DocumentFile and File pairs to rows that show an icon, the file name and its
 * absolute path, and tracks which positions are checked. The selection lives in checkedItems,
 * keyed by position. The listeners remove an entry when a row is unchecked, so the map's size
 * equals the number of checked rows, which DeleteWorker and DeleteButtonListener rely on. getView
 * reuses row views through a ViewHolder stored in the view tag. It picks a green icon for checked
 * rows and a type-and-theme icon otherwise.
 */
package app.cleaner.ui;

import android.content.Context;
import android.support.v4.provider.DocumentFile;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetia.ragib.corruptedfilescleaner.R;

import java.io.File;
import java.util.List;

public class FileListAdapter extends ArrayAdapter<Pair<DocumentFile, File>> {

    /**
     * Row layout resource, also passed to the superclass; getView inflates it for each new row.
     */
    public int layoutId;

    /**
     * Chooses the unchecked icon in getView; only the values 3, 4, 5 and 6 have icons here.
     */
    public int itemType;

    /**
     * Kept up to date by SelectAllListener and SelectionToggleListener, which also read it to pick
     * the select-all button icon.
     */
    public boolean allSelected = false;

    public SparseBooleanArray checkedItems;

    public FileListAdapter(Context context, int resource, List<Pair<DocumentFile, File>> objects, int itemType) {
        super(context, resource, objects);

        this.layoutId = resource;
        this.itemType = itemType;

        checkedItems = new SparseBooleanArray(0);
    }

    /**
     * Counts stored entries rather than true values, so it matches the checked rows only while
     * unchecking deletes the key.
     */
    public int checkedCount() {
        return checkedItems.size();
    }

    public boolean isChecked(int position) {
        // A position with no entry reads as false.
        return checkedItems.get(position);
    }

    // Encapsulate typical data for a single item
    private final class ViewHolder {
        ImageView icon;
        TextView title, description;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.icon = view.findViewById(R.id.item_icon);
            holder.description = view.findViewById(R.id.item_desc);
            holder.title = view.findViewById(R.id.item_title);
            // Storing the holder in the tag lets a recycled view skip the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Pair<DocumentFile, File> pair = getItem(position);

        // set image
        if (checkedItems.get(position)) {
            holder.icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.selected_green));
        } else {
            // itemType picks the icon; other types leave the icon unchanged
            switch (itemType) {
                case 4:
                    holder.icon.setImageDrawable((SharedState.themeMode == 0) ? getContext().getDrawable(R.drawable.audio_black) : getContext().getDrawable(R.drawable.audio_white));
                    break;

                case 5:
                    holder.icon.setImageDrawable((SharedState.themeMode == 0) ? getContext().getDrawable(R.drawable.video_black) : getContext().getDrawable(R.drawable.video_white));
                    break;

                case 3:
                    holder.icon.setImageDrawable((SharedState.themeMode == 0) ? getContext().getDrawable(R.drawable.broken_image) : getContext().getDrawable(R.drawable.broken_image_white));
                    break;

                case 6:
                    holder.icon.setImageDrawable((SharedState.themeMode == 0) ? getContext().getDrawable(R.drawable.android_black) : getContext().getDrawable(R.drawable.android_white));
                    break;
            }
        }

        // The File half supplies the label, while DeleteWorker deletes through the DocumentFile
        // half.
        holder.title.setText(pair.second.getName());
        holder.description.setText(pair.second.getAbsolutePath());

        return view;
    }
}
