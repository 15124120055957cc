/*
 * Robolectric tests for the junk scan, its APK detail dialog and the storage permission screen
 * that comes before it. Each test plants zero-filled files under the external storage root with
 * write() and registers fake packages through the shadow package manager. Then scan() starts
 * JunkScanActivity and polls the main looper until the clean button is enabled, since the scan
 * finishes between idles. row(), detail(), dialogView() and text() read the list rows and dialogs
 * that follow, and the application's cache, residual and clean lists carry the results between
 * screens.
 */
package com.ixvoza.superclean;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvoza.superclean.activity.HomeActivity;
import com.ixvoza.superclean.activity.JunkPermissionInstructionActivity;
import com.ixvoza.superclean.activity.JunkScanActivity;
import com.ixvoza.superclean.activity.OptimizeActivity;
import com.ixvoza.superclean.app.SuperCleanApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Junk scan and clean, and the storage permission screen before it.
 */
public class JunkScanTest extends AppCase {
    /**
     * The same Application object is cast to SuperCleanApplication for the item lists and backs
     * the shadow package manager used by install() and the archive info.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every path handed to write() is resolved under this directory, so the scan sees the planted
     * files.
     */
    private final File root = Environment.getExternalStorageDirectory();

    @Test
    public void scanListsJunkByCategoryAndCleansOnlyChecked() throws Exception {
        // The package is installed, so its cache counts as app cache and its files directory is
        // left unlisted, while com.gone.app has no package and its data is residual.
        install("com.example.app", 1);
        File cache = write("Android/data/com.example.app/cache/a.tmp", 1000);
        File kept = write("Android/data/com.example.app/files/keep.dat", 500);
        File residual = write("Android/data/com.gone.app/files/x.dat", 2000);
        File apk = write("Download/old.apk", 3000);

        Activity activity = scan();
        ViewGroup items = activity.findViewById(R.id.ll_junk_items);
        StringBuilder shown = new StringBuilder();
        // Each row becomes "name size" plus " [x]" only when its checkbox is visible, so the
        // category headers, which show no checkbox, are told apart from the items.
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            shown.append(text(row, R.id.tv_junk_name)).append(' ').append(text(row, R.id.tv_junk_size))
                    .append(row.findViewById(R.id.cb_junk).getVisibility() == View.VISIBLE ? " [x]" : "").append(';');
        }
        // Sizes are shown in units of 1000 bytes: 1000 gives "1 KB", 2000 "2 KB" and 3000 "3 KB",
        // and each header carries the total of its one item.
        assertEquals("App cache 1 KB;com.example.app 1 KB [x];Residual files 2 KB;com.gone.app 2 KB [x];"
                + "APK files 3 KB;old.apk 3 KB [x];", shown.toString());
        Object circle = activity.findViewById(R.id.junk_circle);
        // The circle view keeps its number and unit in the fields sizeText and unitText, read by
        // reflection: 1000 + 2000 + 3000 = 6000 bytes gives "6 KB", and the 500-byte kept file
        // adds nothing.
        assertEquals("6 KB", ReflectionHelpers.getField(circle, "sizeText") + " " + ReflectionHelpers.getField(circle, "unitText"));
        SuperCleanApplication application = (SuperCleanApplication) app;
        assertEquals(1, application.getCacheItems().size());
        // The residual item points at the package directory two levels above x.dat, not at the
        // file itself.
        assertEquals(residual.getParentFile().getParentFile(), application.getResidualItems().get(0).getFile());

        // Rows start checked, so this click unchecks the residual row, which is why it must still
        // exist after cleaning.
        row(activity, "com.gone.app").findViewById(R.id.cb_junk).performClick();
        activity.findViewById(R.id.btn_clean).performClick();
        // Cleaning ends with the activity finishing; the loop waits up to 500 × 10 ms for that,
        // running main-looper tasks between sleeps.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // The whole cache directory goes, not only a.tmp inside it.
        assertFalse(cache.getParentFile().exists());
        assertFalse(apk.exists());
        assertTrue(residual.exists());
        assertTrue(kept.exists());
        // Only the two checked items, the cache and the APK, are recorded as cleaned.
        assertEquals(2, application.getCleanItems().size());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(OptimizeActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3, result.getIntExtra("type", 0));
        // The result counts only what was cleaned: 1000 + 3000 = 4000 bytes, shown as "4 KB".
        assertEquals("4 KB of junk cleaned", result.getStringExtra("result"));

