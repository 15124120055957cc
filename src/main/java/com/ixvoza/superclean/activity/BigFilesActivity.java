/*
 * Finds files of at least 10 MiB anywhere under external storage and sorts them into four rows. It
 * then shows each row's count and size, and a bar of big files against the other used space.
 * onCreate builds the rows once and keeps their info views. Every onResume starts a background
 * scan through collect, and its result reaches show on the main thread, which stores it in groups.
 * A row click hands that row's list to the application object and opens the detail screen with the
 * row's style, and the scanning flag keeps at most one scan running at a time.
 */
package com.ixvoza.superclean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.app.SuperCleanApplication;
import com.ixvoza.superclean.base.BaseActivity;
import com.ixvoza.superclean.bean.FileItem;
import com.ixvoza.superclean.utils.DisplayUtils;
import com.ixvoza.superclean.utils.MimeUtils;
import com.ixvoza.superclean.view.ProportionalBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Big files on external storage by category. Each resume scans the storage again off the main
 * thread, so the counts follow what BigFileDetailActivity deleted. Rows are indexed by file style
 * minus one: 1 videos and images, 2 audio, 3 documents, 4 rarely used.
 */
public class BigFilesActivity extends BaseActivity {
    /**
     * Lower size bound in bytes: 10 × 1024 × 1024 = 10,485,760, so smaller files are never listed.
     */
    private static final long MIN_SIZE = 10L * 1024 * 1024;
    /** Files of no other category are listed when untouched for this long. */
    private static final long RARELY_USED_MILLIS = 30L * 24 * 60 * 60 * 1000;
    /**
     * Row titles and icons by row index. Both arrays must keep the same length and order, and
     * TITLES.length sets how many rows and lists exist.
     */
    private static final int[] TITLES = {R.string.video_image, R.string.audio, R.string.document,
            R.string.rarely_used_files};
    private static final int[] ICONS = {R.mipmap.media_detail, R.mipmap.audio_detail,
            R.mipmap.document_detail, R.mipmap.rarely_detail};

    /**
     * One info line per row, filled by show; its size of 4 matches TITLES.
     */
    private final TextView[] infoViews = new TextView[4];
    private ProportionalBar proportionalBar;
    /** The files of each row; null until the first scan ends. */
    private List<List<FileItem>> groups;
    /**
     * True while a scan thread runs. It is only touched on the main thread: set in onResume and
     * cleared in the posted callback.
     */
    private boolean scanning;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_files;
    }

    @Override
    protected String getEventName() {
        return "open_big_files";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        proportionalBar = (ProportionalBar) findViewById(R.id.proportional_bar);
        LinearLayout rows = (LinearLayout) findViewById(R.id.ll_rows);
        for (int i = 0; i < TITLES.length; i++) {
            View row = getLayoutInflater().inflate(R.layout.big_files_row, rows, false);
            ((ImageView) row.findViewById(R.id.img_icon)).setImageResource(ICONS[i]);
            ((TextView) row.findViewById(R.id.tv_name)).setText(TITLES[i]);
            infoViews[i] = (TextView) row.findViewById(R.id.tv_info);
            // Style is one-based; openStyle turns it back into the list index.
            final int style = i + 1;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStyle(style);
                }
            });
            rows.addView(row);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume during a scan starts no second one; the running scan's result is shown when it
        // ends.
        if (scanning) {
            return;
        }
        scanning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh set of lists per scan, so the shown groups are replaced whole rather
                // than changed while in use.
                final List<List<FileItem>> found = new ArrayList<>();
                for (int i = 0; i < TITLES.length; i++) {
                    found.add(new ArrayList<FileItem>());
                }
                // The time is taken once, so every file's age in this scan is measured against the
                // same instant. The literal for 30 days is 2,592,000,000 ms, which is past the int
                // range, hence the long arithmetic.
                collect(Environment.getExternalStorageDirectory(), System.currentTimeMillis(), found);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before show, so the next resume may scan again.
                        scanning = false;
                        show(found);
                    }
                });
            }
        }).start();
    }

    /**
     * Adds the big files under dir to their rows: type 0 video, 1 image, 2 audio, 3 document,
     * 4 any other file not modified for 30 days; other files are left out.
     */
    private static void collect(File dir, long now, List<List<FileItem>> found) {
        File[] children = dir.listFiles();
        // listFiles gives null for an unreadable folder; that branch is skipped rather than ending
        // the scan.
        if (children == null) {
            return;
        }
        for (File file : children) {
            if (file.isDirectory()) {
                collect(file, now, found);
                continue;
            }
            long size = file.length();
            if (size < MIN_SIZE) {
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // A name without a dot gets an empty extension. Lower-casing in Locale.US makes MOV
            // and mov match.
            String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
            String mime = MimeUtils.getMimeType(extension);
            long modified = file.lastModified();
            int type;
            // Categories are tried in order and a file takes the first that fits, so the age test
            // only applies to files of no media or document type.
            if (mime.startsWith("video/")) {
                type = 0;
            } else if (mime.startsWith("image/")) {
                type = 1;
            } else if (mime.startsWith("audio/")) {
                type = 2;
            } else if (mime.startsWith("text/") || mime.matches("application/.*(pdf|word|excel|powerpoint|document).*")) {
                type = 3;
            } else if (now - modified >= RARELY_USED_MILLIS) {
                type = 4;
            } else {
                continue;
            }
            // Types 0 and 1 share row 0, and the rest move down one: audio 2 goes to row 1,
            // document 3 to row 2, and rarely used 4 to row 3.
            found.get(type == 0 ? 0 : type - 1).add(new FileItem(file.getAbsolutePath(), size, type,
                    name, extension, file, modified));
        }
    }

    /**
     * Shows each row's count and size, and the big files against the rest of the used space.
     */
    private void show(List<List<FileItem>> found) {
        groups = found;
        // Sum over all rows, for the bar.
        long bigSize = 0;
        for (int i = 0; i < found.size(); i++) {
            long size = 0;
            for (FileItem item : found.get(i)) {
                size += item.getSize();
            }
            bigSize += size;
            infoViews[i].setText(getString(R.string.big_file_count, found.get(i).size(),
                    DisplayUtils.formatSizeText(size)));
        }
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long total = statFs.getTotalBytes();
        // With a zero total the bar is left unchanged.
        if (total > 0) {
            long used = total - statFs.getAvailableBytes();
            // Fractions of the whole capacity. With 64 GB total, 48 GB used and 8 GB of big files,
            // the bar gets 0.125 big and (48 − 8) / 64 = 0.625 other.
            proportionalBar.setBigPercent((float) bigSize / total);
            // Clamped at zero in case the big files add up to more than the used bytes.
            proportionalBar.setOtherPercent((float) Math.max(used - bigSize, 0) / total);
        }
    }

    private void openStyle(int style) {
        // Clicks before the first scan has ended do nothing.
        if (groups == null) {
            return;
        }
        ((SuperCleanApplication) getApplication()).setMediaItems(groups.get(style - 1));
        Intent intent = new Intent(this, BigFileDetailActivity.class);
        intent.putExtra("file_style", style);
        startActivity(intent);
    }
}
