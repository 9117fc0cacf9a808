/*
 * Lets the user edit a list of default folders, either scan folders or exception folders depending
 * on the mode in the passed ChooserData. Stored folder URIs become tree DocumentFiles for the
 * list, and folders picked as document trees come back through onActivityResult with request code
 * 103. collectPaths reduces the list to top-level folders as URI strings. The add and save buttons
 * get listeners that receive this activity.
 */
package com.zaltetia.ragib.corruptedfilescleaner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.cleaner.ui.ChooserData;
import app.cleaner.ui.DefaultDirOpenTreeListener;
import app.cleaner.ui.DefaultDirSaveListener;
import app.cleaner.ui.DirectoryAdapter;
import app.cleaner.ui.FileUtils;
import app.cleaner.ui.SharedState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DefaultDirChooserActivity extends AppCompatActivity {
    public DirectoryAdapter dirAdapter;
    public ChooserData passedData;
    public TextView titleView;
    public ListView dirList;
    public ImageButton addDirButton, saveDataButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedState.themeMode == 1)
            setTheme(R.style.DarkAppThemeNoActionBar);
        else
            setTheme(R.style.AppThemeNoActionBar);

        setContentView(R.layout.activity_default_dir_chooser);

        // The intent must carry a ChooserData, because the mode switch below reads it without a
        // null check.
        passedData = (ChooserData) getIntent().getSerializableExtra("passed_data");

        titleView = findViewById(R.id.title);
        addDirButton = findViewById(R.id.add_dir);
        saveDataButton = findViewById(R.id.save_data);
        dirList = findViewById(R.id.dir_list);

        // Mode 10 titles the screen for scan folders and mode 20 for exception folders; any other
        // mode keeps the title from the layout.
        switch (passedData.mode) {
            case 10:
                titleView.setText(getString(R.string.choose_init_scan_dirs_str));
                break;
            case 20:
                titleView.setText(getString(R.string.choose_init_exception_dirs_str));
                break;
        }

        addDirButton.setOnClickListener(new DefaultDirOpenTreeListener(this));
        saveDataButton.setOnClickListener(new DefaultDirSaveListener(this));

        // Stored URIs for which exists() is false are left out, so the list can be shorter than
        // passedData.folders.
        List<DocumentFile> files = new ArrayList<>(0);
        List<String> folders = passedData.folders;
        for (int i = 0; i < folders.size(); i++) {
            DocumentFile dir = DocumentFile.fromTreeUri(DefaultDirChooserActivity.this, Uri.parse(folders.get(i)));
            if (dir.exists())
                files.add(dir);
        }

        dirAdapter = new DirectoryAdapter(this, R.layout.directory_node, files);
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
                // Persisting the read and write grants keeps access to the picked tree after the
                // app restarts, so a stored URI stays usable.
                getContentResolver().takePersistableUriPermission(uri, takeFlags);

                DocumentFile dir = DocumentFile.fromTreeUri(DefaultDirChooserActivity.this, uri);
                // The tree is accepted only if FileUtils maps it to an absolute path that exists
                // as a File; otherwise a toast reports it as not valid.
                boolean isValidDirectory = (new File(FileUtils.getAbsolutePath(dir, DefaultDirChooserActivity.this))).exists();
                if (isValidDirectory) {
                    int itemCount = dirAdapter.getCount();
                    boolean add = true;
                    String path = FileUtils.getAbsolutePath(dir, DefaultDirChooserActivity.this);
                    String pathFromNode;
                    // Duplicates are matched by absolute path, not by URI, so the same folder
                    // reached through a different URI is still refused.
                    for (int i = 0; i < itemCount; i++) {
                        pathFromNode = FileUtils.getAbsolutePath(dirAdapter.getItem(i), DefaultDirChooserActivity.this);
                        if (path.equals(pathFromNode)) {
                            add = false;
                            break;
                        }
                    }
                    if (add)
                        dirAdapter.add(dir);
                    else
                        Toast.makeText(DefaultDirChooserActivity.this, getString(R.string.folder_already_added_toast), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(DefaultDirChooserActivity.this, getString(R.string.directory_not_valid_str), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Drops folders nested inside other listed folders and returns the URIs of the rest
    public final List<String> collectPaths(DirectoryAdapter dirAdapter) {
        List<DocumentFile> files = new ArrayList<>(0);
        int fileCount = dirAdapter.getCount();
        for (int i = 0; i < fileCount; i++) files.add(dirAdapter.getItem(i));
        // Each pair is checked once. Removed entries are set to null rather than deleted, so
        // indexes stay aligned with the adapter.
        for (int i = 0; i < fileCount - 1; i++) {
            if (files.get(i) == null) continue;
            String pathI = FileUtils.getAbsolutePath(files.get(i), DefaultDirChooserActivity.this);
            for (int j = i + 1; j < fileCount; j++) {
                if (files.get(j) == null) continue;
                String pathJ = FileUtils.getAbsolutePath(files.get(j), DefaultDirChooserActivity.this);
                // The added slash limits matches to whole path segments: /sdcard/DCIM and
                // /sdcard/DCIM/Camera match, while /sdcard/Music and /sdcard/Music2 do not.
                if ((pathI + "/").startsWith(pathJ + "/") || (pathJ + "/").startsWith(pathI + "/")) {
                    // The longer path is the nested one and is dropped, which keeps the ancestor.
                    // When i is dropped, the inner loop stops because i has nothing left to
                    // compare. Equal paths have the same length, so the later copy, j, goes.
                    if (pathI.length() > pathJ.length()) {
                        files.set(i, null);
                        break;
                    } else files.set(j, null);
                }
            }
        }
        List<String> paths = new ArrayList<>(0);
        for (int i = 0; i < fileCount; i++)
            if (files.get(i) != null) paths.add(files.get(i).getUri().toString());
        return paths;
    }
}
