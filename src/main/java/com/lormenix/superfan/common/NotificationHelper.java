/*
 * Builds and posts an app notification whose tap opens LoadingActivity_ with a media id.
 * createNotification is the only entry point: it builds the tap intent and the notification,
 * registers the channel on Android 8.0 and later, then posts. The three instance fields are
 * reassigned on every call and are not read between calls.
 */
package com.lormenix.superfan.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.lormenix.superfan.R;
import com.lormenix.superfan.view.activities.LoadingActivity_;

public class NotificationHelper {
    private Context mContext;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    public static final String NOTIFICATION_CHANNEL_ID = "10001";


    public void createNotification(Context context, String title, String message, int mediaId) {
        mContext = context;

        Intent notificationIntent = new Intent(mContext, LoadingActivity_.class);
        // NEW_TASK with CLEAR_TASK lets a non-Activity context start the activity, and it clears
        // whatever task was already open, so the tap starts fresh at LoadingActivity_.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra("mediaId", mediaId);
        // The request code stays at 1 and FLAG_UPDATE_CURRENT is set, so repeated calls reuse one
        // PendingIntent and replace its extras; only the latest mediaId reaches the activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // On Android 8.0 and later this channel id is replaced by NOTIFICATION_CHANNEL_ID below;
        // earlier versions ignore channel ids.
        mBuilder = new NotificationCompat.Builder(mContext, "NOTIFICATION_CHANNEL_NAME");
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pendingIntent);

        mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            // Once a channel with this id exists on a device, creating it again does not change
            // its importance, lights or vibration, so edits to these settings reach only fresh
            // installs.
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // Builder vibration applies only before Android 8.0; from then on the channel's pattern is
        // used. Values alternate wait and vibrate times in milliseconds, starting with a 100 ms
        // wait.
        mBuilder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

        // Id 0 is fixed, so each new notification replaces the one still shown.
        mNotificationManager.notify(0, mBuilder.build());
    }
}
