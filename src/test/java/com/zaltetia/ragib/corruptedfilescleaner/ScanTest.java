package com.zaltetia.ragib.corruptedfilescleaner;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Pair;

import app.cleaner.ui.ChooserData;
import app.cleaner.ui.FileUtils;
import app.cleaner.ui.SharedState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.zaltetia.ragib.corruptedfilescleaner.Device.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private static final byte[] GARBAGE = "not a media file at all".getBytes();
    private MainActivity main;
    private ServiceController<CorruptedMediaRemoverService> scan;

    @Before
    public void setUp() {
        boot();
        main = openApp();
    }

    private static String path(String relative) {
        return new File(Environment.getExternalStorageDirectory(), relative).getAbsolutePath();
    }

    private List<String> scan(int mode, List<String> folders, List<String> exceptions) throws Exception {
        scan = Device.scan(mode, folders, exceptions);
        List<String> names = new ArrayList<>();
        for (Pair<?, File> found : SharedState.selectedFiles) names.add(found.second.getName());
        return names;
    }

    private List<String> scan(int mode, String folder) throws Exception {
        return scan(mode, Collections.singletonList(tree("primary:" + folder).toString()), new ArrayList<String>());
    }

    private Notification notification() {
        return shadowOf(main.getSystemService(NotificationManager.class)).getNotification(scan.get().notificationId);
    }

    @Test
    public void aRowOpensTheFolderChooserWithItsModeThenTheExceptionChooser() throws Exception {
        file("DCIM/a.jpg", GARBAGE);
        file("Music/b.mp3", GARBAGE);
        FileUtils.writeText(dataFile("default_locations_storage"), tree("primary:DCIM") + "\n");
        main.featureList.performItemClick(null, 1, 1);
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(4, ((ChooserData) started.getSerializableExtra("passed_data")).mode);
        StorageDeviceChooserActivity chooser = open(StorageDeviceChooserActivity.class, started);
        assertEquals(1, chooser.dirAdapter.getCount());

        chooser.dirAdapter.getView(0, null, chooser.dirList).findViewById(R.id.directory_chooser_dir_remove_btn).performClick();
        chooser.saveDataButton.performClick();
        assertEquals(chooser.getString(R.string.select_at_least_one_folder_str), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chooser).getNextStartedActivityForResult());

        chooser.addDirButton.performClick();
        pick(chooser, "primary:Music");
        chooser.saveDataButton.performClick();
        ShadowActivity.IntentForResult next = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(102, next.requestCode);
        assertEquals(ExceptionChooserActivity.class.getName(), next.intent.getComponent().getClassName());
        ChooserData data = (ChooserData) next.intent.getSerializableExtra("StorageChooserData");
        assertEquals(4, data.mode);
        assertEquals(Collections.singletonList(chooser.dirAdapter.getItem(0).getUri().toString()), data.folders);

        shadowOf(chooser).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void noScanStartsWhileOneRuns() {
        SharedState.isScanning = true;
        main.featureList.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.scan_running_str), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmingStartsTheScanWithTheFoldersTheExceptionsAndTheMode() throws Exception {
        file("Pictures/Trash/a.jpg", GARBAGE);
        file("Pictures/Private/b.jpg", GARBAGE);
        FileUtils.writeText(dataFile("exception_locations_storage"), tree("primary:Pictures/Trash") + "\n");
        List<String> folders = Collections.singletonList(tree("primary:Pictures").toString());
        ExceptionChooserActivity chooser = open(ExceptionChooserActivity.class,
                new Intent(main, ExceptionChooserActivity.class).putExtra("StorageChooserData", new ChooserData(folders, 3)));
        assertEquals(1, chooser.dirAdapter.getCount());
        chooser.addButton.performClick();
        pick(chooser, "primary:Pictures/Private");

        chooser.continueButton.performClick();
        assertNull(shadowOf(main.getApplication()).peekNextStartedService());
        tap(DialogInterface.BUTTON_POSITIVE);
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(CorruptedMediaRemoverService.class.getName(), service.getComponent().getClassName());
        assertEquals("3", service.getStringExtra("media_type_id"));
        assertEquals(folders, ((ChooserData) service.getSerializableExtra("StorageChooserData")).folders);
        assertEquals(Arrays.asList(path("Pictures/Private"), path("Pictures/Trash")),
                ((ChooserData) service.getSerializableExtra("ExceptionChooserData")).folders);
        assertTrue(SharedState.isScanning);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
    }

    @Test
    public void nestedFoldersAreDroppedAndExceptionsSorted() throws Exception {
        for (String folder : new String[] {"Music/Old", "Pictures/Trash", "Music", "Pictures/Trash/Old", "Pictures/Trash2", "Music"})
            file(folder + "/x.txt", GARBAGE);
        ExceptionChooserActivity chooser = open(ExceptionChooserActivity.class, new Intent(main, ExceptionChooserActivity.class)
                .putExtra("StorageChooserData", new ChooserData(new ArrayList<String>(), 3)));
        for (String folder : new String[] {"Music/Old", "Pictures/Trash", "Music", "Pictures/Trash/Old", "Pictures/Trash2"}) {
            chooser.addButton.performClick();
            pick(chooser, "primary:" + folder);
        }
        assertEquals(Arrays.asList(path("Music"), path("Pictures/Trash"), path("Pictures/Trash2")), chooser.collectPaths(chooser.dirAdapter));
    }

    @Test
    public void imageScanFindsImagesThatDoNotDecode() throws Exception {
        file("Pictures/good.png", image(Bitmap.CompressFormat.PNG));
        file("Pictures/good.jpg", image(Bitmap.CompressFormat.JPEG));
        file("Pictures/broken.jpg", GARBAGE);
        file("Pictures/cut.png", Arrays.copyOf(image(Bitmap.CompressFormat.PNG), 20));
        file("Pictures/empty.gif", new byte[0]);
        file("Pictures/broken.mp3", GARBAGE);
        assertEquals(Arrays.asList("broken.jpg", "cut.png", "empty.gif"), scan(3, "Pictures"));
        assertEquals("Found 3 files", notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(main.getString(R.string.tap_to_see_details_str), notification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void audioScanFindsAudioThatDoesNotOpen() throws Exception {
        file("Music/good.mp3", "ID3\u0003\0\0\0\0\0\0 frames".getBytes("ISO-8859-1"));
        file("Music/good.wav", "RIFF\0\0\0\0WAVEfmt ".getBytes("ISO-8859-1"));
        file("Music/broken.mp3", GARBAGE);
        file("Music/broken.jpg", GARBAGE);
        assertEquals(Collections.singletonList("broken.mp3"), scan(4, "Music"));
        assertEquals("Found 1 file", notification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void videoScanFindsVideosThatDoNotOpen() throws Exception {
        file("Movies/good.mp4", "\0\0\0\u0018ftypisom\0\0\0\0".getBytes("ISO-8859-1"));
        file("Movies/broken.mkv", GARBAGE);
        file("Movies/broken.mp3", GARBAGE);
        assertEquals(Collections.singletonList("broken.mkv"), scan(5, "Movies"));
    }

    @Test
    public void apkScanFindsArchivesThatDoNotParse() throws Exception {
        file("Download/good.apk", Files.readAllBytes(new File("target/resources.apk").toPath()));
        file("Download/broken.apk", GARBAGE);
        assertEquals(Collections.singletonList("broken.apk"), scan(6, "Download"));
    }

    @Test
    public void hiddenAndAndroidFoldersAndExceptionsAreSkippedUnlessAsked() throws Exception {
        for (String name : new String[] {"b.jpg", "a.jpg", ".thumbs/c.jpg", "Android/d.jpg", "Skip/e.jpg", "Keep/f.jpg"})
            file("Pictures/" + name, GARBAGE);
        List<String> folders = Collections.singletonList(tree("primary:Pictures").toString());
        List<String> exceptions = Collections.singletonList(path("Pictures/Skip"));
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "f.jpg"), scan(3, folders, exceptions));

        SharedState.selectedFiles.clear();
        FileUtils.writeText(dataFile("hidden_files_scan_flag"), "1");
        FileUtils.writeText(dataFile("android_folder_scan_flag"), "1");
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg", "d.jpg", "f.jpg"), scan(3, folders, exceptions));
    }

    @Test
    public void aCleanScanSaysNothingWasFound() throws Exception {
        file("Pictures/good.png", image(Bitmap.CompressFormat.PNG));
        assertEquals(Collections.emptyList(), scan(3, "Pictures"));
        assertEquals(main.getString(R.string.corrupted_media_not_found_str), notification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void tappingTheNotificationOpensTheResults() throws Exception {
        file("Pictures/broken.jpg", GARBAGE);
        scan(3, "Pictures");
        notification().contentIntent.send();
        Intent finalizer = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(CorruptedMediaRemoverServiceFinalizerService.class.getName(), finalizer.getComponent().getClassName());
        Robolectric.buildService(CorruptedMediaRemoverServiceFinalizerService.class, finalizer).create().startCommand(0, 1);
        assertEquals(CorruptedMediaRemoverServiceStopperService.class.getName(),
                shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
        Intent results = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(CorruptedMediaRemoverResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("3", results.getStringExtra("media_type_id"));
        assertEquals(1, SharedState.selectedFiles.size());
    }

    @Test
    public void dismissingTheNotificationStopsTheScanService() throws Exception {
        file("Music/broken.mp3", GARBAGE);
        scan(4, "Music");
        Notification notification = notification();
        assertEquals(main.getString(R.string.dismiss_str), notification.actions[0].title.toString());
        notification.actions[0].actionIntent.send();
        Intent stopper = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(CorruptedMediaRemoverServiceStopperService.class.getName(), stopper.getComponent().getClassName());
        assertNotNull(notification.deleteIntent);
        Robolectric.buildService(CorruptedMediaRemoverServiceStopperService.class, stopper).create().startCommand(0, 1);
        assertEquals(CorruptedMediaRemoverService.class.getName(),
                shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
        scan.destroy();
        assertNull(notification());
    }
}
