/*
 * onCreate starts scan on a background thread. The scan fills the cache, residual and APK lists
 * and marks every item checked, then showItems builds the rows on the main thread and enables the
 * clean button. Check boxes write straight into their items, so clean reads the choice from the
 * lists, deletes the checked files on another thread and opens the result screen. The cache and
 * residual lists are also stored in the application, where HomeActivity's Back check sums what
 * still exists, and the cleaned items are stored there after a clean.
 */
package com.ixvoza.superclean.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.app.SuperCleanApplication;
import com.ixvoza.superclean.base.BaseActivity;
import com.ixvoza.superclean.bean.JunkItem;
import com.ixvoza.superclean.dialog.DetailDialog;
import com.ixvoza.superclean.utils.DisplayUtils;
import com.ixvoza.superclean.view.JunkCircle;
import com.ixvoza.superclean.view.ThreeStatusCheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Scans external storage for junk: the cache folders under Android/data of installed apps, the
 * Android/data folders of apps that are not installed (residual) and APK files. Lists them by
 * category, checked, and deletes the checked ones.
 */
public class JunkScanActivity extends BaseActivity {
    /**
     * Assigned from JunkItem.JunkSpec.buildItems, so it is null until scan has run; the other two
     * lists are filled in place.
     */
    private List<JunkItem> cacheItems;
    private final List<JunkItem> residualItems = new ArrayList<>();
    private final List<JunkItem> apkItems = new ArrayList<>();
    private LinearLayout itemsLayout;
    private View cleanButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_junk_scan;
    }

    @Override
    protected String getEventName() {
        return "open_junk";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemsLayout = (LinearLayout) findViewById(R.id.ll_junk_items);
        cleanButton = findViewById(R.id.btn_clean);
        // Enabled once the scan has filled the lists.
        cleanButton.setEnabled(false);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clean();
            }
        });
        // showItems is posted only after scan has returned, so the lists are complete when the
        // rows are built.
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showItems();
                    }
                });
            }
        }).start();
    }

    /**
     * Fills the three lists; runs off the main thread.
     */
    private void scan() {
        PackageManager pm = getPackageManager();
        File root = Environment.getExternalStorageDirectory();
        List<JunkItem.JunkSpec> specs = new ArrayList<>();
        // Folders already taken as items, so the APK search does not count their files twice.
        Set<File> taken = new HashSet<>();
        // listFiles gives null when the folder is missing or unreadable; an empty array is used
        // then, so the loop runs zero times.
        File[] dataDirs = new File(root, "Android/data").listFiles();
        for (File dir : dataDirs == null ? new File[0] : dataDirs) {
            if (!dir.isDirectory()) {
                continue;
            }
            // Folder names are taken as package names. An installed one contributes only its cache
            // folder; a missing one counts as residual in full.
            if (isInstalled(pm, dir.getName())) {
                File cache = new File(dir, "cache");
                long size = sizeOf(cache);
                // Empty or absent cache folders are not listed, since sizeOf of a missing folder
                // gives 0.
                if (size > 0) {
                    JunkItem.JunkSpec spec = new JunkItem.JunkSpec();
                    spec.packageName = dir.getName();
                    spec.size = size;
                    spec.file = cache;
                    specs.add(spec);
                    taken.add(cache);
                }
            } else {
                // Residual folders are listed at any size, even 0.
                residualItems.add(new JunkItem(dir.getName(), dir.getName(), null, sizeOf(dir), dir,
                        getString(R.string.junk_residual)));
                // Marked as taken so findApks does not list APKs inside it.
                taken.add(dir);
            }
        }
        cacheItems = JunkItem.JunkSpec.buildItems(specs, pm);
        // Walks the whole storage, Android/data included, skipping only the taken folders.
        findApks(root, taken);
        // Everything starts checked, so an untouched Clean removes all found junk.
        for (List<JunkItem> items : Arrays.asList(cacheItems, residualItems, apkItems)) {
            for (JunkItem item : items) {
                item.setChecked(true);
            }
        }
        SuperCleanApplication app = (SuperCleanApplication) getApplication();
        // Kept in the application so HomeActivity can later sum what is still left.
        app.setCacheItems(cacheItems);
        app.setResidualItems(residualItems);
    }

    /**
     * Any package the manager cannot find counts as not installed.
     */
    private static boolean isInstalled(PackageManager pm, String packageName) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static long sizeOf(File file) {
        // listFiles is null for a plain file, so a file gives its length; an unreadable folder
        // also ends here.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private void findApks(File dir, Set<File> taken) {
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            // File equality compares paths, and both sides are built from the same root, so a
            // taken folder matches here and its whole subtree is skipped.
            if (taken.contains(child)) {
                continue;
            }
            if (child.isDirectory()) {
                findApks(child, taken);
            } else if (child.getName().toLowerCase(Locale.ROOT).endsWith(".apk")) {
                apkItems.add(new JunkItem(child.getName(), null, null, child.length(), child,
                        getString(R.string.junk_apk)));
            }
        }
    }

    private void showItems() {
        // Each call adds its header and rows in turn, so the categories appear as cache, residual,
        // then APK.
        long total = addCategory(R.string.junk_cache, cacheItems)
                + addCategory(R.string.junk_residual, residualItems)
                + addCategory(R.string.junk_apk, apkItems);
        JunkCircle junkCircle = (JunkCircle) findViewById(R.id.junk_circle);
        junkCircle.setFileSize(total);
        junkCircle.invalidate();
        // Only now may clean run, since cacheItems is set by the scan.
        cleanButton.setEnabled(true);
    }

    /**
     * Adds a header row with the category's size, then one checked row per item. Returns the
     * category's size.
     */
    private long addCategory(int titleRes, List<JunkItem> items) {
        long size = 0;
        for (JunkItem item : items) {
            size += item.getSize();
        }
        // Header rows carry no check box.
        addRow(getString(titleRes), size).findViewById(R.id.cb_junk).setVisibility(View.GONE);
        for (final JunkItem item : items) {
            View row = addRow(item.getName(), item.getSize());
            ThreeStatusCheckBox checkBox = (ThreeStatusCheckBox) row.findViewById(R.id.cb_junk);
            checkBox.setChecked(item.isChecked());
            // The box writes its state into the item, which clean later reads; the row views are
            // never consulted.
            checkBox.setOnCheckBoxSelectedListener(new ThreeStatusCheckBox.StatusListener() {
                @Override
                public void onChecked() {
                    item.setChecked(true);
                }

                @Override
                public void onUnchecked() {
                    item.setChecked(false);
                }
            });
            // A tap on the row outside the box opens the details.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDetail(item);
                }
            });
        }
        return size;
    }

    private View addRow(String name, long size) {
        View row = getLayoutInflater().inflate(R.layout.junk_item_layout, itemsLayout, false);
        ((TextView) row.findViewById(R.id.tv_junk_name)).setText(name);
        ((TextView) row.findViewById(R.id.tv_junk_size)).setText(DisplayUtils.formatSizeText(size));
        itemsLayout.addView(row);
        return row;
    }

    /**
     * For an APK, the version state is 0 when older than the installed package, 1 when the same,
     * 2 when newer or not installed (also when the archive cannot be read).
     */
    private void showDetail(JunkItem item) {
        DetailDialog dialog = new DetailDialog(this);
        dialog.setTitleText(item.getName());
        dialog.setSizeText(DisplayUtils.formatSizeText(item.getSize()));
        dialog.setPathText(item.getFile().getAbsolutePath());
        // Only APK items get version details, and the state compares versionCode values.
        if (apkItems.contains(item)) {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(item.getFile().getAbsolutePath(), 0);
            String versionName = null;
            int state = 2;
            if (archive != null) {
                versionName = archive.versionName;
                try {
                    int installed = pm.getPackageInfo(archive.packageName, 0).versionCode;
                    // For example, archive 12 against installed 10 gives 2, 10 against 10 gives 1,
                    // and 8 against 10 gives 0.
                    state = archive.versionCode < installed ? 0 : archive.versionCode == installed ? 1 : 2;
                } catch (PackageManager.NameNotFoundException e) {
                    // Not installed: state 2.
                }
            }
            dialog.setVersionInfo(versionName, state, item.getFile());
        }
        dialog.show();
    }

    /**
     * Deletes the checked items off the main thread, then opens the result screen.
     */
    private void clean() {
        // Disabled so a second tap cannot start another delete of the same files.
        cleanButton.setEnabled(false);
        final List<JunkItem> checked = new ArrayList<>();
        // Sizes are summed from the scan's values before anything is deleted.
        long size = 0;
        for (List<JunkItem> items : Arrays.asList(cacheItems, residualItems, apkItems)) {
            for (JunkItem item : items) {
                if (item.isChecked()) {
                    checked.add(item);
                    size += item.getSize();
                }
            }
        }
        // Built on the main thread, so the worker thread only deletes.
        final String result = getString(R.string.junk_cleaned, DisplayUtils.formatSizeText(size));
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (JunkItem item : checked) {
                    delete(item.getFile());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((SuperCleanApplication) getApplication()).setCleanItems(checked);
                        showResult(3, result);
                    }
                });
            }
        }).start();
    }

    /**
     * Deletes depth-first, children before their folder, because File.delete fails on a non-empty
     * folder. For a plain file listFiles is null, so only the file itself is deleted.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        file.delete();
    }
}
