/*
 * Robolectric tests for the app locker's password screen, the shake boost tool with its trial and
 * coin unlock, and the coin lottery. Setup resets the static MonitorService.unlockedPackage and
 * installs a fake game package that the locker list and the shake test's running process both
 * refer to. Settings come from the AppSettings instance shared with the activities, so what a test
 * writes there, such as the trial time or the coins, decides which screen the next activity opens.
 * enter() and clickShakeTool() drive the password screen and the Tools grid.
 */
package com.ixvoza.superclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoza.superclean.activity.LotteryActivity;
import com.ixvoza.superclean.activity.PasswordActivity;
import com.ixvoza.superclean.activity.ShakeBoostActivity;
import com.ixvoza.superclean.activity.ShakeIntroduceActivity;
import com.ixvoza.superclean.activity.ToolsActivity;
import com.ixvoza.superclean.dialog.RocketDialog;
import com.ixvoza.superclean.service.MonitorService;
import com.ixvoza.superclean.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** App locker, shake boost (trial, unlock, shake) and lottery screens. */
public class LockerShakeLotteryTest extends AppCase {
    private static final String GAME = "com.example.game";
    /**
     * The same instance the activities read, so passwords, locked apps, trial time and coins set
     * here are what they see.
     */
    private AppSettings settings;
    private PackageInfo game;

    @Before
    public void setUp() throws Exception {
        settings = AppSettings.getInstance(app);
        // The field is static and would otherwise carry one test's unlock into the next.
        MonitorService.unlockedPackage = null;

        game = new PackageInfo();
        game.packageName = GAME;
        // The locker list and the launcher entry below take this ApplicationInfo from the game
        // package.
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = GAME;
        shadowOf(app.getPackageManager()).installPackage(game);
    }

