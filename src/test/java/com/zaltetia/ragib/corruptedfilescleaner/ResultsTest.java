/*
 * Checks the result screen on damaged images found by a real image scan: the row contents, ticking
 * rows, select all, deleting the ticked files behind a progress dialog, the empty cases and the
 * prompt on back. setUp resets the shared state and opens the main screen with storage access.
 * found() writes the files, runs scan mode 3 over Pictures, then opens
 * CorruptedMediaRemoverResultActivity on SharedState.selectedFiles.
 */
package com.zaltetia.ragib.corruptedfilescleaner;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.cleaner.ui.SharedState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import static com.zaltetia.ragib.corruptedfilescleaner.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    /**
     * The files written by found(), in the order they were given. Tests index into it to check
     * which files still exist after a deletion.
     */
    private File[] files;
    private CorruptedMediaRemoverResultActivity results;

    @Before
    public void setUp() throws Exception {
        boot();
        openApp();
    }

    /** Damaged images found by a real scan, and the result screen opened on them. */
    private void found(String... names) throws Exception {
        files = new File[names.length];
        // The bytes "damaged" don't decode as an image, so every file written here is one that the
        // image scan reports.
        for (int i = 0; i < names.length; i++) files[i] = file("Pictures/" + names[i], "damaged".getBytes());
        // Mode 3 is the image scan, run over Pictures with no exception folders. Device.scan
        // returns only once SharedState.isScanning is false again.
        scan(3, Collections.singletonList(tree("primary:Pictures").toString()), new ArrayList<String>());
        results = open(CorruptedMediaRemoverResultActivity.class,
                new Intent(app(), CorruptedMediaRemoverResultActivity.class).putExtra("media_type_id", "3"));
    }

    private View row(int position) {
        // Builds the row with no view to reuse, so it always shows the adapter's current state,
        // such as a newly ticked icon.
        return results.adapter.getView(position, null, results.itemList);
    }

    private int icon(View view) {
        // Reads the resource id the drawable was created from, which lets a test tell the normal
        // icon from the ticked one.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Confirms the deletion and waits for the progress dialog's result. */
    private TextView delete() throws Exception {
        // Taps delete, checks the confirmation text and confirms. It then runs the main looper
        // until the progress dialog's finish button appears, which marks the end of the deletion;
        // file_name then holds the summary line.
        results.deleteButton.performClick();
        assertEquals(results.getString(R.string.deletion_prompt), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        tap(DialogInterface.BUTTON_POSITIVE);
        final View finish = dialog().findViewById(R.id.finish_btn);
        await(() -> finish.getVisibility() == View.VISIBLE);
        return (TextView) dialog().findViewById(R.id.file_name);
    }

    @Test
    public void tickedFilesAreDeletedWithProgress() throws Exception {
        found("a.jpg", "b.jpg", "c.jpg");
        assertEquals(3, results.adapter.getCount());
        assertEquals("a.jpg", ((TextView) row(0).findViewById(R.id.item_title)).getText().toString());
        assertEquals(files[0].getAbsolutePath(), ((TextView) row(0).findViewById(R.id.item_desc)).getText().toString());
        assertEquals(R.drawable.broken_image, icon(row(0).findViewById(R.id.item_icon)));

        // Only rows 0 and 2 are ticked, so b.jpg has to survive and the summary reads 2 deleted, 0
        // failed.
        results.itemList.performItemClick(null, 0, 0);
        results.itemList.performItemClick(null, 2, 2);
        assertEquals(R.drawable.selected_green, icon(row(0).findViewById(R.id.item_icon)));
        TextView status = delete();
        assertEquals("Deleted 2 files : Failed: 0", status.getText().toString());
        assertFalse(files[0].exists());
        assertTrue(files[1].exists());
        assertFalse(files[2].exists());

        AlertDialog progress = dialog();
        // The finish button clears selectedFiles, closes the progress dialog and ends the result
        // screen.
        progress.findViewById(R.id.finish_btn).performClick();
        assertTrue(SharedState.selectedFiles.isEmpty());
        assertFalse(progress.isShowing());
        assertTrue(results.isFinishing());
    }

    @Test
    public void aFileThatCannotBeDeletedCountsAsFailed() throws Exception {
        found("a.jpg", "b.jpg");
        // Ticks both rows, then deletes b.jpg directly so that its deletion fails. The summary is
        // 1 deleted and 1 failed, with the singular "file".
        results.selDeselAllButton.performClick();
        assertTrue(files[1].delete());
        assertEquals("Deleted 1 file : Failed: 1", delete().getText().toString());
    }

    @Test
    public void selectAllTicksOrClearsEveryRow() throws Exception {
        found("a.jpg", "b.jpg");
        results.selDeselAllButton.performClick();
        // Select all ticks both rows and swaps the button to its selected icon.
        assertEquals(2, results.adapter.checkedCount());
        assertEquals(R.drawable.select_all_bl, icon(results.selDeselAllButton));

        // Unticking one row clears allSelected and restores the plain icon. Ticking the row again
        // sets allSelected without the button being pressed.
        results.itemList.performItemClick(null, 1, 1);
        assertFalse(results.adapter.allSelected);
        assertEquals(R.drawable.select_all_white, icon(results.selDeselAllButton));
        results.itemList.performItemClick(null, 1, 1);
        assertTrue(results.adapter.allSelected);

        // A second press, with every row ticked, clears them all: 0 checked.
        results.selDeselAllButton.performClick();
        assertEquals(0, results.adapter.checkedCount());
        assertEquals(R.drawable.select_all_white, icon(results.selDeselAllButton));
    }

    @Test
    public void nothingToSelectOrDeleteOnlySaysSo() throws Exception {
        found("a.jpg");
        // Delete with nothing ticked only shows a toast, and the file is left in place.
        results.deleteButton.performClick();
        assertEquals(results.getString(R.string.select_to_dlt_prompt), ShadowToast.getTextOfLatestToast());
        assertTrue(files[0].exists());

        // With selectedFiles emptied, a newly opened result screen shows the empty text, and
        // select all only shows a toast.
        SharedState.selectedFiles.clear();
        results = open(CorruptedMediaRemoverResultActivity.class,
                new Intent(app(), CorruptedMediaRemoverResultActivity.class).putExtra("media_type_id", "3"));
        assertEquals(results.getString(R.string.empty_str), results.emptyIndicator.getText().toString());
        results.selDeselAllButton.performClick();
        assertEquals(results.getString(R.string.nothing_to_select_str), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeLeavingTheResults() throws Exception {
        found("a.jpg");
        // Back asks first with a dialog that can't be cancelled. Negative stays on the screen and
        // keeps the one result; positive clears selectedFiles and finishes.
        results.onBackPressed();
        assertFalse(shadowOf(dialog()).isCancelable());
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(results.isFinishing());
        assertEquals(1, SharedState.selectedFiles.size());

        results.onBackPressed();
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(SharedState.selectedFiles.isEmpty());
        assertTrue(results.isFinishing());
    }
}
