/*
 * Ends a scan run: it starts the stopper service, opens the result screen only when the scan left
 * files in SharedState.selectedFiles, and then stops itself.
 */
package com.zaltetia.ragib.corruptedfilescleaner;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.cleaner.ui.SharedState;

public class CorruptedMediaRemoverServiceFinalizerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(new Intent(this, CorruptedMediaRemoverServiceStopperService.class));

        if (SharedState.selectedFiles.size() > 0) {
            Intent resultIntent = new Intent(this, CorruptedMediaRemoverResultActivity.class);
            resultIntent.putExtra("media_type_id", intent.getStringExtra("media_type_id"));
            // Starting an activity from a service needs NEW_TASK, and CLEAR_TASK removes any
            // activities already in that task.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(resultIntent);
        }
        stopSelf();

        return START_NOT_STICKY;
    }
}
