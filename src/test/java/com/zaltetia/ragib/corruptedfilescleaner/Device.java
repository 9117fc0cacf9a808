package com.zaltetia.ragib.corruptedfilescleaner;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.support.v7.app.AlertDialog;

import app.cleaner.ui.ChooserData;
import app.cleaner.ui.SharedState;
import host.ExternalStorageProvider;
import host.MediaDecoder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's part for the tests: a fresh device with the stand-ins, files on its storage. */
final class Device {
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh process: the app's static state as at start, the stand-ins installed. */
    static void boot() {
        SharedState.themeMode = 0;
        SharedState.isScanning = false;
        SharedState.themeChanged = false;
        SharedState.selectedFiles.clear();
        ExternalStorageProvider.install();
        MediaDecoder.install();
    }

    /** Opens the app with storage access granted. */
    static MainActivity openApp() {
        shadowOf(app()).grantPermissions(STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static File file(String path, byte[] data) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    static File dataFile(String name) {
        return new File(app().getFilesDir(), name);
    }

    /** The tree URI that the system folder picker returns for a folder. */
    static Uri tree(String documentId) {
        return DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, documentId);
    }

    /** Answers the folder picker that the activity opened (request 103) with a folder. */
    static void pick(Activity activity, String documentId) {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(Intent.ACTION_OPEN_DOCUMENT_TREE.equals(picker.getAction()));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree(documentId)));
    }

    /** Runs a scan as ExceptionConfirmClickListener starts it, until its final notification. */
    static ServiceController<CorruptedMediaRemoverService> scan(int mode, List<String> folders, List<String> exceptions) throws Exception {
        Intent intent = new Intent(app(), CorruptedMediaRemoverService.class)
                .putExtra("StorageChooserData", new ChooserData(folders, mode))
                .putExtra("ExceptionChooserData", new ChooserData(exceptions, mode))
                .putExtra("media_type_id", Integer.toString(mode));
        SharedState.isScanning = true;
        ServiceController<CorruptedMediaRemoverService> scan = Robolectric.buildService(CorruptedMediaRemoverService.class, intent).create().startCommand(0, 1);
        await(() -> !SharedState.isScanning);
        return scan;
    }

    static byte[] image(Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        return out.toByteArray();
    }

    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (AlertDialog) dialog;
    }

    /** Taps a button of the latest dialog. */
    static void tap(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the UI thread would while a worker runs. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
        idle();
    }

    private Device() {
    }
}