        // Back on Home: the residual files are still on disk, the cleaned cache is not.
        Robolectric.buildActivity(HomeActivity.class).setup().get().onBackPressed();
        // Only the unchecked 2000-byte residual is left to report.
        assertEquals("2 KB of junk found", text(dialogView(), R.id.dialog_title));
    }

    @Test
    public void apkDetailShowsVersionStateAgainstInstalledPackage() throws Exception {
        // The installed version 5 sits between the archives' codes 3, 5 and 7, so each compares as
        // older, equal and newer in turn.
        install("com.example.game", 5);
        int[] codes = {3, 5, 7};
        String[] states = {"[Old version]", "[Installed]", "[New version]"};
        for (int i = 0; i < codes.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example.game";
            info.versionCode = codes[i];
            info.versionName = codes[i] + ".0";
            // Archive info is keyed by path; these archives are written straight under the storage
            // root, not under Download, and the scan still lists them.
            shadowOf(app.getPackageManager()).setPackageArchiveInfo(write("v" + codes[i] + ".apk", 10).getPath(), info);
        }
        // No archive info is registered for this path, so the package manager cannot parse it.
        File unreadable = write("Download/fake.apk", 10);
        Activity activity = scan();

        for (int i = 0; i < codes.length; i++) {
            View dialog = detail(activity, "v" + codes[i] + ".apk");
            assertEquals(codes[i] + ".0", text(dialog, R.id.tv_version_name));
            assertEquals(states[i], text(dialog, R.id.tv_version_type));
            // The update action is offered only for the archive newer than the installed package,
            // code 7.
            assertEquals(i == 2, dialog.findViewById(R.id.tv_detail_dialog_update).getVisibility() == View.VISIBLE);
        }
        // The latest dialog is still the one for v7.apk, the only one with a visible update
        // button.
        dialogView().findViewById(R.id.tv_detail_dialog_update).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // Installing goes through ACTION_VIEW with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());

        // An archive that cannot be read counts as not installed (2), with no version to show.
        View dialog = detail(activity, "fake.apk");
        assertEquals(unreadable.getAbsolutePath(), text(dialog, R.id.tv_detail_dialog_path));
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_version).getVisibility());
    }

    @Test
    public void instructionAsksForStorageAndGoesOnToScanOnceGranted() {
        // Both storage permissions are reported in the result calls below, in the order they are
        // checked for.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Activity activity = Robolectric.buildActivity(JunkPermissionInstructionActivity.class).setup().get();
        activity.findViewById(R.id.btn_access).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 is passed back to the activity together with two grants.
        activity.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(JunkScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Once granted, the activity starts the scan and finishes itself, so it does not stay on
        // the back stack.
        assertTrue(activity.isFinishing());

        // Denied: the dialog leads to the app's settings, and the return from there checks again.
        ActivityController<JunkPermissionInstructionActivity> controller =
                Robolectric.buildActivity(JunkPermissionInstructionActivity.class).setup();
        activity = controller.get();
        // A denial shows a dialog instead of leaving the screen.
        activity.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        dialogView().findViewById(R.id.tv_permission_confirm).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(perms);
        // Pausing and resuming goes through the same lifecycle as coming back from the settings
        // screen, and by now the permissions are granted.
        controller.pause().resume();
        assertEquals(JunkScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Only the package name and version code are set, which is all the scan and the APK comparison
     * read.
     */
    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Creates any missing parent directories and writes size zero bytes, replacing any earlier
     * content, so only the length matters to the scan.
     */
    private File write(String path, int size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Starts the scan and waits for its list. */
    private Activity scan() throws Exception {
        // The clean button stays disabled until the list is ready; after 500 × 10 ms the activity
        // is returned anyway and later assertions fail instead.
        Activity activity = Robolectric.buildActivity(JunkScanActivity.class).setup().get();
        for (int i = 0; i < 500 && !activity.findViewById(R.id.btn_clean).isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * Header rows carry tv_junk_name as well, so a category label matches too; the first match
     * wins and a missing name fails with that name as the message.
     */
    private static View row(Activity activity, String name) {
        ViewGroup items = activity.findViewById(R.id.ll_junk_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (name.equals(text(items.getChildAt(i), R.id.tv_junk_name))) {
                return items.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Clicking a row opens its detail dialog, which is then the latest dialog.
     */
    private static View detail(Activity activity, String name) {
        row(activity, name).performClick();
        return dialogView();
    }

    private static View dialogView() {
        // Reads from the most recently shown dialog, so callers must open one first.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String text(View parent, int id) {
        // The id must name a TextView, or the cast throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
