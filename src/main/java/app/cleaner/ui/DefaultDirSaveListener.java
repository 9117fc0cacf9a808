/*
 * Saves the folders listed in the default-folder chooser to a text file, then closes the activity
 * with RESULT_OK. Paths come from the activity's adapter and each one is followed by a newline, so
 * the paths a and b are written as "a\nb\n" and an empty list writes an empty string.
 */
package app.cleaner.ui;

import android.app.Activity;
import android.view.View;

import com.zaltetia.ragib.corruptedfilescleaner.DefaultDirChooserActivity;

import java.util.List;

public class DefaultDirSaveListener implements View.OnClickListener{

    public final DefaultDirChooserActivity activity;

    public DefaultDirSaveListener(DefaultDirChooserActivity act){
        activity = act;
    }

    @Override
    public void onClick(View view) {
        StringBuilder result = new StringBuilder();
        // The written lines keep the order that collectPaths returns.
        List<String> folders = activity.collectPaths(activity.dirAdapter);

        for(int i = 0; i < folders.size(); i++){
            result.append(folders.get(i)).append("\n");
        }
        // Mode 20 writes exceptionLocationsFile and mode 10 writes defaultLocationsFile; any other
        // mode writes nothing but still returns RESULT_OK.
        switch (activity.passedData.mode){
            case 20:
                FileUtils.writeText(SharedState.exceptionLocationsFile, result.toString());
                break;
            case 10:
                FileUtils.writeText(SharedState.defaultLocationsFile, result.toString());
                break;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
