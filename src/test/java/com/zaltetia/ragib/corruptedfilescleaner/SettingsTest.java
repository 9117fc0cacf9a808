/*
 * Robolectric tests of the settings screen, which the main screen opens from its options menu. The
 * tests cover the theme switch, the two scan switches and the default-folder chooser. The theme
 * switch writes a flag file, and the settings result then makes the main screen restart itself in
 * the dark theme. The scan switches write "0" or "1" flag files, which the switches show again
 * when the screen is reopened. The chooser runs in mode 10 for scan folders and mode 20 for
 * exception folders. It takes folders picked as document trees, refuses duplicates and folders
 * that do not resolve, and on save writes its list to a data file.
 */
package com.zaltetia.ragib.corruptedfilescleaner;

import android.app.Activity;
import android.content.Intent;
import android.provider.DocumentsContract;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.TextView;

import app.cleaner.ui.FileUtils;
import app.cleaner.ui.SharedState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.zaltetia.ragib.corruptedfilescleaner.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Opened anew by setUp for every test; each settings screen is started from it and returns its
     * result to it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        boot();
        main = openApp();
    }

    /**
     * Builds the main screen's options menu and fires its first item. It checks that the item
     * started the settings screen for a result with request code 106, then opens that screen from
     * the captured intent.
     */
    private SettingsActivity openSettings() {
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(106, started.requestCode);
        return open(SettingsActivity.class, started.intent);
    }

    @Test
    public void darkThemeSwitchRestartsTheMainScreenDark() {
        SettingsActivity settings = openSettings();
        // A fresh app starts with the theme switch off; one click turns it on and writes "1" to
        // theme_flag.
        assertFalse(settings.themeSwitch.isChecked());
        settings.themeSwitch.performClick();
        assertEquals("1", FileUtils.readText(dataFile("theme_flag")));
        settings.finish();

        // Robolectric finds the request code by matching this intent against those started for a
        // result, so it comes back as request 106. Even a cancel with no data must make the main
        // screen finish and start itself again.
        shadowOf(main).receiveResult(new Intent(main, SettingsActivity.class), Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertFalse(SharedState.themeChanged);
        MainActivity dark = open(MainActivity.class, restart);
        // The restarted screen picks DarkAppTheme from the flag written above.
        assertEquals(R.style.DarkAppTheme, dark.getThemeResId());
    }

    @Test
    public void scanSwitchesWriteTheirFlags() {
        SettingsActivity settings = openSettings();
        // Each click flips its switch and rewrites its own flag file. Hidden goes to "1" and back
        // to "0", while the Android folder flag stays "1".
        settings.hiddenSwitch.performClick();
        settings.androidSwitch.performClick();
        assertEquals("1", FileUtils.readText(dataFile("hidden_files_scan_flag")));
        assertEquals("1", FileUtils.readText(dataFile("android_folder_scan_flag")));
        settings.hiddenSwitch.performClick();
        assertEquals("0", FileUtils.readText(dataFile("hidden_files_scan_flag")));

        // Reopening shows the switches rebuilt from the saved flags, and scan switches leave
        // themeChanged false.
        settings = openSettings();
        assertFalse(settings.hiddenSwitch.isChecked());
        assertTrue(settings.androidSwitch.isChecked());
        assertFalse(SharedState.themeChanged);
    }

    /**
     * The same chooser activity serves both buttons; passedData.mode tells them apart.
     */
    private DefaultDirChooserActivity openDefaultFolders(int buttonId) {
        SettingsActivity settings = openSettings();
        settings.findViewById(buttonId).performClick();
        return open(DefaultDirChooserActivity.class, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void defaultScanFoldersAreAddedCheckedAndSaved() throws Exception {
        // Every folder picked below except Missing is given a file, so it exists on storage.
        file("DCIM/Camera/a.jpg", new byte[1]);
        file("Music/b.mp3", new byte[1]);
        file("DCIM2/c.jpg", new byte[1]);
        DefaultDirChooserActivity chooser = openDefaultFolders(R.id.default_scan_dirs);
        assertEquals(10, chooser.passedData.mode);
        assertEquals(chooser.getString(R.string.choose_init_scan_dirs_str), chooser.titleView.getText().toString());

        // All four are accepted at this stage, including Camera nested in DCIM, which gives four
        // rows.
        for (String folder : new String[] {"DCIM/Camera", "DCIM", "Music", "DCIM2"}) {
            chooser.addDirButton.performClick();
            pick(chooser, "primary:" + folder);
        }
        assertEquals(4, chooser.dirAdapter.getCount());
        chooser.addDirButton.performClick();
        // Picking DCIM a second time adds no row and shows the already-added toast.
        pick(chooser, "primary:DCIM");
        assertEquals(chooser.getString(R.string.folder_already_added_toast), ShadowToast.getTextOfLatestToast());
        chooser.addDirButton.performClick();
        // A folder of another provider, whose document id names no volume, has no path: refused too.
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri("com.android.providers.downloads.documents", "downloads")));
        assertEquals(chooser.getString(R.string.directory_not_valid_str), ShadowToast.getTextOfLatestToast());
        chooser.addDirButton.performClick();
        // A primary id whose folder does not exist is refused with the same toast, and the list
        // stays at four.
        pick(chooser, "primary:Missing");
        assertEquals(chooser.getString(R.string.directory_not_valid_str), ShadowToast.getTextOfLatestToast());
        assertEquals(4, chooser.dirAdapter.getCount());

        // Rows keep the order in which they were picked, so row 2 is Music. Its remove button
        // leaves DCIM/Camera, DCIM and DCIM2.
        TextView name = (TextView) chooser.dirAdapter.getView(2, null, chooser.dirList).findViewById(R.id.directory_chooser_dir_name);
        assertEquals("Music", name.getText().toString());
        chooser.dirAdapter.getView(2, null, chooser.dirList).findViewById(R.id.directory_chooser_dir_remove_btn).performClick();
        assertEquals(3, chooser.dirAdapter.getCount());

        // After save, DCIM/Camera is gone as well, since it lies inside DCIM. Each saved line is
        // the tree URI plus "/document/" and the id, with ':' encoded as %3A.
        chooser.saveDataButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertTrue(chooser.isFinishing());
        // DCIM2 is beside DCIM, not inside it, so both are kept.
        assertEquals(tree("primary:DCIM") + "/document/primary%3ADCIM\n" + tree("primary:DCIM2") + "/document/primary%3ADCIM2\n",
                FileUtils.readText(dataFile("default_locations_storage")));

        // Reopening lists the two saved folders, with DCIM first.
        chooser = openDefaultFolders(R.id.default_scan_dirs);
        assertEquals(2, chooser.dirAdapter.getCount());
        assertEquals("DCIM", chooser.dirAdapter.getItem(0).getName());
    }

    @Test
    public void defaultExceptionFoldersAreSavedInTheirOwnFile() throws Exception {
        file("Download/x.txt", new byte[1]);
        // Exception folders use mode 20 and their own title. They are read back through
        // FileUtils.defaultExceptionFolders, and the scan-folder file is never created.
        DefaultDirChooserActivity chooser = openDefaultFolders(R.id.default_exception_dirs);
        assertEquals(20, chooser.passedData.mode);
        assertEquals(chooser.getString(R.string.choose_init_exception_dirs_str), chooser.titleView.getText().toString());
        chooser.addDirButton.performClick();
        pick(chooser, "primary:Download");
        chooser.saveDataButton.performClick();
        assertEquals(Collections.singletonList(chooser.dirAdapter.getItem(0).getUri().toString()), FileUtils.defaultExceptionFolders());
        assertFalse(dataFile("default_locations_storage").exists());
    }
}
