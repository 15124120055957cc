/*
 * Builds a set of preallocated files with chosen sizes and modification ages on Robolectric's
 * external storage, fakes a 1 GB volume, and walks BigFilesActivity through its scan, the detail
 * screen and a delete. The category rows fill in from work the test can only see by polling the
 * main looper, so every row check goes through waitFor. order reads the detail list past its
 * header row. The detail activity is built by hand from the intent the category row started, and
 * the scan screen is then paused and resumed so its counts reflect what is left on disk.
 */
package com.ixvoza.superclean.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.bean.FileItem;
import com.ixvoza.superclean.view.ProportionalBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Big files scan: categories with counts, the detail list's sort orders, and a delete that the
 * counts follow on return.
 */
@RunWith(RobolectricTestRunner.class)
public class BigFilesActivityTest {
    /**
     * Ages are subtracted from now, which is taken once per test instance, so every file's
     * modification time is relative to the same instant.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final long now = System.currentTimeMillis();

    /**
     * Creates or truncates the file at path with a length of mb MiB, set by setLength rather than
     * written, then backdates its modification time by age. The assertTrue stops the test at once
     * if the filesystem refuses the time, since old.bin and new.bin differ only by age.
     */
    private File make(String path, int mb, long age) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(mb * 1024L * 1024);
        }
        assertTrue(file.setLastModified(now - age));
        return file;
    }

    /**
     * Polls the row's tv_info up to 500 times, 10 ms apart, idling the main looper each round so
     * results posted to it are applied. After about 5 s the final assertEquals fails and reports
     * the last text shown.
     */
    private static void waitFor(ViewGroup rows, int row, String text) throws Exception {
        TextView info = (TextView) rows.getChildAt(row).findViewById(R.id.tv_info);
        for (int i = 0; i < 500 && !text.contentEquals(info.getText()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, info.getText().toString());
    }

    /**
     * Joins the names of adapter items from position 1 on, skipping the header at position 0, with
     * single spaces between them.
     */
    private static String order(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            names.append(((FileItem) list.getAdapter().getItem(i)).getName()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void showsCategoriesSortsAndDeletes() throws Exception {
        // Sizes are 30, 20 and 11 MiB and ages 3, 2 and 1 days, so each of the three sort orders
        // gives a different sequence.
        File b = make("Movies/b.mp4", 30, 3 * DAY);
        File c = make("DCIM/c.jpg", 20, 2 * DAY);
        File a = make("DCIM/a.png", 11, DAY);
        make("Movies/small.mp4", 9, 0);      // under 10 MB
        make("Music/song.mp3", 12, 0);
        make("Documents/report.pdf", 15, 0);
        // Same size and folder as new.bin, so only the age decides which of the two row 3 counts.
        make("Download/old.bin", 40, 40 * DAY);
        make("Download/new.bin", 40, DAY);   // neither typed nor old
        // 1 GB of 4 KB blocks, half of it free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 131072, 131072);

        ActivityController<BigFilesActivity> controller =
                Robolectric.buildActivity(BigFilesActivity.class).setup();
        BigFilesActivity activity = controller.get();
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.ll_rows);
        // Sizes show in decimal megabytes: 30 + 20 + 11 = 61 MiB = 63,963,136 bytes, shown as 64
        // MB; likewise 12 MiB gives 12.6, 15 MiB gives 15.7 and 40 MiB gives 41.9.
        waitFor(rows, 0, "Files: 3, 64 MB");
        waitFor(rows, 1, "Files: 1, 12.6 MB");
        waitFor(rows, 2, "Files: 1, 15.7 MB");
        waitFor(rows, 3, "Files: 1, 41.9 MB");
        // The four rows hold 61 + 12 + 15 + 40 = 128 MiB, so other is (512 − 128) / 1024.
        ProportionalBar bar = (ProportionalBar) activity.findViewById(R.id.proportional_bar);
        assertEquals(0.125f, bar.getBigPercent(), 1e-4);   // 128 MB of 1 GB
        assertEquals(0.375f, bar.getOtherPercent(), 1e-4); // the rest of 512 MB used

        rows.getChildAt(0).performClick();
        // getNextStartedActivity only records the intent, so the detail activity is built from it
        // below with the same extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BigFileDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("file_style", 0));
        BigFileDetailActivity detail = Robolectric.buildActivity(BigFileDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) detail.findViewById(R.id.lv_big_files);
        Spinner spinner = (Spinner) detail.findViewById(R.id.spinner);
        // The default order is b, c, a. Spinner positions 1 and 2 reorder the same three files,
        // and each setSelection needs a looper idle before the new order shows.
        assertEquals("b.mp4 c.jpg a.png", order(list));
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a.png c.jpg b.mp4", order(list));
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("c.jpg b.mp4 a.png", order(list));

        // check the first two rows (after the ad header) and confirm the delete
        list.getChildAt(1).findViewById(R.id.checkbox).performClick();
        // After the third order, rows 1 and 2 hold c.jpg and b.mp4, which is why those two are the
        // files that vanish below.
        list.getChildAt(2).findViewById(R.id.checkbox).performClick();
        detail.findViewById(R.id.button_delete).performClick();
        // The confirm dialog's right choice deletes them. Files and list entries must be gone at
        // once, with no looper idle in between.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_choice).performClick();
        assertFalse(c.exists());
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals("a.png", order(list));

        detail.finish();
        // The scan activity is paused and resumed while still built. Row 0 then holds only a, 11
        // MiB = 11.5 MB, and row 3 is unchanged.
        controller.pause().resume();
        waitFor(rows, 0, "Files: 1, 11.5 MB");
        waitFor(rows, 3, "Files: 1, 41.9 MB");
    }
}
