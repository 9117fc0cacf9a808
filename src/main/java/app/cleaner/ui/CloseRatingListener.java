package app.cleaner.ui;

import android.content.DialogInterface;

import com.zaltetia.ragib.corruptedfilescleaner.MainActivity;

/**
 * "Close" of the rating dialog: leaves the app without rating.
 */
public class CloseRatingListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public CloseRatingListener(MainActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
