/*
 * Keeps one ongoing console notification, listens for power connection and screen unlock, and
 * polls once a second for locked apps. The receiver and the handler loop are set up in onCreate
 * and removed in onDestroy. The unlock state is the static unlockedPackage, which is cleared here
 * when some other app comes to the front. PasswordActivity is started with the package that needs
 * guarding.
 */
package com.ixvoza.superclean.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.activity.ChargingActivity;
import com.ixvoza.superclean.activity.CleanDialogActivity;
import com.ixvoza.superclean.activity.PasswordActivity;
import com.ixvoza.superclean.app.SuperCleanApplication;
import com.ixvoza.superclean.utils.AppSettings;
import com.ixvoza.superclean.utils.MemoryUtils;
import com.ixvoza.superclean.view.ControlConsoleViews;

/**
 * Runs while the app is bound to it: shows the control console notification, opens the charging
 * and clean prompts, and guards the locked apps.
 */
public class MonitorService extends Service {
    private static final String CHANNEL_ID = "console";
    /**
     * Every post uses this same id, so a new console replaces the old one instead of stacking.
     */
    private static final int CONSOLE_ID = 1;

    /**
     * The locked app whose password was just entered; it is let through until it leaves the
     * front.
     */
    public static String unlockedPackage;

    /**
     * Bound to the looper of the thread that creates the service, the main thread, so lockCheck
     * runs there too.
     */
    private final Handler handler = new Handler();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only two actions are registered, so the else branch is ACTION_USER_PRESENT, the
            // screen being unlocked.
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                startScreen(new Intent(context, ChargingActivity.class));
            } else {
                postConsole();
                // The check is strictly above 0.8: at 0.85 with the app in the background the
                // clean prompt opens, at 0.8 it does not.
                if (!SuperCleanApplication.instance.isInForeground()
                        && MemoryUtils.getMemoryPercent(context) > 0.8f) {
                    startScreen(new Intent(context, CleanDialogActivity.class));
                }
            }
        }
    };

    private final Runnable lockCheck = new Runnable() {
        @Override
        public void run() {
            if (AppSettings.getInstance(MonitorService.this).isAppLockerOpened()) {
                checkLockedApp();
            }
            // Rescheduled even while the locker is off, so turning it on takes effect within a
            // second without restarting the service.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Channels exist from API 26 on and must be created before anything is posted to
        // CHANNEL_ID; older systems ignore the channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        postConsole();

        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(receiver, filter);
        handler.post(lockCheck);
    }

    /**
     * Posts the console with the current memory level, in place of the one shown before.
     */
    private void postConsole() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        ControlConsoleViews views = new ControlConsoleViews(this);
        views.updateBoostLevel(MemoryUtils.getMemoryPercent(this), this);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.boost_icon_small)
                .setContent(views)
                .setOngoing(true)
                .build();
        manager.notify(CONSOLE_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A plain Binder with no methods: binding only keeps the service running and gives clients
        // nothing to call.
        return new Binder();
    }

    @Override
    public void onDestroy() {
        // Without this, the self-posting lockCheck would keep running after the service ends.
        handler.removeCallbacks(lockCheck);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Asks for the password when a locked app other than the one just let through is in front.
     */
    private void checkLockedApp() {
        UsageStatsManager usage = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Looks at the last 3000 ms while polling every second, so each app switch is seen by up
        // to three checks. The last MOVE_TO_FOREGROUND wins. If there was no switch in the window,
        // foreground stays null and nothing changes.
        UsageEvents events = usage.queryEvents(now - 3000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String foreground = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foreground = event.getPackageName();
            }
        }
        // this app's own password screen does not count as the locked app leaving the front
        if (foreground == null || foreground.equals(unlockedPackage)
                || foreground.equals(getPackageName())) {
            return;
        }
        // Any other app in front ends the unlock: unlock A, switch to B, go back to A, and A asks
        // for the password again.
        unlockedPackage = null;
        if (AppSettings.getInstance(this).getLockedApps().contains(foreground)) {
            Intent intent = new Intent(this, PasswordActivity.class);
            intent.putExtra("style", 1);
            intent.putExtra("package", foreground);
            startScreen(intent);
        }
    }

    private void startScreen(Intent intent) {
        // Needed to start an activity from a service, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
