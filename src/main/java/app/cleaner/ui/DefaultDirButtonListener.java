package app.cleaner.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaltetia.ragib.corruptedfilescleaner.DefaultDirChooserActivity;

import java.io.File;

/**
 * Opens the default folder chooser on the folders saved in a file: mode 10 for the default scan
 * folders, mode 20 for the default exception folders.
 */
public class DefaultDirButtonListener implements View.OnClickListener {
    public final Activity activity;
    public final File folderFile;
    public final int mode;

    public DefaultDirButtonListener(Activity act, File file, int mode) {
        activity = act;
        folderFile = file;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, DefaultDirChooserActivity.class);
        intent.putExtra("passed_data", new ChooserData(FileUtils.readLines(folderFile), mode));
        activity.startActivity(intent);
    }
}