    /**
     * Types the text into the password field and presses OK in one step.
     */
    private static void enter(PasswordActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_password)).setText(text);
        activity.findViewById(R.id.btn_password_ok).performClick();
    }

    @Test
    public void passwordIsSetThenLocksAndLetsThrough() {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = GAME;
        launcher.activityInfo.name = GAME + ".Main";
        launcher.activityInfo.applicationInfo = game.applicationInfo;
        // The launcher query returns just the game, which makes it the single row in the locker
        // list.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        // With the usage-stats op ignored, the app has no usage access, which is why setting the
        // password opens the usage access settings.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);

        // set: a mismatch and a short entry store nothing; the same 4 digits twice store them
        PasswordActivity set = Robolectric.buildActivity(PasswordActivity.class,
                new Intent(app, PasswordActivity.class).putExtra("style", 0)).setup().get();
        enter(set, "1234");
        enter(set, "5678");
        enter(set, "12");
        assertNull(settings.getPassword());
        enter(set, "1234");
        enter(set, "1234");
        assertEquals("1234", settings.getPassword());
        // Storing the password also switches the locker on.
        assertTrue(settings.isAppLockerOpened());

        // the list of launchable apps; without usage access the settings screen opens
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(set).getNextStartedActivity().getAction());
        ListView list = (ListView) set.findViewById(R.id.lv_locker_apps);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        // A row built with a null convertView has the same checkbox as a shown one, and clicking
        // it adds the package to the locked set.
        list.getAdapter().getView(0, null, list).findViewById(R.id.app_item_checkbox).performClick();
        assertEquals(Collections.singleton(GAME), settings.getLockedApps());

        // enter from a lock: a wrong password keeps the screen, the right one lets the app through
        PasswordActivity lock = Robolectric.buildActivity(PasswordActivity.class,
                new Intent(app, PasswordActivity.class).putExtra("style", 1).putExtra("package", GAME)).setup().get();
        enter(lock, "0000");
        assertEquals(app.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        assertNull(MonitorService.unlockedPackage);
        enter(lock, "1234");
        assertTrue(lock.isFinishing());
        // The unlock is published through the static field that MonitorService reads.
        assertEquals(GAME, MonitorService.unlockedPackage);
    }

    /**
     * A new ToolsActivity is built on each call, so the choice between intro and shake screen
     * reflects the settings at that moment; grid item 0 is the shake tool.
     */
    private Intent clickShakeTool() {
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        ((GridView) tools.findViewById(R.id.advanced_grid_view)).performItemClick(null, 0, 0);
        return shadowOf(tools).getNextStartedActivity();
    }

    @Test
    public void trialIsOfferedOnceAndUnlockNeedsCoins() {
        Intent intent = clickShakeTool();
        assertEquals(ShakeIntroduceActivity.class.getName(), intent.getComponent().getClassName());
        ShakeIntroduceActivity intro = Robolectric.buildActivity(ShakeIntroduceActivity.class, intent).setup().get();
        View unlock = intro.findViewById(R.id.btn_shake_unlock);
        // With no coins the unlock button is disabled and a click leaves the tool locked.
        assertFalse(unlock.isEnabled());
        unlock.performClick();
        assertFalse(settings.isShakeUnlocked());
        intro.findViewById(R.id.btn_shake_trial).performClick();
        assertEquals(ShakeBoostActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // Starting the trial records when it began; that time is what Tools checks.
        assertTrue(settings.getShakeTrialTime() > 0);

        // within the trial Tools opens shake boost; after 24 hours the intro again, without a trial
        assertEquals(ShakeBoostActivity.class.getName(), clickShakeTool().getComponent().getClassName());
        // 25 hours back puts the start outside the 24-hour trial window.
        long started = System.currentTimeMillis() - 25 * 60 * 60 * 1000L;
        settings.setShakeTrialTime(started);
        intent = clickShakeTool();
        assertEquals(ShakeIntroduceActivity.class.getName(), intent.getComponent().getClassName());
        intro = Robolectric.buildActivity(ShakeIntroduceActivity.class, intent).setup().get();
        View trial = intro.findViewById(R.id.btn_shake_trial);
        assertEquals(View.GONE, trial.getVisibility());
        trial.performClick();
        // The hidden trial button does nothing when clicked: the start time is unchanged and no
        // screen starts.
        assertEquals(started, settings.getShakeTrialTime());
        assertNull(shadowOf(intro).getNextStartedActivity());

        // 100 coins unlock it for good
        settings.addCoins(100, true);
        // A fresh intro is built after the coins are added, so the unlock button is enabled this
        // time.
        intro = Robolectric.buildActivity(ShakeIntroduceActivity.class, intent).setup().get();
        intro.findViewById(R.id.btn_shake_unlock).performClick();
        assertTrue(settings.isShakeUnlocked());
        // Unlocking costs exactly the 100 coins held, leaving 0.
        assertEquals(0, settings.getTotalCoins());
        assertEquals(ShakeBoostActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shakeStopsRunningApps() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = GAME;
        // The game is the only running process, so a shake has exactly one package to stop.
        process.pkgList = new String[] {GAME};
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));

        ActivityController<ShakeBoostActivity> controller =
                Robolectric.buildActivity(ShakeBoostActivity.class).create();
        ShakeBoostActivity activity = controller.get();
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensorManager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        controller.start().resume().visible();
        assertTrue(shadowSensors.hasListener(activity));

        // resting (1 g) stops nothing; a shake (3 g) stops the running app
        float g = SensorManager.GRAVITY_EARTH;
        // A reading of 1 g along z alone is below the shake threshold, so no background process is
        // killed.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, g}).build());
        assertNull(shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        // 3 g along x counts as a shake; the shadow then records the game as the killed package.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {3 * g, 0, 0}).build());
        assertEquals(GAME, shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        // The status line reports how many apps were stopped, here 1.
        assertEquals(app.getString(R.string.shake_stopped, 1),
                ((TextView) activity.findViewById(R.id.tv_shake_status)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RocketDialog);

        // Pausing unregisters the sensor listener.
        controller.pause();
        assertFalse(shadowSensors.hasListener(activity));
    }

    @Test
    public void drawNeedsThePrice() {
        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        TextView total = (TextView) activity.findViewById(R.id.tv_lottery_total);
        // With 0 coins the draw is refused: no coins change and a toast says there are not enough.
        activity.findViewById(R.id.btn_lottery_draw).performClick();
        assertEquals(0, settings.getTotalCoins());
        assertEquals(app.getString(R.string.lottery_not_enough), ShadowToast.getTextOfLatestToast());

        settings.addCoins(60, true);
        activity.findViewById(R.id.btn_lottery_draw).performClick();
        // A draw costs 50 of the 60 coins, so the total minus the 10 left over is the prize.
        int prize = settings.getTotalCoins() - 10;
        assertTrue(prize == 10 || prize == 20 || prize == 50 || prize == 100);
        // The total label is refreshed with the new balance after the draw.
        assertEquals(app.getString(R.string.lottery_total, settings.getTotalCoins()), total.getText().toString());
    }
}
