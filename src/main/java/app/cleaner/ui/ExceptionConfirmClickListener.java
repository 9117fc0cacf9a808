/*
 * Runs when the user confirms the scan. It dismisses the confirmation dialog and, only for modes 3
 * to 6, starts CorruptedMediaRemoverService with the storage data, the excluded folders collected
 * from the activity's list under the same mode, and the mode as a string media_type_id. It then
 * sets SharedState.isScanning and finishes the activity with RESULT_OK; for any other mode the
 * activity stays open.
 */
package app.cleaner.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import com.zaltetia.ragib.corruptedfilescleaner.CorruptedMediaRemoverService;

import java.util.List;

public class ExceptionConfirmClickListener implements DialogInterface.OnClickListener{

    /**
     * ExceptionConfirmDialogListener fills slot 0 after show(), which happens before this button
     * can be pressed.
     */
    public final AlertDialog[] dialogs;
    public final ExceptionConfirmDialogListener owner;

    public ExceptionConfirmClickListener(ExceptionConfirmDialogListener owner, AlertDialog[] dialogs){
        this.owner = owner;
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogs[0].dismiss();
        switch (owner.activity.storageData.mode){
            case 3:
            case 4:
            case 5:
            case 6:
                List<String> paths = owner.activity.collectPaths(owner.activity.dirAdapter);

                ChooserData exceptionData = new ChooserData(paths, owner.activity.storageData.mode);
                Intent intent = new Intent(owner.activity, CorruptedMediaRemoverService.class);
                intent.putExtra("StorageChooserData", owner.activity.storageData);
                intent.putExtra("ExceptionChooserData", exceptionData);
                intent.putExtra("media_type_id", Integer.toString(owner.activity.storageData.mode));
                // From Android O on, the service is started as a foreground service, so it must
                // call startForeground soon after it starts.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) owner.activity.startService(intent);
                else owner.activity.startForegroundService(intent);
                SharedState.isScanning = true;
                owner.activity.setResult(Activity.RESULT_OK);
                owner.activity.finish();
        }
    }
}
