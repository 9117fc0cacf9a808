/*
 * Shows the files in SharedState.selectedFiles for one media type, lets the user toggle single
 * items or all of them and delete them, and asks before leaving. The list, the select-all button
 * and the delete button each get a listener that receives this activity, so those listeners can
 * reach its public views and adapter.
 */
package com.zaltetia.ragib.corruptedfilescleaner;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import app.cleaner.ui.DeleteButtonListener;
import app.cleaner.ui.FileListAdapter;
import app.cleaner.ui.FinishDialogListener;
import app.cleaner.ui.SelectAllListener;
import app.cleaner.ui.SelectionToggleListener;
import app.cleaner.ui.SharedState;

public class CorruptedMediaRemoverResultActivity extends AppCompatActivity {
    public ListView itemList;
    public TextView emptyIndicator;
    public ImageButton selDeselAllButton, deleteButton;
    public FileListAdapter adapter;
    public String mediaTypeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView inflates the layout, or the views keep the
        // default theme.
        if (SharedState.themeMode == 1)
            setTheme(R.style.DarkAppThemeNoActionBar);
        else
            setTheme(R.style.AppThemeNoActionBar);

        setContentView(R.layout.activity_corrupted_media_remover_result);

        mediaTypeId = getIntent().getStringExtra("media_type_id");

        // The media type arrives as a string extra and is parsed here, so a missing or non-numeric
        // extra makes parseInt throw. The adapter is given the shared selectedFiles list itself.
        adapter = new FileListAdapter(this, R.layout.corrupted_media_node, SharedState.selectedFiles, Integer.parseInt(mediaTypeId));

        itemList = findViewById(R.id.result_items_list);
        emptyIndicator = findViewById(R.id.empty_indicator);
        selDeselAllButton = findViewById(R.id.sel_desel_all);
        deleteButton = findViewById(R.id.delete);

        itemList.setOnItemClickListener(new SelectionToggleListener(this));
        selDeselAllButton.setOnClickListener(new SelectAllListener(this));
        deleteButton.setOnClickListener(new DeleteButtonListener(this));

        itemList.setAdapter(adapter);
        // The empty message shows only when the adapter has no items; otherwise the text is
        // cleared.
        emptyIndicator.setText(adapter.getCount() > 0 ? "" : getString(R.string.empty_str));
    }

    @Override
    public void onBackPressed() {
        // A one-element array lets the listener be built before the dialog exists, and show()
        // fills the slot below. Back never closes the activity directly, because this
        // non-cancelable dialog closes only through its buttons.
        final AlertDialog[] exitDialog = new AlertDialog[1];
        AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(this);
        exitDialogBuilder.setMessage(R.string.result_activity_exit_prompt);
        exitDialogBuilder.setPositiveButton(R.string.exit_btn_str, new FinishDialogListener(this, exitDialog));
        exitDialogBuilder.setNegativeButton(R.string.cancel_str, null);
        exitDialogBuilder.setCancelable(false);
        exitDialog[0] = exitDialogBuilder.show();
    }
}
