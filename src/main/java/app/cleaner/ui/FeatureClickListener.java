package app.cleaner.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zaltetia.ragib.corruptedfilescleaner.MainActivity;
import com.zaltetia.ragib.corruptedfilescleaner.R;
import com.zaltetia.ragib.corruptedfilescleaner.StorageDeviceChooserActivity;

/**
 * A row of the main screen picks the scan's mode: rows 0 to 3 are images (3), audio (4), videos
 * (5) and APKs (6). It opens the folder chooser with the default scan folders, unless a scan is
 * still running.
 */
public class FeatureClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public FeatureClickListener(MainActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (SharedState.isScanning) {
            Toast.makeText(activity, activity.getString(R.string.scan_running_str), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, StorageDeviceChooserActivity.class);
        intent.putExtra("passed_data", new ChooserData(FileUtils.readLines(SharedState.defaultLocationsFile), position + 3));
        activity.startActivity(intent);
    }
}
