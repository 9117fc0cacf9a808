package com.zaltetia.ragib.corruptedfilescleaner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.cleaner.ui.FolderPickListener;

/**
 * Picks the folders of one scan. It starts with the default scan folders and adds and removes
 * folders as the default folder chooser does; its done button goes on to the exception chooser.
 */
public class StorageDeviceChooserActivity extends DefaultDirChooserActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveDataButton.setOnClickListener(new FolderPickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The exception chooser returns RESULT_OK once the scan has started.
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) finish();
        } else super.onActivityResult(requestCode, resultCode, data);
    }
}
