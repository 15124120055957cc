/*
 * Base for the Robolectric tests. Before each test it resets static singletons and caches by
 * reflection, so no state leaks between tests. It also offers helpers to start activities, find
 * and click views in activities, dialogs or views, read the next started intent, and count
 * analytics events from the log. Views are always found through find, which uses the decor view of
 * an activity or dialog as the search root.
 */
package com.ixvoza.superclean;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoza.superclean.activity.ToolsActivity;
import com.ixvoza.superclean.bean.FileItem;
import com.ixvoza.superclean.bean.SuperCleanDatabase;
import com.ixvoza.superclean.utils.AppSettings;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;

import cn.instreet.business.advertise.InterstitialAdManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the app's tests (clears the static state kept between tests) and small helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    Application app;

    @Before
    public void clearStatics() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the host has no battery: announce one as a phone does
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 380));
        // Nulling these static fields makes the next getInstance call build a new one instead of
        // reusing an earlier test's instance.
        field(AppSettings.class, "instance").set(null, null);
        field(SuperCleanDatabase.class, "instance").set(null, null);
        ((Collection<?>) field(InterstitialAdManager.class, "loaded").get(InterstitialAdManager.getInstance())).clear();
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        // sortMode is static and BeansTest changes it, so each test starts from mode 0.
        FileItem.sortMode = 0;
        // Clearing the log makes events() see only this test's analytics.
        ShadowLog.clear();
    }

    static Field field(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    AppSettings settings() {
        return AppSettings.getInstance(app);
    }

    static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        // Running the tasks due now on the main looper lets work posted during setup finish before
        // the test looks.
        idle(0);
        return a;
    }

    <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    Intent intent(Class<?> cls, String key, int value) {
        return new Intent(app, cls).putExtra(key, value);
    }

    Activity host() {
        return start(ToolsActivity.class);
    }

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The next started activity, which must be of cls. */
    Intent started(Class<?> cls) {
        // When nothing was started, next() is null and this line fails with a NullPointerException
        // rather than the assertion.
        Intent i = next();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    Intent clickStarts(Object root, int id, Class<?> cls) {
        click(root, id);
        return started(cls);
    }

    Intent pickStarts(AdapterView<?> v, int position, Class<?> cls) {
        // No item view is passed; the position doubles as the item id.
        v.performItemClick(null, position, position);
        return started(cls);
    }

    void grantStorage() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Sets the memory use that MemoryUtils reads: avail of 1000. */
    protected void memory(long avail) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // With the total fixed at 1000, avail reads as thousandths: memory(250) leaves a quarter
        // free.
        info.totalMem = 1000;
        info.availMem = avail;
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /** The analytics events logged so far. */
    static String events() {
        String s = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            s += item.msg + "\n";
        }
        return s;
    }

    static int count(String text, String word) {
        // The limit -1 keeps trailing empty pieces, so a match at the end still counts:
        // count("ab_ab", "ab") splits into "", "_", "" and gives 2. word is a regular expression.
        return text.split(word, -1).length - 1;
    }

    /** A view of an activity, dialog or view. */
    static View find(Object root, int id) {
        // Any root that is neither an activity nor a dialog is cast to View.
        return (root instanceof Activity ? ((Activity) root).getWindow().getDecorView()
                : root instanceof Dialog ? ((Dialog) root).getWindow().getDecorView() : (View) root).findViewById(id);
    }

    static void click(Object root, int id) {
        find(root, id).performClick();
    }

    /** The texts of the given views, joined by spaces. */
    static String text(Object root, int... ids) {
        String s = "";
        for (int id : ids) {
            s += " " + ((TextView) find(root, id)).getText();
        }
        // substring drops the leading space added before the first text.
        return s.substring(1);
    }

    static int visibility(Object root, int id) {
        return find(root, id).getVisibility();
    }

    /** The resource an image view's picture came from, 0 for none. */
    static int res(Object root, int id) {
        // An id of 0 means root itself is the image view.
        return res(((ImageView) (id == 0 ? root : find(root, id))).getDrawable());
    }

    static int res(Drawable d) {
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }
}
