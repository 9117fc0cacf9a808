package app.cleaner.ui;

import android.widget.CompoundButton;

/**
 * Saves the dark theme setting in theme_flag and marks the main screen for a restart, so that it
 * comes back in the new theme.
 */
public class ThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SharedState.themeMode = isChecked ? 1 : 0;
        FileUtils.writeText(SharedState.themeFlagFile, Integer.toString(SharedState.themeMode));
        SharedState.themeChanged = true;
    }
}
