/*
 * Shows each dialog and toast on a started tools screen and checks what it displays, what its
 * buttons do and which screen they start. The exit helper sets every value of an ExitDialog,
 * checks its title and right button text, presses that button and returns the intent it started.
 * Each test line therefore names the type, its values and the expected screen. Timed behaviour is
 * driven by idle, which advances the main looper's clock.
 */
package com.ixvoza.superclean;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixvoza.superclean.activity.*;
import com.ixvoza.superclean.dialog.*;
import com.ixvoza.superclean.utils.*;
import com.ixvoza.superclean.view.SmallMark;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The first commit's dialogs and toasts. */
public class DialogsTest extends AppCase {

    /** Shows an exit dialog of type with the values set, checks it and presses its right button. */
    private Intent exit(Activity host, int type, float percent, long junk, int temp, int tasks, String title,
                        String button, Class<?> target) {
        ExitDialog d = new ExitDialog(host);
        d.setType(type);
        d.setPercent(percent);
        d.setJunkSize(junk);
        d.setCpuTemp(temp);
        d.setTaskCount(tasks);
        d.show();
        // The dialog cannot be cancelled by back or an outside touch, so only its buttons close
        // it.
        assertFalse(shadowOf(d).isCancelable());
        assertEquals(title + " " + button, text(d, R.id.dialog_title, R.id.dialog_right_choice));
        Intent i = clickStarts(d, R.id.dialog_right_choice, target);
        assertFalse(d.isShowing());
        // Every target receives fromWhere set to 11.
        assertEquals(11, i.getIntExtra("fromWhere", 0));
        return i;
    }

    @Test
    public void exitDialogOffersTheScreenOfEachType() {
        Activity host = host();
        // 0.93 shows as 93% and is passed on unchanged as percent.
        Intent i = exit(host, 0, 0.93f, 0, 0, 0, "Memory usage is 93%", "Boost", BoostActivity.class);
        assertEquals(0.93f, i.getFloatExtra("percent", 0), 0.001f);
        // 1500000 bytes read as 1.5 MB, so this size uses units of 1000.
        exit(host, 1, 0, 1500000, 0, 0, "1.5 MB of junk found", "Clean", JunkScanActivity.class);
        i = exit(host, 2, 0, 0, 55, 0, "CPU temperature is 55°C", "Cool Down", CoolerDownActivity.class);
        int drop = i.getIntExtra("reducedTemp", 0);
        // At 55°C the drop lies between 10 and 14; the next test sees 5 to 9 at 45°C and 2 or 3 at
        // 35°C.
        assertTrue(i.getIntExtra("CpuTemp", 0) == 55 && drop >= 10 && drop <= 14);
        i = exit(host, 3, 0, 0, 0, 4, "4 apps are draining the battery", "Improve", FakePowerSaveActivity.class);
        assertEquals("4 false", i.getIntExtra("totalTask", 0) + " " + i.getBooleanExtra("showTips", true));
        assertFalse(host.isFinishing());
        // The default type is the memory one, and 0.9 clears the 0.8 bar, so this dialog opens.
        ExitDialog d = new ExitDialog(host); // the left button closes the dialog and its screen
        d.setPercent(0.9f);
        d.show();
        click(d, R.id.dialog_left_choice);
        assertFalse(d.isShowing());
        // The left button finishes the host screen and starts nothing.
        assertTrue(host.isFinishing());
        assertNull(next());
    }

    @Test
    public void exitDialogClosesAtOnceWithoutAReasonAndKeepsOnlyValidValues() {
        Activity host = host();
        ExitDialog[] empty = {new ExitDialog(host), new ExitDialog(host), new ExitDialog(host)};
        empty[0].setPercent(1.5f); // ignored: the default 0.8 is not above 0.8
        empty[1].setType(1);
        // No junk gives no reason to show.
        empty[1].setJunkSize(0);
        empty[2].setType(2);
        // 30°C is too low to show.
        empty[2].setCpuTemp(30);
        for (ExitDialog d : empty) {
            d.show();
            // show returns with the dialog already closed when it has nothing to offer.
            assertFalse(d.isShowing());
        }
        ExitDialog d = new ExitDialog(host);
        d.setType(2);
        d.setType(4); // ignored
        d.setCpuTemp(45);
        d.setCpuTemp(20); // ignored
        d.show();
        int drop = clickStarts(d, R.id.dialog_right_choice, CoolerDownActivity.class).getIntExtra("reducedTemp", 0);
        // The earlier 45°C stays, giving a drop of 5 to 9.
        assertTrue(drop >= 5 && drop <= 9);
        drop = exit(host, 2, 0, 0, 35, 0, "CPU temperature is 35°C", "Cool Down", CoolerDownActivity.class)
                .getIntExtra("reducedTemp", 0);
        assertTrue(drop == 2 || drop == 3);
    }

