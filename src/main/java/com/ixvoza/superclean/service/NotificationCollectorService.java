/*
 * For each posted notification from another app, reads the app label, title and text. It stores
 * them as a NotificationItem on a background thread and cancels the notification at once.
 */
package com.ixvoza.superclean.service;

import android.app.Notification;
import android.content.pm.PackageManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.ixvoza.superclean.bean.NotificationItem;
import com.ixvoza.superclean.bean.SuperCleanDatabase;

/**
 * Keeps the notifications of other apps for the notification manager and removes them from the
 * status bar.
 */
public class NotificationCollectorService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String pkg = sbn.getPackageName();
        // This app's own notifications, including the control console, are left in place.
        if (getPackageName().equals(pkg)) {
            return;
        }
        Notification notification = sbn.getNotification();
        String label = pkg;
        try {
            PackageManager pm = getPackageManager();
            label = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            // not visible to this app: the package name stands for the label
        }
        // Title and text may be null; text() keeps them null instead of turning them into "null".
        final NotificationItem item = new NotificationItem(pkg,
                text(notification.extras.getCharSequence(Notification.EXTRA_TITLE)),
                text(notification.extras.getCharSequence(Notification.EXTRA_TEXT)),
                notification.contentIntent, true, sbn.getPostTime(), null, label);
        // The database write runs off the listener callback; item is final so that the thread can
        // capture it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SuperCleanDatabase.getInstance(NotificationCollectorService.this).notificationDao()
                        .upsertAll(item);
            }
        }).start();
        // Cancelled without waiting for the write, which only needs the captured item.
        cancelNotification(sbn.getKey());
    }

    private static String text(CharSequence text) {
        return text == null ? null : text.toString();
    }
}
