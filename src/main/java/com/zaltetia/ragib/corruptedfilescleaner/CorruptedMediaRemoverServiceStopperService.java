package com.zaltetia.ragib.corruptedfilescleaner;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stops the scan service, which takes its notification with it. The found files stay in
 * SharedState.selectedFiles for the result screen.
 */
public class CorruptedMediaRemoverServiceStopperService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopService(new Intent(this, CorruptedMediaRemoverService.class));
        stopSelf();

        return START_NOT_STICKY;
    }
}
