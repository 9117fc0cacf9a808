/*
 * Launches the system folder picker from the exception chooser and asks for a persistable
 * permission grant; the chosen tree comes back to ExceptionChooserActivity's onActivityResult
 * under request code 103.
 */
package app.cleaner.ui;

import android.content.Intent;
import android.view.View;

import com.zaltetia.ragib.corruptedfilescleaner.ExceptionChooserActivity;

public class ExceptionOpenTreeListener implements View.OnClickListener{

    public final ExceptionChooserActivity activity;

    public ExceptionOpenTreeListener(ExceptionChooserActivity act){
        activity = act;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        activity.startActivityForResult(intent, 103);
    }
}
