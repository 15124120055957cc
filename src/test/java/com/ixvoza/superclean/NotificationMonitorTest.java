/*
 * Robolectric tests for the notification listener and its manager screen, and for MonitorService's
 * ongoing console notification, its charging and clean-dialog prompts and its app lock. post()
 * registers a StatusBarNotification with the shadow service and hands it to the listener, and the
 * stored rows are read back through the DAO on a separate thread. Because storing and list loading
 * finish between looper idles, waitFor() polls a condition while idling the main looper. The
 * service tests drive broadcasts, memory info and usage events through shadows, then read the
 * activity the service started or re-render the console.
 */
package com.ixvoza.superclean;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoza.superclean.activity.BoostActivity;
import com.ixvoza.superclean.activity.ChargingActivity;
import com.ixvoza.superclean.activity.CleanDialogActivity;
import com.ixvoza.superclean.activity.CoolerScanActivity;
import com.ixvoza.superclean.activity.HomeActivity;
import com.ixvoza.superclean.activity.JunkScanActivity;
import com.ixvoza.superclean.activity.NotificationManagerActivity;
import com.ixvoza.superclean.activity.PasswordActivity;
import com.ixvoza.superclean.activity.PermissionDialogActivity;
import com.ixvoza.superclean.activity.PowerSaveActivity;
import com.ixvoza.superclean.bean.NotificationItem;
import com.ixvoza.superclean.bean.SuperCleanDatabase;
import com.ixvoza.superclean.service.MonitorService;
import com.ixvoza.superclean.service.NotificationCollectorService;
import com.ixvoza.superclean.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notification listener and manager, and MonitorService's console, prompts and app lock.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationMonitorTest {
    /**
     * The application instance for all shadows, broadcasts and started-activity checks; this class
     * runs with RobolectricTestRunner directly.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void postedNotificationsAreStoredListedNewestFirstAndCleaned() throws Exception {
        // without access the screen leads to the listener settings with the guide over them
        NotificationManagerActivity activity = Robolectric.buildActivity(NotificationManagerActivity.class).setup().get();
        // Without listener access the list stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_list).getVisibility());
        activity.findViewById(R.id.btn_access).performClick();
        // the latest started screen comes first: the guide over the settings
        assertEquals(PermissionDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The settings screen is started by this action string.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.other.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        // The stored label comes from this nonLocalizedLabel, as the assertion on "Chat" shows.
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(chat);
        NotificationCollectorService service = Robolectric.buildService(NotificationCollectorService.class).create().get();
        // Post times 1000, 2000 and 3000 ms also become the notification ids through post().
        StatusBarNotification old = post(service, "com.other.chat", "Old", 1000);
        post(service, "com.other.chat", "New", 2000);
        post(service, app.getPackageName(), "Mine", 3000);
        // the other app's two are cancelled; this app's own is neither kept nor cancelled
        assertEquals(1, service.getActiveNotifications().length);
        assertEquals(app.getPackageName(), service.getActiveNotifications()[0].getPackageName());
        // Writes to the database finish after the post calls return; this app's own notification
        // is not stored, so the count stops at 2.
        waitFor(() -> stored().size() == 2);
        assertEquals("Chat", stored().get(0).getLabel());
        // The first stored row is the later post, with the content text post() built from its
        // title.
        assertEquals("New text", stored().get(0).getContent());

        // Listing this service in enabled_notification_listeners grants access, so the new
        // activity shows its list.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationCollectorService.class).flattenToString());
        activity = Robolectric.buildActivity(NotificationManagerActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_notifications);
        // The adapter fills after a load that finishes between idles.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("New", title(list, 0));
        assertEquals("Old", title(list, 1));
        // Each item keeps the original post time, 1000 ms for "Old".
        assertEquals(old.getPostTime(), ((NotificationItem) list.getAdapter().getItem(1)).getTime());

        // Cleaning clears both the shown list and the stored rows.
        activity.findViewById(R.id.btn_clean).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, stored().size());
    }

    @Test
    public void boundServicePostsConsoleWhoseButtonsOpenScreens() {
        // Binding the created service is what posts the console.
        Robolectric.buildService(MonitorService.class).create().bind();
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        // The console is posted as an ongoing notification.
        assertTrue((posted.get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Applying the RemoteViews inflates real views whose clicks fire their pending intents,
        // which the application shadow records as started activities.
        View console = posted.get(0).contentView.apply(app, new FrameLayout(app));
        int[] ids = {R.id.ll_home, R.id.ll_clean, R.id.ll_cooling, R.id.ll_battery, R.id.ll_boost};
        Class<?>[] screens = {HomeActivity.class, JunkScanActivity.class, CoolerScanActivity.class,
                PowerSaveActivity.class, BoostActivity.class};
        for (int i = 0; i < ids.length; i++) {
            console.findViewById(ids[i]).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each button marks its launch with fromWhere 1.
            assertEquals(1, started.getIntExtra("fromWhere", 0));
        }
    }

    @Test
    public void powerConnectedOpensChargingWithBatteryLevel() {
        // The intent is sticky, so the charging screen reads it when it registers later: level 21
        // of scale 50 is 21 × 100 / 50 = 42%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 21)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        Robolectric.buildService(MonitorService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Idling delivers the power-connected broadcast to the service's receiver.
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargingActivity.class.getName(), started.getComponent().getClassName());
        ChargingActivity charging = Robolectric.buildActivity(ChargingActivity.class, started).setup().get();
        assertEquals("Battery 42%", ((TextView) charging.findViewById(R.id.tv_battery_level)).getText().toString());
        assertEquals("Charging", ((TextView) charging.findViewById(R.id.tv_charging_state)).getText().toString());
    }

    @Test
    public void userPresentOpensCleanDialogOnlyInBackgroundWithHighMemory() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 1000;
        // Used memory is (1000 − 100) / 1000 = 90%, the level the console shows.
        memory.availMem = 100;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        Robolectric.buildService(MonitorService.class).create();
        assertEquals("90%", consoleLevel());
        ActivityController<NotificationManagerActivity> front = Robolectric.buildActivity(NotificationManagerActivity.class).setup();
        userPresent();
        // With one of the app's activities resumed in front, no prompt opens.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once that activity is stopped the app is in the background and the prompt opens.
        front.pause().stop();
        userPresent();
        assertEquals(CleanDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // At 300 free the level is (1000 − 300) / 1000 = 70%, and no prompt opens at that level.
        memory.availMem = 300;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        userPresent();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("70%", consoleLevel());
    }

    @Test
    public void lockedAppInFrontAsksForPasswordUntilUnlocked() {
        MonitorService.unlockedPackage = null;
        AppSettings settings = AppSettings.getInstance(app);
        settings.setAppLockerOpened(true);
        settings.setLockedApps(Collections.singleton("com.other.bank"));
        UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
        // A foreground move 100 ms ago makes the locked app the one in front when the service
        // checks.
        shadowOf(usage).addEvent("com.other.bank", System.currentTimeMillis() - 100, UsageEvents.Event.MOVE_TO_FOREGROUND);
        Robolectric.buildService(MonitorService.class).create();
        // Idling runs the service's first check, which opens the password screen in lock mode for
        // that app.
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("style", 0));
        assertEquals("com.other.bank", started.getStringExtra("package"));

        MonitorService.unlockedPackage = "com.other.bank";
        // A second of looper time runs the check again; with the app unlocked no new prompt
        // starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(usage).addEvent("com.other.launcher", System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Once another package comes to the front, the unlock is cleared and the app locks again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(MonitorService.unlockedPackage);
    }

    /** The memory level on the console posted last. */
    private String consoleLevel() {
        Notification console = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The console is re-rendered and its tv_temp view holds the memory level.
        return ((TextView) console.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_temp)).getText().toString();
    }

    private void userPresent() {
        // Idling after the broadcast lets the service's receiver act before the caller checks.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(getMainLooper()).idle();
    }

    private StatusBarNotification post(NotificationCollectorService service, String pkg, String title, long time) {
        // Content text is the title plus " text", which is how the stored content is checked.
        Notification notification = new Notification.Builder(app, "c").setContentTitle(title).setContentText(title + " text").build();
        // The post time doubles as the id, with no tag, this process's uid and user.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, (int) time, null, Process.myUid(), 0,
                notification, Process.myUserHandle(), null, time);
        // It is made active first, so getActiveNotifications includes it unless the service
        // cancels it.
        shadowOf(service).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
        return sbn;
    }

    private String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    private List<NotificationItem> stored() throws Exception {
        // The DAO query runs on a new thread and get() blocks for its result, so the query never
        // runs on the test's main thread.
        FutureTask<List<NotificationItem>> task = new FutureTask<>(() -> SuperCleanDatabase.getInstance(app).notificationDao().getAll());
        new Thread(task).start();
        return task.get();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 × 50 ms, running main-looper tasks between sleeps, then asserts once
        // more so a timeout fails.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
