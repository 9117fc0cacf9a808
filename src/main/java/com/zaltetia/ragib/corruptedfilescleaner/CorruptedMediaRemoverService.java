/*
 * Runs a scan for one media type as a foreground service. It reads the type and the storage and
 * exception folder choices from the starting intent, posts an ongoing notification, and hands the
 * work to a ScanTask on a new thread. The task receives this service along with the notification
 * builder and manager, so it can update that notification and read the public fields set here
 * first.
 */
package com.zaltetia.ragib.corruptedfilescleaner;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.Toast;

import app.cleaner.ui.ChooserData;
import app.cleaner.ui.ScanTask;

import java.util.Calendar;

public class CorruptedMediaRemoverService extends Service {
    public PackageManager packageManager;
    public ChooserData storageData, exceptionData;
    public boolean scanHiddenFiles, scanAndroidFolder;

    public int mediaTypeId;
    /**
     * Taken from the clock when the service instance is created and reused for every start of that
     * instance.
     */
    public final int notificationId = (int) Calendar.getInstance().getTimeInMillis() % Integer.MAX_VALUE;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mediaTypeId = Integer.parseInt(intent.getStringExtra("media_type_id"));

        packageManager = getApplicationContext().getPackageManager();
        storageData = (ChooserData) intent.getSerializableExtra("StorageChooserData");
        exceptionData = (ChooserData) intent.getSerializableExtra("ExceptionChooserData");

        Toast.makeText(this, getString(R.string.corrupted_img_remover_toast_msg), Toast.LENGTH_LONG).show();

        // Notification channels exist only from Android 8.0. The channel id must match the one
        // given to the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("STORAGE_ORGANIZER_CORRUPTED_MEDIA_REMOVER_SERVICE_NOTIFICATION",
                    getString(R.string.corrupted_media_remover_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(getString(R.string.corrupted_media_remover_notification_channel_description));
            getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }

        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "STORAGE_ORGANIZER_CORRUPTED_MEDIA_REMOVER_SERVICE_NOTIFICATION");
        notificationBuilder.setSmallIcon(R.drawable.storage_icon);
        notificationBuilder.setContentText(getString(R.string.corrupted_img_remover_notification_msg1));
        // A maximum of 1, a progress of 0 and indeterminate set to true show a moving bar with no
        // known end.
        notificationBuilder.setProgress(1, 0, true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationBuilder.setOngoing(true);

        // Moves the service to the foreground with this notification before the scan thread
        // starts.
        startForeground(notificationId, notificationBuilder.build());

        // The scan runs off the main thread, so onStartCommand returns at once, and each start
        // launches another thread.
        new Thread(new ScanTask(this, notificationBuilder, notificationManager)).start();

        // If the system kills the process, the service is not restarted with this intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
