/*
 * When the chosen-folder list is not empty, packs its paths, together with the mode the storage
 * chooser received, into a ChooserData and starts ExceptionChooserActivity for a result. Otherwise
 * it shows a toast asking for at least one folder.
 */
package app.cleaner.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaltetia.ragib.corruptedfilescleaner.ExceptionChooserActivity;
import com.zaltetia.ragib.corruptedfilescleaner.R;
import com.zaltetia.ragib.corruptedfilescleaner.StorageDeviceChooserActivity;

public class FolderPickListener implements View.OnClickListener {
    public final StorageDeviceChooserActivity activity;

    public FolderPickListener(StorageDeviceChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.dirAdapter.getCount() > 0) {
            ChooserData data = new ChooserData(activity.collectPaths(activity.dirAdapter), activity.passedData.mode);
            Intent intent = new Intent(activity, ExceptionChooserActivity.class);
            // ChooserData is Serializable, so it travels in the intent under the
            // StorageChooserData key; 102 is the request code the result comes back with.
            intent.putExtra("StorageChooserData", data);
            activity.startActivityForResult(intent, 102);
        } else {
            Toast.makeText(activity, activity.getString(R.string.select_at_least_one_folder_str), Toast.LENGTH_SHORT).show();
        }

    }
}
