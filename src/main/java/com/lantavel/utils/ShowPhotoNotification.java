/*
 * A started service that, on each start, posts the photo reminder with a tap action that opens the
 * splash screen, then stops itself.
 */
package com.lantavel.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.lantavel.activity.SplashScreenActivity;

import tech.keyboard.myphotokeyboard.R;

/**
 * Started by the photo alarm: reminds the user of the keyboard photo; a tap opens the app.
 */
public class ShowPhotoNotification extends Service {

    static final String CHANNEL_ID = "photo_reminder";
    static final int PHOTO_NOTIFICATION_ID = 2;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8. Creating a channel that already exists leaves it
            // unchanged, so doing this on every start is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Photo reminder", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(this, SplashScreenActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Recent Android versions require a mutability flag. With request code 0 and the same
        // intent, every reminder shares one PendingIntent.
        PendingIntent content = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE);
        // A fixed id means each new reminder replaces the previous one instead of adding another.
        // The id differs from KeypadGreenUtils.NOTIFICATION_ID (1).
        manager.notify(PHOTO_NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Your photo is on your keyboard. Change it for a new one!")
                .setContentIntent(content)
                .setAutoCancel(true)
                .build());
        // stopSelf(startId) stops the service only if no later start has arrived. START_NOT_STICKY
        // means the system does not restart a killed service to repeat the reminder.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
