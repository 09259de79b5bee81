/*
 * Posts the reminder from a started service whose Handler re-arms a one-day timer each time it
 * fires; postNotification is also the entry point for the job-based scheduler. Each start command
 * resets the timer, so the first reminder comes one full interval after the latest start.
 */
package com.camera.function.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.camera.function.main.privacy.SplashActivity;
import com.goodcam.filter.aiface.R;

/**
 * The push notifications below API 21: while it runs, the service posts the reminder once a day.
 */
public class NotificationService extends Service {
    /**
     * 24 hours in milliseconds (86400000), used both as this timer's delay and as the job period.
     */
    static final long INTERVAL = 24 * 60 * 60 * 1000L;
    /**
     * One id, so each reminder replaces the previous one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1001;
    private final Handler handler = new Handler();
    /**
     * A single Runnable instance, so removeCallbacks can find and cancel the pending post.
     */
    private final Runnable reminder = this::postAndRepeat;

    public static void start(Context context) {
        context.startService(new Intent(context, NotificationService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, NotificationService.class));
    }

    /** The reminder; a tap on it opens the app. */
    static void postNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a notification needs a channel; creating one that already exists with
            // this id is allowed, so it runs on every post.
            manager.createNotificationChannel(new NotificationChannel("push",
                    context.getString(R.string.preference_notification_push), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "push");
        } else {
            builder = new Notification.Builder(context);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent; FLAG_IMMUTABLE keeps
        // its intent from being changed by the receiver.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, builder.setSmallIcon(R.drawable.ic_take_photo)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_push_text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps repeated start commands from queuing a second timer.
        handler.removeCallbacks(reminder);
        handler.postDelayed(reminder, INTERVAL);
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again and re-arms the timer.
        return START_STICKY;
    }

    private void postAndRepeat() {
        postNotification(this);
        handler.postDelayed(reminder, INTERVAL);
    }

    @Override
    public void onDestroy() {
        // Drops the pending reminder so nothing runs on the destroyed service.
        handler.removeCallbacks(reminder);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
