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

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Date;

import q.h.e.g;
import q.h.e.h;

import s1.g.b.p.b;

public class MyFirebaseMessagingService  extends FirebaseMessagingService {

    public String channelId = "databuddy_lite";
    public String channelName = "Databuddy Lite";

    @Override
    public void a(b remoteMessage) {
        remoteMessage.o();
        String title = (String) remoteMessage.o().get("title");
        String message = (String) remoteMessage.o().get("body");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel nChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(nChannel);
        }

        Intent resultIntent = new Intent(this, SplashActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(),100, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.rubik_png);
        h builder = new h(getApplicationContext(), channelId);
        builder.a(Color.parseColor("#1DA4E0"));
        builder.a(icon);
        // small icon
        builder.N.icon = R.mipmap.ic_launcher;
        builder.b(title);
        g bigTextStyle = new g();
        bigTextStyle.a(message);
        builder.a(bigTextStyle);
        builder.a(message);
        // tapping the notification opens the splash screen
        builder.f = resultPendingIntent;
        builder.a(true);
        builder.b(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        builder.l = 1;
        notificationManager.notify((int)(new Date().getTime() / 1000L % Integer.MAX_VALUE), builder.a());
    }
}
