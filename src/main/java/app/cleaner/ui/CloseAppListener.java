package app.cleaner.ui;

import android.content.DialogInterface;

import com.zaltetia.ragib.corruptedfilescleaner.MainActivity;

/**
 * "Close app" of the permission dialog: the app can't work without storage access, so it ends.
 */
public class CloseAppListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public CloseAppListener(MainActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
