/*
 * Starts the app: it restores the saved theme, asks for permission to write to storage and, once
 * that is granted, sets the data-file paths in SharedState and fills the feature menu. The theme
 * choice, the rating flag and the scan settings are small files in the app's files directory,
 * shared with other screens through SharedState. Back either leaves or shows a rating prompt. A
 * result with code 106 restarts the activity when SharedState says the theme changed.
 */
package com.zaltetia.ragib.corruptedfilescleaner;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import app.cleaner.ui.AboutMenuListener;
import app.cleaner.ui.CloseAppListener;
import app.cleaner.ui.CloseRatingListener;
import app.cleaner.ui.FeatureClickListener;
import app.cleaner.ui.FileUtils;
import app.cleaner.ui.MainMenuAdapter;
import app.cleaner.ui.MainMenuItem;
import app.cleaner.ui.OpenSettingsMenuListener;
import app.cleaner.ui.RateClickListener;
import app.cleaner.ui.RequestPermissionListener;
import app.cleaner.ui.SharedState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public ListView featureList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme flag file must be read before setTheme below.
        SharedState.themeFlagFile = new File(getFilesDir().getAbsolutePath() + File.separator + "theme_flag");

        if (SharedState.themeFlagFile.exists()) {
            SharedState.themeMode = Integer.parseInt(FileUtils.readText(SharedState.themeFlagFile));
            // Only 0 and 1 are valid theme modes. Any other value is written back as 0, so the
            // next start reads a valid value.
            if (SharedState.themeMode < 0 || SharedState.themeMode > 1) {
                FileUtils.writeText(SharedState.themeFlagFile, "0");
                SharedState.themeMode = 0;
            }
        } else {
            // On a first start the flag file is created with mode 0, the light theme.
            FileUtils.writeText(SharedState.themeFlagFile, "0");
            SharedState.themeMode = 0;
        }

        // Mode 1 selects the dark theme, and setTheme has to come before setContentView.
        if (SharedState.themeMode == 1)
            setTheme(R.style.DarkAppTheme);
        else
            setTheme(R.style.AppTheme);

        setContentView(R.layout.activity_main);

        // The menu is filled only once permission is confirmed, either here or in
        // onRequestPermissionsResult.
        checkStoragePermission();
    }

    public final void checkStoragePermission() {
        String[] permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        boolean allPermissionsGranted = true;

        // Below Android 6.0 permissions are granted at install time, so the check is skipped and
        // allPermissionsGranted stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            for (String permission : permissions)
                if (ContextCompat.checkSelfPermission(MainActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }

        // Uses request code 0, and the answer arrives in onRequestPermissionsResult.
        if (!allPermissionsGranted)
            ActivityCompat.requestPermissions(MainActivity.this, permissions, 0);
        else {
            initDataFiles();

            featureList = findViewById(R.id.feature_list);
            featureList.setOnItemClickListener(new FeatureClickListener(MainActivity.this));
            populateFeatureList();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so grantResults[0] is its answer. An empty array, as
        // when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initDataFiles();

            featureList = findViewById(R.id.feature_list);
            featureList.setOnItemClickListener(new FeatureClickListener(MainActivity.this));
            populateFeatureList();
        } else {
            // The non-cancelable dialog leaves two ways out: close the app or ask again.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(R.string.permission_request_str);
            dialogBuilder.setNegativeButton(R.string.close_app_str, new CloseAppListener(this));
            dialogBuilder.setPositiveButton(R.string.request_permission_str, new RequestPermissionListener(MainActivity.this));
            dialogBuilder.setCancelable(false);
            dialogBuilder.show();
        }
    }

    /**
     * Sets the shared file paths that later reads of these files rely on, so it runs before the
     * menu is filled.
     */
    public final void initDataFiles() {
        SharedState.rateFlagFile = new File(getFilesDir().getAbsolutePath() + File.separator + "rate_flag_file");
        SharedState.defaultLocationsFile = new File(getFilesDir().getAbsolutePath() + File.separator + "default_locations_storage");
        SharedState.exceptionLocationsFile = new File(getFilesDir().getAbsolutePath() + File.separator + "exception_locations_storage");
        SharedState.duplicateScanModeFile = new File(getFilesDir().getAbsolutePath() + File.separator + "duplicate_scan_mode_file");
        SharedState.androidFolderScanFlagFile = new File(getFilesDir().getAbsolutePath() + File.separator + "android_folder_scan_flag");
        SharedState.hiddenFilesScanFlagFile = new File(getFilesDir().getAbsolutePath() + File.separator + "hidden_files_scan_flag");
        // Only this file is given a default "0"; the other files only get their paths here.
        if (!SharedState.duplicateScanModeFile.exists()) FileUtils.writeText(SharedState.duplicateScanModeFile, "0");
    }

    public final void populateFeatureList() {
        List<MainMenuItem> listItems = new ArrayList<>(0);

        String text = getString(R.string.main_menu_str2);
        String description = getString(R.string.main_menu_description2);
        // Each icon follows the theme: black icons for mode 0 and white ones for the dark theme.
        int imageResId = SharedState.themeMode == 0 ? R.drawable.broken_image : R.drawable.broken_image_white;
        listItems.add(new MainMenuItem(text, description, imageResId));

        text = getString(R.string.main_menu_str3);
        description = getString(R.string.main_menu_description3);
        imageResId = SharedState.themeMode == 0 ? R.drawable.audio_black : R.drawable.audio_white;
        listItems.add(new MainMenuItem(text, description, imageResId));

        text = getString(R.string.main_menu_str4);
        description = getString(R.string.main_menu_description4);
        imageResId = SharedState.themeMode == 0 ? R.drawable.video_black : R.drawable.video_white;
        listItems.add(new MainMenuItem(text, description, imageResId));

        text = getString(R.string.main_menu_str5);
        description = getString(R.string.main_menu_description5);
        imageResId = SharedState.themeMode == 0 ? R.drawable.android_black : R.drawable.android_white;
        listItems.add(new MainMenuItem(text, description, imageResId));

        // The order of the items is the position that the item click listener receives.
        featureList.setAdapter(new MainMenuAdapter(this, R.layout.main_node, listItems));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_toolbar_menu, menu);

        // Items are taken by index, so their order in main_toolbar_menu decides which one gets the
        // settings listener and which gets the about listener.
        menu.getItem(0).setOnMenuItemClickListener(new OpenSettingsMenuListener(this));
        menu.getItem(1).setOnMenuItemClickListener(new AboutMenuListener(this));

        return true;
    }

    @Override
    public void onBackPressed() {
        // If the rate flag file exists, back works normally. Otherwise it shows the rating dialog
        // and does not leave until a button is chosen.
        if (SharedState.rateFlagFile.exists()) {
            super.onBackPressed();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View ratingsDlgView = getLayoutInflater().inflate(R.layout.ratings_dlg, null);

            builder.setView(ratingsDlgView);
            builder.setNegativeButton(getString(R.string.close_str), new CloseRatingListener(this));
            builder.setPositiveButton(R.string.rate_str, new RateClickListener(this));
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a result with code 106, a set themeChanged flag restarts the activity, because the
        // theme is applied only in onCreate. The flag is then cleared so later results do not
        // restart it again.
        if (requestCode == 106) {
            if (SharedState.themeChanged) {
                finish();
                startActivity(new Intent(this, MainActivity.class));
                SharedState.themeChanged = false;
            }
        }
    }
}
