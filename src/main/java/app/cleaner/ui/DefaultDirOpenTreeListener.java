/*
 * Launches the system folder picker from the default-folder chooser and asks for a persistable
 * permission grant; the chosen tree comes back to that activity's onActivityResult under request
 * code 103.
 */
package app.cleaner.ui;

import android.content.Intent;
import android.view.View;

import com.zaltetia.ragib.corruptedfilescleaner.DefaultDirChooserActivity;

public class DefaultDirOpenTreeListener implements View.OnClickListener {

    public final DefaultDirChooserActivity activity;

    public DefaultDirOpenTreeListener(DefaultDirChooserActivity act){
        activity = act;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        activity.startActivityForResult(intent, 103);
    }
}