    @Test
    public void doubleChoiceDialogShowsItsChoicesAndLeavesClosingToTheListener() {
        Activity host = host();
        final String[] calls = {""};
        // The empty title and icon 0 leave the message in the title view and hide the picture.
        DoubleChoiceDialog d = new DoubleChoiceDialog(host, "", "No", "Yes", 0, 1, new DoubleChoiceDialog.OnChoiceListener() {
            @Override
            public void onLeftClick(DoubleChoiceDialog dialog) {
                calls[0] += "L";
            }

            @Override
            public void onRightClick(DoubleChoiceDialog dialog) {
                calls[0] += "R";
                dialog.dismiss();
            }
        });
        d.setMessage(Html.fromHtml("<b>Sure?</b>"));
        d.show();
        // The bold markup is lost in the plain string, leaving "Sure?".
        assertEquals("Sure? No Yes", text(d, R.id.dialog_title, R.id.dialog_left_choice, R.id.dialog_right_choice));
        assertEquals(View.GONE, visibility(d, R.id.img_show));
        click(d, R.id.dialog_left_choice);
        // The left listener does not dismiss, so the dialog stays open; closing is left to the
        // listener.
        assertTrue(d.isShowing());
        click(d, R.id.dialog_right_choice);
        assertFalse(d.isShowing());
        assertEquals("LR", calls[0]);
        // a title wins over the message, an icon shows, and without a listener the buttons do nothing
        d = new DoubleChoiceDialog(host, "Title", "a", "b", R.mipmap.has_junk, null);
        d.setMessage(Html.fromHtml("message"));
        d.show();
        assertEquals("Title", text(d, R.id.dialog_title));
        assertEquals(R.mipmap.has_junk, res(d, R.id.img_show));
        click(d, R.id.dialog_right_choice);
        assertTrue(d.isShowing());
    }

