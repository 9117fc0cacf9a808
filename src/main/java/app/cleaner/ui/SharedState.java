/*
 * Static fields shared across the app. In this code, FileListAdapter reads themeMode to choose its
 * icons, and both finish listeners empty selectedFiles.
 */
package app.cleaner.ui;

import android.support.v4.provider.DocumentFile;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/* Holds state shared between activities */
public class SharedState {

    // 0 selects the dark icons
    public static int themeMode;

    public static File androidFolderScanFlagFile,
            duplicateScanModeFile,
            exceptionLocationsFile,
            defaultLocationsFile,
            rateFlagFile,
            hiddenFilesScanFlagFile,
            themeFlagFile;

    public static boolean isScanning = false, themeChanged = false;

    /**
     * Starts empty and is cleared when the result activity is closed after a deletion.
     */
    public static List<Pair<DocumentFile, File>> selectedFiles = new ArrayList<>(0);
}
