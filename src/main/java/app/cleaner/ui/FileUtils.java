package app.cleaner.ui;

import android.content.Context;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers shared by the screens: the path a document stands for, and the app's small data
 * files read and written as text.
 */
public class FileUtils {

    /**
     * The absolute path of a storage document, from its id "volume:relative/path". The volume
     * "primary" is the device's shared storage; any other volume is mounted under /storage. An id
     * with no volume, such as another provider's, stands for no path: the result is empty.
     */
    public static String getAbsolutePath(DocumentFile document, Context context) {
        String documentId = DocumentsContract.getDocumentId(document.getUri());
        int split = documentId.indexOf(':');
        if (split < 0) return "";
        String volume = documentId.substring(0, split);
        String relativePath = documentId.substring(split + 1);
        File root = volume.equals("primary") ? Environment.getExternalStorageDirectory() : new File("/storage/" + volume);
        return relativePath.isEmpty() ? root.getAbsolutePath() : new File(root, relativePath).getAbsolutePath();
    }

    /**
     * The file's whole text; a file that can't be read gives an empty string.
     */
    public static String readText(File file) {
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int count = in.read(data, read, data.length - read);
                if (count < 0) break;
                read += count;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Replaces the file's text.
     */
    public static void writeText(File file, String text) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The default exception folders: the tree URIs stored one per line.
     */
    public static List<String> defaultExceptionFolders() {
        return readLines(SharedState.exceptionLocationsFile);
    }

    /**
     * The non-empty lines of the file, such as the tree URIs of the default folders.
     */
    public static List<String> readLines(File file) {
        List<String> lines = new ArrayList<>(0);
        for (String line : readText(file).split("\n"))
            if (!line.isEmpty()) lines.add(line);
        return lines;
    }
}
