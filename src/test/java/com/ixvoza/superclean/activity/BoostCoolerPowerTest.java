/*
 * Runs the boost, cooler and power-saving flows end to end under Robolectric, starting from
 * HomeActivity and following each started intent into the next screen. run() fills the package
 * manager and the shadow ActivityManager with fake apps and their processes. press() clicks a view
 * and builds whatever activity the click started, and open() builds an activity straight from an
 * intent. Assertions check screen texts, the last package the shadow recorded as killed, finishing
 * state, and the coin and interstitial counters AppSettings keeps. Between steps, tests change
 * memory, battery temperature and the process list where they need a different offer.
 */
package com.ixvoza.superclean.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoza.superclean.AppCase;
import com.ixvoza.superclean.R;
import com.ixvoza.superclean.utils.AppSettings;
import com.ixvoza.superclean.utils.DisplayUtils;
import com.ixvoza.superclean.view.AdSelfItemView;
import com.ixvoza.superclean.view.SmallMark;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.instreet.business.advertise.InterstitialAdManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Boost, cooler and power saving as a user reaches them from HomeActivity, and the result screen.
 */
public class BoostCoolerPowerTest extends AppCase {
    /**
     * The test application, used for installs, broadcasts, settings and the started-activity check
     * in exit.
     */
    private Application app;
    /**
     * run() sets this shadow's processes, and getBackgroundPackage reports the last package passed
     * to killBackgroundProcesses.
     */
    private ShadowActivityManager am;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        am = shadowOf((ActivityManager) app.getSystemService(Activity.ACTIVITY_SERVICE));
        // memory is inherited from AppCase and runs before every test. The tests that expect
        // "Memory usage is 90%" run with this value, and memory(300) later changes what the home
        // back press offers.
        memory(100);
    }

    /** Installs the packages and makes each run in its own process, with this app's process. */
    private void run(String... pkgs) {
        // The list is rebuilt on every call, so run() with no packages leaves only this app's
        // process; fake apps from earlier calls stay installed but stop running.
        List<RunningAppProcessInfo> processes = new ArrayList<>();
        // This app's own process comes first with pid 1, and every fake app shares pid 2.
        processes.add(new RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()}));
        for (String pkg : pkgs) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // The label is the package name, so any screen that lists app names shows these
            // strings.
            info.applicationInfo.nonLocalizedLabel = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
            processes.add(new RunningAppProcessInfo(pkg, 2, new String[]{pkg}));
        }
        am.setProcesses(processes);
    }

    /** Presses the view and starts the activity it opened. */
    private ActivityController<Activity> press(Activity from, int id) {
        from.findViewById(id).performClick();
        // Runs the work the click posted before the started intent is read. getNextStartedActivity
        // removes the intent from the queue, and a click that started nothing gives null, which
        // makes open fail.
        shadowOf(getMainLooper()).idle();
        return open(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private ActivityController<Activity> open(Intent intent) {
        try {
            // The class comes from the intent's component, so callers need not know which screen a
            // click leads to. The cast is unchecked because forName returns a wildcard class.
            Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, postCreate, resume and visible, and the idle after it lets
            // posted work run.
            ActivityController<Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            shadowOf(getMainLooper()).idle();
            return controller;
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion, so callers don't have to declare the
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void boostStopsCheckedAppsAndResultGivesDailyMarks() {
        // Two fake apps give the boost list its two rows.
        run("com.example.alpha", "com.example.beta");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Activity boost = press(home.get(), R.id.ll_boost).get();
        // Home is paused and stopped as it would be under the boost screen, so restart().resume()
        // below takes its return path.
        home.pause().stop();
        assertEquals("Memory usage is 90%", text(boost, R.id.tv_percent));
        assertEquals(2, ((ListView) boost.findViewById(R.id.listview_detail)).getAdapter().getCount());

        // the ad SDK is ready half a second after the start, and the application loads the interstitials
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        Activity result = press(boost, R.id.btn_boost).get();
        // With both apps stopped, the shadow reports beta, the last one killed.
        assertEquals("com.example.beta", am.getBackgroundPackage());
        assertTrue(boost.isFinishing());
        assertEquals("2 apps stopped", text(result, R.id.tv_result));
        ViewGroup features = (ViewGroup) ((ViewGroup) result.findViewById(R.id.sv_features)).getChildAt(0);
        // The scroll view's single child holds six feature items, and none of them is titled Phone
        // Boost, the feature just used.
        assertEquals(6, features.getChildCount());
        for (int i = 0; i < 6; i++) {
            AdSelfItemView item = (AdSelfItemView) features.getChildAt(i);
            assertFalse("Phone Boost".equals(((TextView) item.findViewById(R.id.tv_self_ad_title)).getText().toString()));
        }

        // Back home after the result screen: the interstitial is shown from the loaded unit.
        AppSettings settings = AppSettings.getInstance(app);
        // No interstitial is counted while the result screen is up. Returning home raises the
        // count to 1, and the stub's show removes the unit, so it is no longer loaded.
        assertEquals(0, settings.getInterstitialShowCount());
        home.restart().resume();
        assertEquals(1, settings.getInterstitialShowCount());
        assertFalse(InterstitialAdManager.getInstance().isLoaded("YOUR_AD_UNIT_ID_5"));
        assertEquals(2, settings.getOptimizeType());

        // After this one boost run, the coins dialog shows marks 1 and 2 on, mark 3 off and 20
        // coins.
        home.get().findViewById(R.id.ll_coins).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(((SmallMark) dialog.findViewById(R.id.green_mark1)).getMarkOn());
        assertTrue(((SmallMark) dialog.findViewById(R.id.green_mark2)).getMarkOn());
        assertFalse(((SmallMark) dialog.findViewById(R.id.green_mark3)).getMarkOn());
        assertEquals("20", ((TextView) dialog.findViewById(R.id.tv_coins_number)).getText().toString());
    }

    @Test
    public void dailyMarksPayOncePerDay() {
        AppSettings settings = AppSettings.getInstance(app);
        // Opening the same type-4 result intent twice leaves only 20 coins, which shows the second
        // open paid nothing.
        Intent intent = new Intent(app, OptimizeActivity.class).putExtra("type", 4).putExtra("result", "done");
        open(intent);
        open(intent);
        assertEquals(20, settings.getTotalCoins());
        // A mark set yesterday, or at midnight, pays again today.
        settings.setGreenMark4Time(DisplayUtils.getDayStartMillis(System.currentTimeMillis()));
        open(intent);
        // putExtra changes the same intent, so this open uses type 5. Together the last two opens
        // raise the total from 20 to 30.
        open(intent.putExtra("type", 5));
        assertEquals(30, settings.getTotalCoins());
    }

    @Test
    public void coolerShowsBatteryTemperatureAndDrop() {
        run("com.example.alpha");
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 423 is 42.3 and the screen shows
        // 42°C. The broadcast is sticky, so it is delivered to receivers registered later.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 423));
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity scan = press(home, R.id.ll_cooler).get();
        assertEquals("42°C", text(scan, R.id.tv_temp));

        Activity down = press(scan, R.id.btn_cool).get();
        int drop = down.getIntent().getIntExtra("reducedTemp", 0);
        // The drop varies between runs. The test accepts 5 or 6 and reuses whichever value the
        // intent carries.
        assertTrue(drop == 5 || drop == 6);
        assertEquals("42°C", text(down, R.id.tv_temp));
        assertEquals("Can cool down by " + drop + "°C", text(down, R.id.tv_drop));

        Activity result = press(down, R.id.btn_cool).get();
        // alpha is the only fake app, so it is the one killed. The result screen gets type 4 and
        // shows 42 minus the drop.
        assertEquals("com.example.alpha", am.getBackgroundPackage());
        assertEquals(4, result.getIntent().getIntExtra("type", 0));
        assertEquals("CPU temperature is " + (42 - drop) + "°C", text(result, R.id.tv_result));
    }

    @Test
    public void powerSaveLeadsThroughFakePowerSaveToResult() {
        run("com.example.alpha", "com.example.beta");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity power = press(home, R.id.ll_battery).get();
        ListView list = (ListView) power.findViewById(R.id.listview_detail);
        // Toggles the checkbox in the list's second child view. Afterwards alpha is the last app
        // killed and the next screen counts one app.
        list.getChildAt(1).findViewById(R.id.app_item_checkbox).performClick();

        Activity fake = press(power, R.id.btn_improve).get();
        assertEquals("com.example.alpha", am.getBackgroundPackage());
        assertTrue(power.isFinishing());
        assertEquals("1 apps are draining the battery", text(fake, R.id.tv_count));
        // The tip is visible here with one app, but the home back test expects it GONE with two.
        assertEquals(View.VISIBLE, fake.findViewById(R.id.tv_tip).getVisibility());

        Activity result = press(fake, R.id.btn_improve).get();
        assertEquals(5, result.getIntent().getIntExtra("type", 0));
        assertEquals("Battery life extended", text(result, R.id.tv_result));
    }

    @Test
    public void homeBackOffersTheFirstOfBoostCoolingAndPowerSaving() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first back press does not finish home. It shows the exit dialog, here offering boost
        // at 90% usage.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(0.9f, exit("Memory usage is 90%", BoostActivity.class).getFloatExtra("percent", 0), 0.001f);
        // After memory(300), the next dialog offers cooling instead of boost.
        memory(300);
        home.onBackPressed(); // the battery is at 38 °C
        assertEquals(38, exit("CPU temperature is 38°C", CoolerDownActivity.class).getIntExtra("CpuTemp", 0));
        // At 30.0 °C and with two apps running, the offer moves on to power saving. Once no other
        // process is left, a back press finishes home.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        run("com.example.alpha", "com.example.beta");
        home.onBackPressed();
        Activity fake = open(exit("2 apps are draining the battery", FakePowerSaveActivity.class)).get();
        assertEquals("2 apps are draining the battery", text(fake, R.id.tv_count));
        assertEquals(View.GONE, fake.findViewById(R.id.tv_tip).getVisibility());
        run();
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Checks the exit dialog's title, presses its right button and returns what it started. */
    private Intent exit(String title, Class<?> target) {
        // Each call consumes one intent from the application's started-activity queue, so calls
        // must follow the dialogs in order.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialog_right_choice).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void cleanDialogOffersBoost() {
        Activity dialog = Robolectric.buildActivity(CleanDialogActivity.class).setup().get();
        assertEquals("Memory usage is 90%", text(dialog, R.id.tv_memory));
        Activity boost = press(dialog, R.id.btn_boost).get();
        // The percent extra is the fraction 0.9, not the 90 shown.
        assertEquals(0.9f, boost.getIntent().getFloatExtra("percent", 0), 0.001f);
        assertTrue(dialog.isFinishing());

        Activity other = Robolectric.buildActivity(CleanDialogActivity.class).setup().get();
        // Cancel finishes the dialog activity too, without starting anything the test reads.
        other.findViewById(R.id.btn_cancel).performClick();
        assertTrue(other.isFinishing());
    }
}