    @Test
    public void fileDetailDialogShowsTheFileAndConfirmsBeforeClosing() {
        final String[] loaded = {""};
        // The loader stub records each requested uri instead of loading it, so the test can see
        // whether a picture was asked for.
        ImageLoader loader = new ImageLoader() {
            @Override
            public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
                loaded[0] += uri;
            }
        };
        final int[] confirms = {0};
        FileDetailDialog d = new FileDetailDialog(host(), loader);
        d.setName("a.jpg");
        d.setSize("2 MB");
        d.setDate("2020-01-02");
        d.setPath("/sdcard/a.jpg");
        d.setRightText("View");
        d.setDisplayOptions(new DisplayImageOptions.Builder().build());
        d.setListener(() -> confirms[0]++);
        d.show();
        assertEquals("a.jpg 2 MB 2020-01-02 /sdcard/a.jpg View",
                text(d, R.id.tv_name, R.id.tv_size, R.id.tv_date, R.id.tv_path, R.id.btn_right));
        // The path is requested as a file: uri.
        assertEquals("file:///sdcard/a.jpg", loaded[0]);
        click(d, R.id.btn_left);
        assertFalse(d.isShowing());
        d.show();
        // The left button closed the dialog without calling the listener.
        assertEquals(0, confirms[0]);
        click(d, R.id.btn_right);
        assertFalse(d.isShowing());
        assertEquals(1, confirms[0]);
        d = new FileDetailDialog(host(), loader); // an icon wins over the picture
        d.setPath("/sdcard/b.mp3");
        d.setDisplayOptions(new DisplayImageOptions.Builder().build());
        d.setIconRes(R.mipmap.audio_detail);
        d.show();
        assertEquals(R.mipmap.audio_detail, res(d, R.id.img_icon));
        // No new uri was requested, so with an icon set the picture is not loaded.
        assertEquals("file:///sdcard/a.jpg", loaded[0]);
    }

    private DetailDialog detail(String version, int type, File apk) {
        DetailDialog d = new DetailDialog(host());
        d.setTitleText("App");
        d.setSizeText("3 MB");
        d.setPathText("/a.apk");
        d.setVersionInfo(version, type, apk);
        d.show();
        return d;
    }

    @Test
    public void detailDialogShowsTheVersionStateAndInstallsANewerApk() throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), "a.apk");
        // A real apk file is needed for the install intent built from it.
        assertTrue(apk.createNewFile());
        DetailDialog d = detail("2.0", 2, apk);
        assertEquals("App 3 MB /a.apk 2.0 [New version]", text(d, R.id.tv_detail_dialog_title,
                R.id.tv_detail_dialog_size, R.id.tv_detail_dialog_path, R.id.tv_version_name, R.id.tv_version_type));
        click(d, R.id.tv_detail_dialog_update);
        Intent i = next();
        // The apk is shared as a content uri of the app's FileProvider, not as a file path.
        assertEquals("android.intent.action.VIEW application/vnd.android.package-archive "
                + "content://com.ixvoza.superclean.fileProvider/external/a.apk", i.getAction() + " " + i.getType()
                + " " + i.getDataString());
        assertFalse(d.isShowing());
        d = detail("1.0", 0, apk);
        assertEquals("[Old version]", text(d, R.id.tv_version_type));
        // Type 0 marks the version as old and hides the update button.
        assertEquals(View.GONE, visibility(d, R.id.tv_detail_dialog_update));
        click(d, R.id.tv_detail_dialog_confirm);
        assertFalse(d.isShowing());
        d = detail("", 2, apk);
        // GONE is the largest visibility value, so the sum reaches twice GONE only if both views
        // are gone.
        assertEquals(2 * View.GONE, visibility(d, R.id.tv_version_title) + visibility(d, R.id.ll_version));
    }

    @Test
    public void coinsDialogShowsCoinsAndTodaysTasksAndOpensTheLottery() {
        long dayStart = DisplayUtils.getDayStartMillis(System.currentTimeMillis());
        settings().addCoins(120, true);
        settings().setGreenMark1On(true);
        settings().setGreenMark2Time(dayStart + 1);
        settings().setGreenMark3Time(dayStart - 1);
        CoinsInfoDialog d = new CoinsInfoDialog(host());
        d.show();
        // The added 120 coins show beside the lottery figure of 50.
        assertEquals("120 50", text(d, R.id.tv_coins_number, R.id.tv_lottery_coins));
        String on = "";
        for (int id : new int[]{R.id.green_mark1, R.id.green_mark2, R.id.green_mark3, R.id.green_mark4}) {
            on += ((SmallMark) find(d, id)).getMarkOn() ? 1 : 0;
        }
        // Mark 1 is on by its flag and mark 2 by its time today; mark 3's time is before today's
        // start and mark 4 was never set, so both are off.
        assertEquals("1100", on);
        clickStarts(d, R.id.ll_draw, LotteryActivity.class);
        // Opening the lottery leaves the dialog open.
        assertTrue(d.isShowing());
    }

    @Test
    public void rocketDialogRevealsItsBlinkingRocketAfterHalfASecond() {
        RocketDialog d = new RocketDialog(host(), 0);
        d.show();
        idle(499);
        // At 499 ms the rocket is still hidden; one more millisecond reaches 500 ms and shows it.
        assertEquals(View.INVISIBLE, visibility(d, R.id.rocket_view));
        idle(1);
        assertEquals(View.VISIBLE, visibility(d, R.id.rocket_view));
        assertEquals(R.mipmap.green_rocket_high, res(d, R.id.rocket_view));
        idle(200);
        // 200 ms later the picture has switched to its low frame, which is the blink.
        assertEquals(R.mipmap.green_rocket_low, res(d, R.id.rocket_view));
        d = new RocketDialog(host(), 1);
        d.show();
        idle(500);
        // Type 1 uses the blue-green pictures.
        assertEquals(R.mipmap.blue_green_rocket_high, res(d, R.id.rocket_view));
    }

    @Test
    public void coinToastShowsAndCreditsItsCoinsOnEveryShow() throws Exception {
        CoinToast toast = new CoinToast(app, 10, "Daily task");
        toast.show();
        assertEquals("+10 Daily task", text(ShadowToast.getLatestToast().getView(), R.id.tv_coin_number, R.id.tv_coin_title));
        toast.show();
        // Each show credits its 10 coins again, so two shows make 20.
        assertEquals(20, settings().getTotalCoins());
        ShadowToast.reset();
        new CoinToast(app, 0, "Daily task").show();
        new CoinToast(app, 5, "").show();
        // Zero coins or an empty title shows no toast and credits nothing.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(20, settings().getTotalCoins());
        // Every media source now reports a length of 100 ms, so after 200 ms the sound has played
        // through.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        CoinToast[] toasts = {new CoinToast(app, 10, "Daily task"), new CoinToast(app, 0, "Daily task")};
        for (CoinToast played : toasts) {
            played.show();
        }
        idle(200); // the sound has ended: both players are released
        for (CoinToast played : toasts) {
            // The private player field is read by reflection; state END means release was called.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) field(CoinToast.class, "player").get(played)).getState());
        }
    }

    @Test
    public void guideToastSlidesTheFingerAndTurnsTheSwitchOn() {
        GuideToast guide = new GuideToast(app, "Allow usage access");
        guide.show();
        Toast shown = ShadowToast.getLatestToast();
        View v = shown.getView();
        assertEquals("Allow usage access", text(v, R.id.tv_toast_title));
        // The guide toast sits at the bottom of the screen.
        assertEquals(Gravity.BOTTOM, shown.getGravity());
        assertEquals(R.mipmap.switch_anim_back_off, res(v, R.id.img_back));
        idle(1600);
        // After 1600 ms the switch background has turned on.
        assertEquals(R.mipmap.switch_anim_back_on, res(v, R.id.img_back));
        // The finger has slid 20 dp to the right, with half a pixel allowed for rounding.
        assertEquals(DisplayUtils.dpToPx(app, 20), find(v, R.id.img_finger).getTranslationX(), 0.5f);
        guide.cancel();
        // cancel cancels the underlying toast.
        assertTrue(shadowOf(shown).isCancelled());
    }
}
