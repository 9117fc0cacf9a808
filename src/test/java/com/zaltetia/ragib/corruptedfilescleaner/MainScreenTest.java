/*
 * Checks the main screen under Robolectric: the theme chosen from theme_flag, the four feature
 * rows and their icons, the dialog shown when storage access is refused, the About item of the
 * options menu, the rating dialog on back, and how storage document ids map to paths. Each test
 * starts from boot(), which resets the shared static state, and most tests open the app with
 * storage access already granted.
 */
package com.zaltetia.ragib.corruptedfilescleaner;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.cleaner.ui.FileUtils;
import app.cleaner.ui.MainMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static com.zaltetia.ragib.corruptedfilescleaner.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() {
        boot();
    }

    /**
     * Collects each row's icon id from the adapter in row order, so that a test can compare all
     * the rows in one assertion.
     */
    private static int[] icons(MainActivity activity) {
        ListAdapter rows = activity.featureList.getAdapter();
        int[] icons = new int[rows.getCount()];
        for (int i = 0; i < icons.length; i++) icons[i] = ((MainMenuItem) rows.getItem(i)).imageResId;
        return icons;
    }

    @Test
    public void freshInstallShowsFourRowsInTheLightTheme() {
        MainActivity activity = openApp();
        // A fresh install has no theme_flag, and this shows that opening the app writes "0", the
        // light theme, to it.
        assertEquals("0", FileUtils.readText(dataFile("theme_flag")));
        assertEquals(R.style.AppTheme, activity.getThemeResId());
        assertArrayEquals(new int[] {R.drawable.broken_image, R.drawable.audio_black, R.drawable.video_black, R.drawable.android_black}, icons(activity));
        assertEquals("Images", ((MainMenuItem) activity.featureList.getAdapter().getItem(0)).text);
    }

    @Test
    public void darkThemeFlagGivesTheDarkThemeAndWhiteIcons() {
        // The flag is written before the app opens, because the theme is picked when the activity
        // is created.
        FileUtils.writeText(dataFile("theme_flag"), "1");
        MainActivity activity = openApp();
        assertEquals(R.style.DarkAppTheme, activity.getThemeResId());
        assertArrayEquals(new int[] {R.drawable.broken_image_white, R.drawable.audio_white, R.drawable.video_white, R.drawable.android_white}, icons(activity));
    }

    @Test
    public void aThemeFlagOutOfRangeIsReset() {
        // 7 is neither 0 nor 1, so the app is expected to fall back to the light theme and rewrite
        // the flag as "0".
        FileUtils.writeText(dataFile("theme_flag"), "7");
        assertEquals(R.style.AppTheme, openApp().getThemeResId());
        assertEquals("0", FileUtils.readText(dataFile("theme_flag")));
    }

    @Test
    public void refusedPermissionAsksToCloseOrRequestAgain() {
        // Built without granting the permission, so the app has to request it on start, and it
        // sets no feature list until access is granted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, first.requestedPermissions);
        assertNull(activity.featureList);

        // A denial shows a dialog that can't be cancelled. Its positive button asks again, which
        // makes a new request object, and its negative button finishes the activity.
        activity.onRequestPermissionsResult(0, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = dialog();
        assertFalse(shadowOf(dialog).isCancelable());
        tap(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertFalse(activity.isFinishing());

        // An empty grant array also counts as a refusal, so the same dialog comes back.
        activity.onRequestPermissionsResult(0, STORAGE, new int[0]);
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutIsTheSecondMenuItem() {
        MainActivity activity = openApp();
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        // Index 1 is the second item of the menu the activity builds. The About dialog is
        // recognised by the start of its message.
        menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Damaged Files Cleaner is"));
        tap(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backAsksForARatingUntilTheUserRates() {
        MainActivity activity = openApp();
        // With no rate_flag_file, back shows the rating dialog instead of leaving. Its negative
        // button finishes the activity.
        activity.onBackPressed();
        assertFalse(shadowOf(dialog()).isCancelable());
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        // This is a second launch in the same test. rate_flag_file is still absent, so back asks
        // again and the activity does not finish.
        activity = openApp();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dataFile("rate_flag_file").exists());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zaltetia.ragib.corruptedfilescleaner", store.getDataString());

        // Once the user has rated, rate_flag_file exists, so back opens no new dialog (the latest
        // dialog is still this one) and the activity finishes.
        AlertDialog rating = dialog();
        activity.onBackPressed();
        assertSame(rating, dialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void documentPathsFollowTheirVolume() {
        File storage = Environment.getExternalStorageDirectory();
        // "primary:DCIM/Camera" splits at ':' into the volume primary and DCIM/Camera, giving
        // shared storage plus DCIM/Camera. "primary:" has an empty relative part, so the result is
        // the storage root. "1A2B-3C4D:Music" gives /storage/1A2B-3C4D/Music.
        assertEquals(new File(storage, "DCIM/Camera").getAbsolutePath(), FileUtils.getAbsolutePath(DocumentFile.fromTreeUri(app(), tree("primary:DCIM/Camera")), app()));
        assertEquals(storage.getAbsolutePath(), FileUtils.getAbsolutePath(DocumentFile.fromTreeUri(app(), tree("primary:")), app()));
        assertEquals("/storage/1A2B-3C4D/Music", FileUtils.getAbsolutePath(DocumentFile.fromTreeUri(app(), tree("1A2B-3C4D:Music")), app()));
    }
}
