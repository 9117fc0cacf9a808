/*
 * Binds each MainMenuItem to a row view inflated from the layout id given at construction, setting
 * the row's icon, title and description. ArrayAdapter holds the item list, and getView fills in
 * whichever view the list hands it.
 */
package app.cleaner.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetia.ragib.corruptedfilescleaner.R;

import java.util.List;

/**
 * Shows the main screen's rows, each with its icon, title and description.
 */
public class MainMenuAdapter extends ArrayAdapter<MainMenuItem> {
    /**
     * Kept so that getView can inflate the same row layout that was passed to the superclass
     * constructor.
     */
    public final int layoutId;

    public MainMenuAdapter(Context context, int resource, List<MainMenuItem> items) {
        super(context, resource, items);
        layoutId = resource;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused and only refilled. A new view is inflated only when none is
        // given, with attachToRoot false so that the list attaches it itself.
        if (view == null) view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        MainMenuItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.item_icon)).setImageResource(item.imageResId);
        ((TextView) view.findViewById(R.id.item_title)).setText(item.text);
        ((TextView) view.findViewById(R.id.item_desc)).setText(item.description);
        return view;
    }
}
