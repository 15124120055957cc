/*
 * Drives the splash, privacy, recommend, tools, big-file and home screens through the AppCase
 * helpers, asserting which screen each tap opens and with which extras. Many assertions join
 * several values into one string, so one comparison checks them all. Tests change stored state
 * first, such as the opened preference, the password, the shake trial time, the storage permission
 * or the memory figure, to choose the branch a screen takes. The big-file tests create real empty
 * files on external storage and hand their FileItem list to the application before the screen
 * starts.
 */
package com.ixvoza.superclean;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.ixvoza.superclean.activity.*;
import com.ixvoza.superclean.app.SuperCleanApplication;
import com.ixvoza.superclean.bean.FileItem;
import com.ixvoza.superclean.dialog.*;
import com.ixvoza.superclean.utils.MimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.*;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

/** The first commit's screens and the home screen, driven as a user reaches them. */
public class ScreensTest extends AppCase {

    @Test
    public void splashFirstRunShowsTheNoticeWithLinksUntilStartIsPressed() {
        SplashActivity a = start(SplashActivity.class);
        assertEquals(View.VISIBLE, visibility(a, R.id.layout_privacy));
        TextView link = a.findViewById(R.id.link_privacy);
        Spanned text = (Spanned) link.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Words and the type extras they send are paired by index, which relies on the spans
        // coming back in text order.
        String[] words = {"Privacy Policy", "Terms of Service"}, types = {"privacy", "termsOfUse"};
        for (int i = 0; i < 2; i++) {
            assertEquals(words[i], text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString());
            spans[i].onClick(link);
            Intent intent = started(PrivacyActivity.class);
            // The type and the isFromSplash flag are joined, for example "privacytrue".
            assertEquals(types[i] + true, intent.getStringExtra("type") + intent.getBooleanExtra("isFromSplash", false));
        }
        // A full second later the notice is still up and nothing has started, so only the start
        // button leaves the splash.
        idle(1000);
        assertNull(next());
        clickStarts(a, R.id.btn_start, HomeActivity.class);
        // Pressing start stores the opened flag that the next test sets in advance.
        assertTrue(a.getSharedPreferences("user_action", 0).getBoolean("opened", false));
    }

