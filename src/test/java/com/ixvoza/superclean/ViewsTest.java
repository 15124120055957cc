/*
 * Builds the custom views directly, mostly in a host activity or the application, and checks what
 * they show, draw and start. drawn collects every string handed to Canvas.drawText on a 1-by-1
 * bitmap, so drawn text can be compared without reading pixels. Several tests feed setters
 * out-of-range values and assert that the earlier value survives.
 */
package com.ixvoza.superclean;

import android.app.Activity;
import android.graphics.*;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.ixvoza.superclean.activity.*;
import com.ixvoza.superclean.bean.AppItem;
import com.ixvoza.superclean.utils.DisplayUtils;
import com.ixvoza.superclean.view.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

/** The first commit's custom views and their rules. */
public class ViewsTest extends AppCase {

    /**
     * A one-attribute set that stands in for the XML a view would be inflated from.
     */
    private static AttributeSet attrs(int attr, String value) {
        return Robolectric.buildAttributeSet().addAttribute(attr, value).build();
    }

    /** The texts a view draws. */
    static String drawn(View v) {
        final StringBuilder s = new StringBuilder();
        // Only this drawText overload is captured; a space follows each text, so results read like
        // "1.5 MB ".
        v.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                s.append(text).append(' ');
            }
        });
        return s.toString();
    }

    @Test
    public void controlConsoleShowsTheBoostLevelAndOpensItsScreens() {
        ControlConsoleViews console = new ControlConsoleViews(app);
        console.setCleanDotVisible(true);
        View v = console.apply(app, new FrameLayout(app));
        // Paired by index: 0.736 gives level 3 and 74%, 0.3 gives level 1 with the text hidden,
        // 0.5 level 2, 0.9 level 4, and 1.2 is refused so 0.9 stays.
        float[] percents = {0.736f, 0.3f, 0.5f, 0.9f, 1.2f};
        int[] levels = {R.mipmap.boost_level3, R.mipmap.boost_level1, R.mipmap.boost_level2, R.mipmap.boost_level4,
                R.mipmap.boost_level4};
        String texts = "";
        for (int i = 0; i < percents.length; i++) {
            console.updateBoostLevel(percents[i], app);
            console.reapply(app, v);
            assertEquals(levels[i], res(v, R.id.img_boost));
            // A hidden temperature text is recorded as "-".
            texts += visibility(v, R.id.tv_temp) == View.VISIBLE ? text(v, R.id.tv_temp) + " " : "- ";
        }
        assertEquals("74% - 50% 90% 90% ", texts); // 1.2 is refused
        console.setCleanDotVisible(false);
        console.setBatteryDotVisible(true);
        console.reapply(app, v);
        assertEquals(View.INVISIBLE, visibility(v, R.id.img_dot_clean));
        assertEquals(View.VISIBLE, visibility(v, R.id.img_dot_battery));
        int[] ids = {R.id.ll_home, R.id.ll_clean, R.id.ll_cooling, R.id.ll_battery};
        Class<?>[] targets = {HomeActivity.class, JunkScanActivity.class, CoolerScanActivity.class, PowerSaveActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // fromWhere 1 marks a jump from the console.
            assertEquals(1, clickStarts(v, ids[i], targets[i]).getIntExtra("fromWhere", 0));
        }
        console.updateBoostLevel(0.6f, app);
        console.reapply(app, v);
        // Boost receives the level last set, 0.6.
        assertEquals(0.6f, clickStarts(v, R.id.ll_boost, BoostActivity.class).getFloatExtra("percent", 0), 0.001f);
    }

    @Test
    public void adListLayoutListsTheUnflaggedFeaturesThatOpenTheirScreens() {
        Activity host = host();
        // The entry flagged true is left out, so four flags give three rows.
        AdListLayout list = new AdListLayout(host, new boolean[]{false, true, false, false}, 1);
        assertEquals(3, list.getChildCount());
        int[] titles = {R.string.big_file_clean, R.string.boost_title, R.string.junk_clean};
        Class<?>[] targets = {BigFilePermissionActivity.class, BoostActivity.class, JunkPermissionInstructionActivity.class};
        for (int i = 0; i < 3; i++) {
            assertEquals(host.getString(titles[i]), text(list.getChildAt(i), R.id.tv_self_ad_title));
            list.getChildAt(i).performClick();
            started(targets[i]);
        }
        // Opening a feature finishes the host screen.
        assertTrue(host.isFinishing());
        assertTrue(events().contains("optimize_to_boost"));
        memory(300);
        list.getChildAt(1).performClick(); // no percent given: Boost reads the memory use
        // With no percent extra, Boost shows the memory figure, 70% after memory(300).
        assertEquals("Memory usage is 70%", text(start(BoostActivity.class, started(BoostActivity.class)), R.id.tv_percent));
        grantStorage();
        new AdSelfItemView(host, 0).performClick();
        started(BigFilesActivity.class);
        // Built with the application rather than an activity, so no click listener is set; type 6
        // shows the notification title.
        AdSelfItemView item = new AdSelfItemView(app, 6); // not in an activity: no click
        item.setType(9); // ignored
        assertEquals(app.getString(R.string.notification_title), text(item, R.id.tv_self_ad_title));
        assertFalse(item.hasOnClickListeners());
        assertEquals(app.getString(R.string.junk_clean), text(new AdSelfItemView(app, 3), R.id.tv_self_ad_title));
    }

    @Test
    public void runningAppFoldViewCountsTheCheckedAppsAndFolds() {
        Activity host = host();
        RunningAppFoldView fold = new RunningAppFoldView(host, attrs(R.attr.fold_title, "Running apps"));
        // Giving it a parent provides the layout params whose height is checked at the end.
        new LinearLayout(host).addView(fold);
        final int[] count = {-1};
        // The listener receives the number of checked apps.
        fold.setFoldViewListener(n -> count[0] = n);
        List<AppItem> apps = new ArrayList<>(Arrays.asList(new AppItem("a", "A", null, true),
                new AppItem("b", "B", null, true), new AppItem("c", "C", null, true)));
        fold.setAppList(apps);
        apps.clear(); // the view keeps its own copy
        fold.setAppList(fold.getAppList()); // its own list handed back
        assertEquals("Running apps 3", text(fold, R.id.tv_title, R.id.tv_total_num));
        ListView list = (ListView) find(fold, R.id.listview_detail);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("B", text(row, R.id.tv_app_name));
        // Unchecking B drops the shown total and the listener's count to 2.
        click(row, R.id.app_item_checkbox);
        assertFalse(fold.getAppList().get(1).isChecked());
        assertEquals("2 2", text(fold, R.id.tv_total_num) + " " + count[0]);
        // With some but not all checked, the master box shows checkbox_green.
        assertEquals(R.mipmap.checkbox_green, res(fold, R.id.img_three_status_checkbox)); // the master box
        click(fold, R.id.checkbox); // from partly checked to all
        assertTrue(fold.getAppList().get(1).isChecked());
        click(fold, R.id.checkbox);
        // With none checked the number shows all three again, in grey, and the listener gets 0.
        assertEquals("3 0", text(fold, R.id.tv_total_num) + " " + count[0]);
        assertEquals(host.getResources().getColor(R.color.grey_text_color),
                ((TextView) find(fold, R.id.tv_total_num)).getCurrentTextColor());
        // Tapping the title folds the list: the total row shows and the list is gone.
        click(fold, R.id.rl_title);
        View total = find(fold, R.id.ll_total);
        assertEquals(View.VISIBLE + " " + View.GONE, total.getVisibility() + " " + list.getVisibility());
        // measure(0, 0) is unspecified in both directions, giving the row its natural height for
        // the check below.
        total.measure(0, 0);
        assertEquals(DisplayUtils.dpToPx(host, 50) + total.getMeasuredHeight(), fold.getLayoutParams().height);
    }

    @Test
    public void titleBarAndNumberTextFollowTheirAttributes() {
        Activity host = host();
        // Icon as a resource reference, title text and an ARGB colour, as XML would give them.
        CustomTitleBar bar = new CustomTitleBar(host, Robolectric.buildAttributeSet().addAttribute(R.attr.left_icon,
                "@mipmap/arrow_up").addAttribute(R.attr.title_text, "Files").addAttribute(R.attr.title_text_color,
                "#ff00ff00").build());
        final int[] backs = {0};
        bar.setOnLeftIconClickListener(() -> backs[0]++);
        click(bar, R.id.img_left);
        assertEquals("Files 1", text(bar, R.id.tv_title) + " " + backs[0]);
        assertEquals(0xff00ff00, ((TextView) find(bar, R.id.tv_title)).getCurrentTextColor());
        // No right icon was set, so it has no click listener.
        assertFalse(find(bar, R.id.img_right).hasOnClickListeners());
        // Only the suffix attribute is given, so the text is just "%".
        NumberTextView number = new NumberTextView(host, attrs(R.attr.suffix, "%")); // no number: not shown
        number.setNumber(-1); // ignored
        assertEquals("%", number.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pairTextAndProcessLineRedrawForChangesMadeAfterLayout() {
        final int[] redraws = {0};
        // invalidate is overridden to count redraws instead of scheduling them.
        DoubleColorsTextView pair = new DoubleColorsTextView(app) {
            @Override
            public void invalidate() {
                redraws[0]++;
            }
        };
        pair.layout(0, 0, 200, 50);
        pair.setTexts("wide", "i");
        pair.setColors(Color.RED, Color.BLUE);
        pair.setTextSizes(40, 40);
        // Each of the three setters, called after layout, redraws once.
        assertEquals(3, redraws[0]);
        final float[] ends = new float[2]; // the first text's left edge, the second's right edge
        final Paint sized = new Paint();
        sized.setTextSize(40);
        pair.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // The right edge of "i" and x minus the width of "wide", both measured at size 40,
                // so the check also proves the new size was used.
                ends["i".equals(text) ? 1 : 0] = "i".equals(text) ? x + sized.measureText(text) : x - sized.measureText(text);
            }
        });
        // If the pair of width W is centred in 200, its ends are 100 - W/2 and 100 + W/2, which
        // sum to 200.
        assertEquals(200, ends[0] + ends[1], 0.5f); // centered at the new size

        ProcessLine line = new ProcessLine(app);
        line.setPercent(0.5f); // before layout
        line.layout(0, 0, 200, 10);
        Bitmap bitmap = Bitmap.createBitmap(200, 10, Bitmap.Config.ARGB_8888);
        line.draw(new Canvas(bitmap));
        int start = app.getResources().getColor(R.color.low_green);
        // The left end of the midline has low_green's green channel within 8, so the percent set
        // before layout was kept.
        assertEquals(Color.green(start), Color.green(bitmap.getPixel(0, 5)), 8);
    }

    @Test
    public void boostButtonClicksOnlyForAPressStartedAndEndedInside() {
        BoostButton button = new BoostButton(app, null, 0);
        button.layout(0, 0, 100, 50);
        final int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);
        // Pairs of down then up: inside then inside, inside then released outside at x = 150, and
        // down on the left edge then up inside.
        float[][] touches = {{10, 10}, {20, 20}, {10, 10}, {150, 10}, {0, 10}, {20, 20}}; // down, up, ...
        String images = "";
        for (int i = 0; i < touches.length; i++) {
            // Even indices send ACTION_DOWN and odd ones ACTION_UP.
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, i % 2 == 0 ? ACTION_DOWN : ACTION_UP, touches[i][0], touches[i][1], 0));
            images += res(button, 0) == R.mipmap.button_click ? "p" : "-";
        }
        assertEquals("p-p---", images); // released outside, pressed on the edge
        // Only the first pair is a press started and ended inside, so one click.
        assertEquals(1, clicks[0]);
    }

    @Test
    public void sizeViewsShowFormattedSizesAndKeepTheirRanges() {
        Activity host = host();
        JunkCircle circle = new JunkCircle(host);
        circle.layout(0, 0, 400, 400);
        // 1500 kB shows as "1.5 MB"; the following 0 is ignored.
        circle.setJunkSize(1500); // kB
        circle.setJunkSize(0);
        assertTrue(drawn(circle).startsWith("1.5 MB "));
        // The file size is taken in bytes, 2500 showing "2.5 KB", and leaves the junk size at
        // 1500.
        circle.setFileSize(2500);
        assertTrue(drawn(circle).startsWith("2.5 KB "));
        assertEquals(1500, circle.getJunkSize());
        circle.setPercent(1.5f);
        circle.setSweepAngle(481);
        circle.setRingAngle(-1);
        // Percent 1.5, sweep 481 and ring -1 are all refused, so each stays 0 and the sum is 0.
        assertEquals(0, circle.getPercent() + circle.getSweepAngle() + circle.getRingAngle(), 0);

        TitleTotalView total = new TitleTotalView(host);
        total.setStartByteSize(800);
        total.setByteSize(200);
        total.setByteSize(1001); // ignored
        // 200 of the 800-byte start gives 0.25; 1001 is past the start and is ignored.
        assertEquals("200 B 0.25", drawn(total) + total.getPercent());
        total.setStartSize(2000);
        total.setFileSize(1500); // kB
        total.setFileSize(3000); // past the start: percent kept
        total.setPercent(2f);
        // 1500 of 2000 kB gives 0.75; 3000 kB is shown as "3 MB" but leaves the percent alone, and
        // percent 2 is refused.
        assertEquals("3 MB 0.75", drawn(total) + total.getPercent());

        ProportionalBar bar = new ProportionalBar(host);
        bar.setBigPercent(0.2f);
        bar.setOtherPercent(0.3f);
        bar.setOtherPercent(1.1f);
        // 0.2 and 0.3 are accepted; 1.1 is refused, so 0.3 stays.
        assertEquals("0.2 0.3", bar.getBigPercent() + " " + bar.getOtherPercent());
    }
}
