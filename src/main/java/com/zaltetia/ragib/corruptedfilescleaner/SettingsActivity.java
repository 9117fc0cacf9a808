/*
 * Settings screen. It applies the saved theme before inflating its layout, then sets the dark
 * theme switch and the two scan switches from their saved flags and wires each one to the listener
 * that saves it. Two buttons open the default folder chooser: mode 10 on the default scan folders
 * and mode 20 on the default exception folders.
 */
package com.zaltetia.ragib.corruptedfilescleaner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Switch;

import app.cleaner.ui.DefaultDirButtonListener;
import app.cleaner.ui.FileUtils;
import app.cleaner.ui.FlagSwitchListener;
import app.cleaner.ui.SharedState;
import app.cleaner.ui.ThemeSwitchListener;

public class SettingsActivity extends AppCompatActivity {
    public Switch themeSwitch, hiddenSwitch, androidSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme has to run before setContentView, because the theme is applied when the views
        // are inflated. Only themeMode 1 gives the dark theme; any other value gives the light
        // one.
        if (SharedState.themeMode == 1)
            setTheme(R.style.DarkAppThemeNoActionBar);
        else
            setTheme(R.style.AppThemeNoActionBar);

        setContentView(R.layout.activity_settings);

        themeSwitch = findViewById(R.id.dark_theme_switch);
        hiddenSwitch = findViewById(R.id.scan_hidden_switch);
        androidSwitch = findViewById(R.id.scan_android_switch);

        // The switches show the saved settings before their listeners are set.
        themeSwitch.setChecked(SharedState.themeMode == 1);
        // A flag counts as on only when the file's whole text is exactly "1". A missing or
        // unreadable file reads as an empty string, so its switch starts off.
        hiddenSwitch.setChecked(FileUtils.readText(SharedState.hiddenFilesScanFlagFile).equals("1"));
        androidSwitch.setChecked(FileUtils.readText(SharedState.androidFolderScanFlagFile).equals("1"));

        // ThemeSwitchListener also sets SharedState.themeChanged, which marks the main screen to
        // come back in the new theme.
        themeSwitch.setOnCheckedChangeListener(new ThemeSwitchListener());
        hiddenSwitch.setOnCheckedChangeListener(new FlagSwitchListener(SharedState.hiddenFilesScanFlagFile));
        androidSwitch.setOnCheckedChangeListener(new FlagSwitchListener(SharedState.androidFolderScanFlagFile));

        // Each button reads its folder file when it is clicked, so the chooser always starts from
        // the list saved last.
        findViewById(R.id.default_scan_dirs).setOnClickListener(new DefaultDirButtonListener(this, SharedState.defaultLocationsFile, 10));
        findViewById(R.id.default_exception_dirs).setOnClickListener(new DefaultDirButtonListener(this, SharedState.exceptionLocationsFile, 20));
    }
}
