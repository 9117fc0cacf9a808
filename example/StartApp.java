import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.ListAdapter;

import com.zaltetia.ragib.corruptedfilescleaner.MainActivity;

import app.cleaner.ui.MainMenuItem;
import host.ExternalStorageProvider;
import host.MediaDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would, under Robolectric as the host: the host's part only. It
 * installs the stand-ins, launches MainActivity, grants the storage permission as the system
 * dialog would, and prints the rows of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ExternalStorageProvider.install();
        MediaDecoder.install();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        activity.onRequestPermissionsResult(0, permissions, new int[] {PackageManager.PERMISSION_GRANTED});

        ListAdapter rows = activity.featureList.getAdapter();
        System.out.println("Main screen of " + activity.getTitle() + ":");
        for (int i = 0; i < rows.getCount(); i++) {
            MainMenuItem item = (MainMenuItem) rows.getItem(i);
            System.out.println("  " + item.text + " - " + item.description);
        }
    }
}
