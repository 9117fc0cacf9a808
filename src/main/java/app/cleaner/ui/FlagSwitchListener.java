package app.cleaner.ui;

import android.widget.CompoundButton;

import java.io.File;

/**
 * Saves a scan setting as "1" (on) or "0" (off) in its flag file.
 */
public class FlagSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final File flagFile;

    public FlagSwitchListener(File file) {
        flagFile = file;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        FileUtils.writeText(flagFile, isChecked ? "1" : "0");
    }
}
