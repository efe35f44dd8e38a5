/*
 * Turns each incoming Firebase data message into a high-priority notification that opens
 * SplashActivity when tapped. The title and body come from the data map, the channel is created on
 * API 26 and above before posting, and each notification gets an id taken from the current second.
 */
package com.velnovik.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

public class MyFirebaseMessagingService  extends FirebaseMessagingService {

    /**
     * Notifications are posted to this channel id, and the channel is created with it on API 26
     * and above.
     */
    public String channelId = "databuddy_lite";
    public String channelName = "Databuddy Lite";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getData();
        // Both values come from the data payload. A message without these keys leaves them null.
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("body");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating an existing channel id again is
        // allowed, so this runs on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel nChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(nChannel);
        }

        Intent resultIntent = new Intent(this, SplashActivity.class);
        // Each message reuses request code 100 with FLAG_CANCEL_CURRENT, so the previous
        // PendingIntent is cancelled and replaced by the new one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(),100, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.rubik_png);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        builder.setColor(Color.parseColor("#1DA4E0"));
        builder.setLargeIcon(icon);
        // small icon
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(title);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        builder.setStyle(bigTextStyle);
        builder.setContentText(message);
        // tapping the notification opens the splash screen
        builder.setContentIntent(resultPendingIntent);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // The id is the current time in seconds wrapped into int range. For example, 5,000,000,000
        // s mod 2,147,483,647 = 705,032,706. Two messages in the same second share an id, and the
        // later one replaces the earlier.
        notificationManager.notify((int)(new Date().getTime() / 1000L % Integer.MAX_VALUE), builder.build());
    }
}
