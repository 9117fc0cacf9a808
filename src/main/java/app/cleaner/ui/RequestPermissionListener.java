package app.cleaner.ui;

import android.content.DialogInterface;

import com.zaltetia.ragib.corruptedfilescleaner.MainActivity;

/**
 * "Request permission" of the permission dialog: asks for storage access again.
 */
public class RequestPermissionListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RequestPermissionListener(MainActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.checkStoragePermission();
    }
}
