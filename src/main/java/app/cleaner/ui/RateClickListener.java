package app.cleaner.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zaltetia.ragib.corruptedfilescleaner.MainActivity;

/**
 * "Rate" of the rating dialog: records that the user rated, so the dialog stops, and opens this
 * app's store page.
 */
public class RateClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RateClickListener(MainActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FileUtils.writeText(SharedState.rateFlagFile, "1");
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
