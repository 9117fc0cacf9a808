/*
 * Opens SettingsActivity from the main activity's menu, expecting a result under request code 106,
 * and returns true so the menu click counts as handled.
 */
package app.cleaner.ui;

import android.content.Intent;
import android.view.MenuItem;

import com.zaltetia.ragib.corruptedfilescleaner.MainActivity;
import com.zaltetia.ragib.corruptedfilescleaner.SettingsActivity;

public class OpenSettingsMenuListener implements MenuItem.OnMenuItemClickListener{
    public final MainActivity activity;

    public OpenSettingsMenuListener(MainActivity act){
        activity = act;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.startActivityForResult(new Intent(activity, SettingsActivity.class), 106);
        return true;
    }
}
