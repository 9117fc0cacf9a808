/*
 * Lets the user pick exception folders before a scan, starting from the folders
 * FileUtils.defaultExceptionFolders() provides and adding more through the system folder picker.
 * The storage choice arrives in the intent and is kept in storageData next to the adapter, and the
 * add and continue buttons get listeners that receive this activity. collectPaths turns the list
 * into absolute paths, removes nested folders and sorts the rest with quickSort.
 */
package com.zaltetia.ragib.corruptedfilescleaner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import app.cleaner.ui.ChooserData;
import app.cleaner.ui.DirectoryAdapter;
import app.cleaner.ui.ExceptionConfirmDialogListener;
import app.cleaner.ui.ExceptionOpenTreeListener;
import app.cleaner.ui.FileUtils;
import app.cleaner.ui.SharedState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExceptionChooserActivity extends AppCompatActivity {
    public DirectoryAdapter dirAdapter;
    public ChooserData storageData;
    public ListView dirList;
    public ImageButton addButton;
    public Button continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedState.themeMode == 1)
            setTheme(R.style.DarkAppThemeNoActionBar);
        else
            setTheme(R.style.AppThemeNoActionBar);

        setContentView(R.layout.activity_exception_chooser);

        // Holds the storage choice from the previous screen; nothing in this activity changes it.
        storageData = (ChooserData) getIntent().getSerializableExtra("StorageChooserData");

        List<DocumentFile> files = new ArrayList<>(0);
        // The initial list comes from FileUtils.defaultExceptionFolders(), not from the intent.
        List<String> folders = FileUtils.defaultExceptionFolders();
        for (int i = 0; i < folders.size(); i++) {
            DocumentFile dir = DocumentFile.fromTreeUri(ExceptionChooserActivity.this, Uri.parse(folders.get(i)));
            // Entries for which exists() is false are skipped, so fewer folders than stored may appear.
            if (dir.exists())
                files.add(dir);
        }

        dirAdapter = new DirectoryAdapter(this, R.layout.directory_node, files);

        addButton = findViewById(R.id.exception_chooser_add_icon);
        continueButton = findViewById(R.id.exception_chooser_continue);
        dirList = findViewById(R.id.exception_chooser_dir_list);

        addButton.setOnClickListener(new ExceptionOpenTreeListener(this));
        continueButton.setOnClickListener(new ExceptionConfirmDialogListener(this));
        dirList.setAdapter(dirAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with request code 103 are handled, so a cancelled picker changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 103) {
                Uri uri = data.getData();

                int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                // Persisting the grants keeps the picked tree readable and writable after the app
                // restarts.
                getContentResolver().takePersistableUriPermission(uri, takeFlags);

                DocumentFile dir = DocumentFile.fromTreeUri(ExceptionChooserActivity.this, uri);
                // The tree is accepted only when it maps to an absolute path that exists on disk.
                boolean isValidDirectory = (new File(FileUtils.getAbsolutePath(dir, ExceptionChooserActivity.this))).exists();
                if (isValidDirectory) {
                    int itemCount = dirAdapter.getCount();
                    boolean add = true;
                    String path = FileUtils.getAbsolutePath(dir, ExceptionChooserActivity.this);
                    String pathFromNode;
                    // Folders are compared by absolute path, so one folder reached through two
                    // URIs is added only once.
                    for (int i = 0; i < itemCount; i++) {
                        pathFromNode = FileUtils.getAbsolutePath(dirAdapter.getItem(i), ExceptionChooserActivity.this);
                        if (path.equals(pathFromNode)) {
                            add = false;
                            break;
                        }
                    }
                    if (add)
                        dirAdapter.add(dir);
                    else
                        Toast.makeText(ExceptionChooserActivity.this, getString(R.string.folder_already_added_toast), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(ExceptionChooserActivity.this, getString(R.string.directory_not_valid_str), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Drops folders nested inside other listed folders and returns the sorted paths of the rest
    public final List<String> collectPaths(DirectoryAdapter dirAdapter) {
        List<DocumentFile> files = new ArrayList<>(0);
        int fileCount = dirAdapter.getCount();
        for (int i = 0; i < fileCount; i++) files.add(dirAdapter.getItem(i));
        for (int i = 0; i < fileCount - 1; i++) {
            if (files.get(i) == null) continue;
            String pathI = FileUtils.getAbsolutePath(files.get(i), ExceptionChooserActivity.this);
            for (int j = i + 1; j < fileCount; j++) {
                if (files.get(j) == null) continue;
                String pathJ = FileUtils.getAbsolutePath(files.get(j), ExceptionChooserActivity.this);
                // The trailing slash limits matches to whole segments: /sdcard/A and /sdcard/A/B
                // match, while /sdcard/A and /sdcard/AB do not.
                if ((pathI + "/").startsWith(pathJ + "/") || (pathJ + "/").startsWith(pathI + "/")) {
                    // The longer, nested path is nulled. When that path is i, the inner loop ends,
                    // and of two equal paths the later copy is removed.
                    if (pathI.length() > pathJ.length()) {
                        files.set(i, null);
                        break;
                    } else files.set(j, null);
                }
            }
        }
        List<String> paths = new ArrayList<>(0);
        for (int i = 0; i < fileCount; i++) {
            // Absolute paths are collected here, not the tree URIs that the default-folder screen
            // returns.
            if (files.get(i) != null) paths.add(FileUtils.getAbsolutePath(files.get(i), ExceptionChooserActivity.this));
        }

        // For an empty list, paths.size() - 1 is -1, and quickSort treats that range as nothing to
        // sort.
        quickSort(paths, 0, paths.size() - 1);

        return paths;
    }

    /**
     * Sorts items in place from low to high inclusive. The last item is the pivot, items not
     * greater than it are swapped to the front, and the pivot then lands at storeIndex. Order
     * follows String.compareTo, so it goes by UTF-16 code unit and upper case sorts before lower
     * case. Example: with [b, c, a] and pivot a, nothing moves; a is swapped to index 0, giving
     * [a, c, b]; the right half, with pivot b, then gives [a, b, c].
     */
    public final void quickSort(List<String> items, int low, int high) {
        if (low < high) {
            int storeIndex = low;

            String pivot = items.get(high); // last element as pivot
            String swapString;
            // storeIndex marks the end of the items seen so far that are not greater than the
            // pivot.
            for (int i = low; i < high; i++) {
                if (items.get(i).compareTo(pivot) <= 0) {
                    swapString = items.get(i);
                    items.set(i, items.get(storeIndex));
                    items.set(storeIndex, swapString);

                    storeIndex++;
                }
            }
            swapString = items.get(storeIndex);
            items.set(storeIndex, items.get(high)); // put pivot in correct position
            items.set(high, swapString);

            // The pivot is already in its final place, so both recursive calls leave it out.
            quickSort(items, low, storeIndex - 1);
            quickSort(items, storeIndex + 1, high);
        }
    }
}
