/*
 * On each broadcast it builds and posts one auto-cancelling notification, with the app name as
 * title. If the intent carries a "bitmap" extra, that bitmap becomes the large icon. Every post
 * uses the same id, so a new one replaces the previous one instead of stacking.
 */
package com.raltenia.orange.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.raltenia.orange.R;
import com.raltenia.orange.utils.Utils;

/**
 * Posts the notification that MainActivity.createNotification scheduled, once its alarm fires.
 */
public class NotificationsAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "NotificationsAlarmRecv";
    private static final String CHANNEL_ID = "orange_notifications";
    private static final int NOTIFICATION_ID = 101;

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.message(context, TAG, "onReceive(...)");

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String appName = context.getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, notifications need a channel; creating it again with the same id
            // only updates its name, so this can run on every broadcast.
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(appName)
                .setAutoCancel(true);
        Bitmap bitmap = intent.getParcelableExtra("bitmap");
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