    @Test
    public void splashReturningUserGoesHomeAfterHalfASecond() throws Exception {
        // With the flag set the splash skips the notice and moves on by itself.
        app.getSharedPreferences("user_action", 0).edit().putBoolean("opened", true).commit();
        SplashActivity a = start(SplashActivity.class);
        assertEquals(View.GONE, visibility(a, R.id.layout_privacy));
        // At 400 ms nothing has started; 100 ms more reaches the half second and Home opens.
        idle(400);
        assertNull(next());
        idle(100);
        started(HomeActivity.class);
        // kept out of the back stack, so closing Home does not land on it
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, SplashActivity.class), 0);
        // Masking the flags leaves only the no-history bit, which must be set.
        assertEquals(ActivityInfo.FLAG_NO_HISTORY, info.flags & ActivityInfo.FLAG_NO_HISTORY);
    }

    @Test
    public void privacyLoadsItsPageAndReturnsToSplashOnlyWhenOpenedFromIt() {
        // true marks the page as opened from the splash, so back restarts the splash as well as
        // finishing.
        PrivacyActivity.startPrivacy(host(), true);
        PrivacyActivity p = start(PrivacyActivity.class, next());
        assertEquals("https://docs.example/privacy.html", shadowOf((WebView) p.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Privacy Policy", text(p, R.id.tv_title));
        p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
        started(SplashActivity.class);
        assertTrue(p.isFinishing());
        // Opened with false, leaving just finishes and starts nothing.
        PrivacyActivity.startTermsOfUse(host(), false);
        p = start(PrivacyActivity.class, next());
        assertEquals("Terms of Service", text(p, R.id.tv_title));
        click(p, R.id.img_left);
        assertTrue(p.isFinishing());
        assertNull(next());
    }

    @Test
    public void recommendShowsOneFeatureAndOpensIt() {
        RecommendActivity r = start(RecommendActivity.class, intent(RecommendActivity.class, "content", 1));
        // Title and description are joined with a space.
        assertEquals("App Locker " + r.getString(R.string.locker_description), text(r, R.id.tv_recommend_title, R.id.tv_recommend_des));
        // Style 0 while no password exists; after setPassword the same button sends style 1.
        assertEquals(0, clickStarts(r, R.id.btn_go, PasswordActivity.class).getIntExtra("style", -1));
        assertTrue(r.isFinishing());
        settings().setPassword("1234");
        r = start(RecommendActivity.class, intent(RecommendActivity.class, "content", 1));
        assertEquals(1, clickStarts(r, R.id.btn_go, PasswordActivity.class).getIntExtra("style", -1));
        // Without a content extra the screen falls back to Similar Pictures.
        r = start(RecommendActivity.class);
        assertEquals("Similar Pictures", text(r, R.id.tv_recommend_title));
        clickStarts(r, R.id.btn_go, SimilarPicturesActivity.class);
        // The jump is also recorded among the logged events under this name.
        assertTrue(events().contains("recommed_to_similar"));
    }

    @Test
    public void toolsCellsShowTheirToolsAndOpenTheirScreens() {
        ToolsActivity t = start(ToolsActivity.class);
        GridView grid = t.findViewById(R.id.grid_view), shake = t.findViewById(R.id.advanced_grid_view);
        // Titles and target screens are paired by grid position.
        String[] titles = {"Big Files", "Similar Pictures", "Blurry Photos", "Recycle Bin", "App Locker"};
        Class<?>[] targets = {BigFilePermissionActivity.class, SimilarPicturesActivity.class,
                BlurryPhotoActivity.class, RecycleActivity.class, PasswordActivity.class};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], text(grid.getChildAt(i), R.id.tv_tool));
            // Without storage access Big Files goes to the permission screen; after grantStorage
            // the same cell opens BigFilesActivity directly.
            pickStarts(grid, i, targets[i]);
        }
        // Only the App Locker cell carries the new flag, while the shake cell shows the coins tag.
        assertEquals(R.mipmap.flag_new, res(grid.getChildAt(4), R.id.img_tag));
        assertEquals("Shake to Boost", text(shake.getChildAt(0), R.id.tv_tool));
        assertEquals(R.mipmap.tag_100_coins, res(shake.getChildAt(0), R.id.img_tag));
        grantStorage();
        pickStarts(grid, 0, BigFilesActivity.class);
        settings().setPassword("1234");
        assertEquals(1, pickStarts(grid, 4, PasswordActivity.class).getIntExtra("style", -1));
    }

    @Test
    public void toolsShakeTrialLastsOneDayUnlessUnlocked() {
        GridView shake = start(ToolsActivity.class).findViewById(R.id.advanced_grid_view);
        // fromWhere 2 tells the intro it was opened from the tools screen.
        assertEquals(2, pickStarts(shake, 0, ShakeIntroduceActivity.class).getIntExtra("fromWhere", 0));
        // 23 hours back is inside the one-day trial, so Shake Boost opens; at 24 hours the intro
        // returns; unlocking then opens Shake Boost whatever the time.
        long hour = 3600 * 1000L, now = System.currentTimeMillis();
        settings().setShakeTrialTime(now - 23 * hour);
        pickStarts(shake, 0, ShakeBoostActivity.class);
        settings().setShakeTrialTime(now - 24 * hour);
        pickStarts(shake, 0, ShakeIntroduceActivity.class);
        settings().setShakeUnlocked(true);
        pickStarts(shake, 0, ShakeBoostActivity.class);
    }

    @Test
    public void bigFilePermissionAsksThenOffersSettingsAndOpensBigFiles() {
        ActivityController<BigFilePermissionActivity> c = Robolectric.buildActivity(BigFilePermissionActivity.class).setup();
        BigFilePermissionActivity a = c.get();
        click(a, R.id.btn_access);
        // The request itself starts an activity; taking it here leaves only what follows to the
        // later checks.
        next(); // the system's permission screen
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        // Request code 1 with read then write storage, joined into one string.
        assertEquals(1 + READ_EXTERNAL_STORAGE + WRITE_EXTERNAL_STORAGE, request.requestCode + asked[0] + asked[1]);
        // -1 is PERMISSION_DENIED for both, which brings up the dialog offering the settings page.
        a.onRequestPermissionsResult(1, asked, new int[]{-1, -1});
        assertEquals(a.getString(R.string.need_storage_permission), text(getLatestDialog(), R.id.tv_permission_title));
        click(getLatestDialog(), R.id.tv_permission_confirm);
        Intent settings = next();
        // The settings intent opens this app's details page, named by its package URI.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:" + app.getPackageName(),
                settings.getAction() + " " + settings.getDataString());
        c.pause().resume(); // back from settings without access: the screen stays
        assertNull(next());
        assertFalse(a.isFinishing());
        click(getLatestDialog(), R.id.tv_permission_confirm);
        next();
        // Once access is granted, returning from settings starts Big Files and closes this screen.
        grantStorage();
        c.pause().resume();
        started(BigFilesActivity.class);
        assertTrue(a.isFinishing());
        a = start(BigFilePermissionActivity.class);
        // 0 is PERMISSION_GRANTED for read only, and that alone is enough to go on to Big Files.
        a.onRequestPermissionsResult(1, asked, new int[]{0, -1});
        started(BigFilesActivity.class);
        assertTrue(a.isFinishing());
    }

    /** Big audio files of "name,size,modified[,missing]" handed over as BigFilesActivity does. */
    private List<FileItem> bigFiles(String... specs) throws Exception {
        // Each spec is name, size in bytes and modified time; a fourth field leaves the file
        // uncreated on disk.
        List<FileItem> files = new ArrayList<>();
        for (String spec : specs) {
            String[] p = spec.split(",");
            File f = new File(Environment.getExternalStorageDirectory(), p[0]);
            // createNewFile is false for an existing file, so names must be new within a test
            // unless marked missing.
            assertTrue(p.length > 3 || f.createNewFile());
            // Type 2 matches the file_style extra the detail screen is opened with for audio.
            files.add(new FileItem(f.getAbsolutePath(), Long.parseLong(p[1]), 2, p[0], "mp3", f, Long.parseLong(p[2])));
        }
        ((SuperCleanApplication) app).setMediaItems(files);
        return files;
    }

    private static String names(List<FileItem> files) {
        // First letters in list order, for example "cab" for c.mp3, a.mp3, b.mp3.
        String s = "";
        for (FileItem f : files) {
            s += f.getName().charAt(0);
        }
        return s;
    }

    @Test
    public void bigFileDetailSortsOpensAndDeletesTheCheckedFilesThatExist() throws Exception {
        List<FileItem> files = bigFiles("a.mp3,20,1000", "b.mp3,10,3000", "c.mp3,30,2000,missing");
        ActivityController<BigFileDetailActivity> c = Robolectric.buildActivity(BigFileDetailActivity.class,
                intent(BigFileDetailActivity.class, "file_style", 2)).setup();
        BigFileDetailActivity a = c.get();
        idle(0);
        // Sorted by size, largest first: c 30, a 20, b 10 gives "cab".
        assertEquals("Audio cab", text(a, R.id.tv_title) + " " + names(files)); // the first selection sorts by size
        Spinner spinner = a.findViewById(R.id.spinner);
        // Position 1 sorts by time, newest first: b 3000, c 2000, a 1000 gives "bca", and the
        // spinner switches to the time icon.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        assertEquals("bca", names(files));
        assertEquals(R.mipmap.sort_time_back, res(spinner.getBackground()));
        // Position 2 gives "cba", reverse name order.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 2, 2);
        assertEquals("cba", names(files));
        ListView list = a.findViewById(R.id.lv_big_files);
        // Adapter row 1 is the first file because row 0 is the ad header; its size is shown
        // formatted as "30 B".
        assertEquals("c.mp3 30 B", text(list.getAdapter().getView(1, null, list), R.id.tv_name, R.id.tv_size));
        list.performItemClick(null, 0, 0); // the ad header
        assertNull(getLatestDialog());
        // Row 2 is files.get(1), b.mp3; its dialog shows name, full path and a Play button.
        list.performItemClick(null, 2, 2);
        Dialog d = getLatestDialog();
        assertEquals("b.mp3 " + files.get(1).getPath() + " Play", text(d, R.id.tv_name, R.id.tv_path, R.id.btn_right));
        click(d, R.id.btn_right);
        // Play sends a chooser wrapping a view intent with the file provider's content URI and the
        // mp3 MIME type.
        Intent chooser = next(), view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_VIEW + " content://com.ixvoza.superclean.fileProvider/external/b.mp3 "
                + MimeUtils.getMimeType("mp3"), view.getAction() + " " + view.getDataString() + " " + view.getType());

        click(a, R.id.button_delete);
        assertSame(d, getLatestDialog()); // nothing checked, nothing asked
        FileItem missing = files.get(0), gone = files.get(1), kept = files.get(2);
        // Rows 1 and 2 are c.mp3, which has no file on disk, and b.mp3.
        click(list.getAdapter().getView(1, null, list), R.id.checkbox);
        click(list.getAdapter().getView(2, null, list), R.id.checkbox);
        click(a, R.id.button_delete);
        d = getLatestDialog();
        // The count in the question covers both checked rows, existing or not.
        assertEquals("Delete 2 selected files?", text(d, R.id.dialog_title));
        click(d, R.id.dialog_right_choice);
        assertFalse(d.isShowing());
        assertFalse(gone.getFile().exists());
        // Only the existing file is deleted; the missing one stays listed and still checked, and
        // a.mp3 stays unchecked.
        assertTrue(kept.getFile().exists() && missing.isChecked() && !kept.isChecked());
        assertEquals(Arrays.asList(missing, kept), files);
        assertTrue(events().contains("delete_bigfile2"));
        a.finish(); // back: the result is set before the screen closes
        // Result code 2 is set for the caller by the time the screen finishes.
        assertEquals(2, shadowOf(a).getResultCode());
    }

    @Test
    public void homeEntriesOpenTheirScreens() {
        // The memory figure set here shows as 50% and is passed to each entry's screen as percent
        // 0.5.
        memory(500);
        HomeActivity h = start(HomeActivity.class);
        assertEquals("50%", text(h, R.id.tv_memory_percent));
        int[] ids = {R.id.ll_junk, R.id.ll_boost, R.id.ll_cooler, R.id.ll_battery, R.id.ll_tools};
        Class<?>[] targets = {JunkPermissionInstructionActivity.class, BoostActivity.class,
                CoolerScanActivity.class, PowerSaveActivity.class, ToolsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(0.5f, clickStarts(h, ids[i], targets[i]).getFloatExtra("percent", 0), 0.001f);
        }
        // With storage access, the junk entry skips the instruction screen and starts the scan.
        grantStorage();
        clickStarts(h, R.id.ll_junk, JunkScanActivity.class);
        click(h, R.id.ll_coins);
        assertTrue(getLatestDialog() instanceof CoinsInfoDialog && getLatestDialog().isShowing());
    }
}
