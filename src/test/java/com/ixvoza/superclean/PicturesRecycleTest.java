/*
 * Builds three 128-by-128 grey pictures on the emulated external storage before each test, then
 * drives the similar-pictures, blurry-photo and recycle-bin screens under Robolectric. Native
 * graphics mode is on so real pixels are encoded and decoded. The scanning screens work in the
 * background, so each test first calls scanned, which idles the main looper until the progress
 * view goes away, and then reads rows from ll_pictures by index. Deleting moves files into
 * RecycleBin, which the last test fills itself to check its order, restoring with the old
 * modification time, and final deletion.
 */
package com.ixvoza.superclean;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoza.superclean.activity.BlurryPhotoActivity;
import com.ixvoza.superclean.activity.RecycleActivity;
import com.ixvoza.superclean.activity.SimilarPicturesActivity;
import com.ixvoza.superclean.bean.TimedEntry;
import com.ixvoza.superclean.utils.RecycleBin;
import com.ixvoza.superclean.view.ThreeStatusCheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Similar pictures, blurry photos and the recycle bin on pictures made on external storage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesRecycleTest {

    /**
     * Rebuilt by makePictures before every test; their rising modification times decide which copy
     * is kept and the order the bin lists them in.
     */
    private File sharp;
    private File blurred;
    private File other;

    /** A sharp photo (JPEG), its blurred copy (PNG) and a different sharp one. */
    @Before
    public void makePictures() throws Exception {
        // Oldest of the three, so among the two similar copies it is the one left unchecked.
        sharp = picture(Environment.DIRECTORY_DCIM + "/Camera/sharp.jpg", true, false, 1000000000000L);
        blurred = picture(Environment.DIRECTORY_PICTURES + "/blurred.png", false, false, 2000000000000L);
        // Same texture but inverted, so it is not grouped with the first two as a similar picture.
        other = picture(Environment.DIRECTORY_PICTURES + "/other.png", true, true, 3000000000000L);
    }

    /** Smooth 2-by-2 waves, plus a 2-pixel checker texture when sharp; inverted is its negative. */
    private static File picture(String path, boolean isSharp, boolean inverted, long time) throws Exception {
        int[] pixels = new int[128 * 128];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % 128;
            int y = i / 128;
            // One full sine period per axis over 128 pixels gives four lobes with values from 47
            // to 207; at x = 32, y = 32 both sines are 1 and v is 207.
            double v = 127 + 80 * Math.sin(Math.PI * x / 64) * Math.sin(Math.PI * y / 64);
            // (x / 2 + y / 2) alternates every two pixels in each direction, so 2-by-2 blocks get
            // plus or minus 30; at (0, 0) that is +30, and the range widens to 17 to 237, still
            // within a byte.
            v += isSharp ? ((x / 2 + y / 2) % 2 == 0 ? 30 : -30) : 0;
            // 254 - v maps 17..237 onto itself, so the negative keeps the same range; the cast
            // truncates the fraction.
            int g = (int) (inverted ? 254 - v : v);
            pixels[i] = Color.rgb(g, g, g);
        }
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates DCIM/Camera or Pictures, which need not exist on fresh emulated storage.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(pixels, 128, 128, Bitmap.Config.ARGB_8888)
                .compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Set after the stream is closed, so the write cannot overwrite the chosen time.
        file.setLastModified(time);
        return file;
    }

    /** Idles the main looper until the background scan has shown its list. */
    private static LinearLayout scanned(Activity activity) throws Exception {
        // At most 400 rounds of 50 ms, about 20 seconds; the sleep gives the background scan time,
        // and idle runs whatever it posted to the main thread.
        for (int i = 0; i < 400 && activity.findViewById(R.id.progress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return (LinearLayout) activity.findViewById(R.id.ll_pictures);
    }

    private static String name(LinearLayout list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    private static ThreeStatusCheckBox box(LinearLayout list, int row) {
        return (ThreeStatusCheckBox) list.getChildAt(row).findViewById(R.id.checkbox);
    }

    @Test
    public void similarGroupsCopiesAndDeleteMovesLaterOneToBin() throws Exception {
        Activity activity = Robolectric.buildActivity(SimilarPicturesActivity.class).setup().get();
        LinearLayout list = scanned(activity);
        // One header and the two copies, the older one kept.
        assertEquals(3, list.getChildCount());
        assertEquals("sharp.jpg", name(list, 1));
        // The kept copy starts unchecked while the later one starts checked, so delete acts on the
        // later copy only.
        assertFalse(box(list, 1).getChecked());
        assertEquals("blurred.png", name(list, 2));
        assertTrue(box(list, 2).getChecked());

        activity.findViewById(R.id.button_delete).performClick();
        assertFalse(blurred.exists());
        assertTrue(sharp.exists() && other.exists());
        List<TimedEntry> bin = RecycleBin.list(activity);
        assertEquals(1, bin.size());
        // A bin entry is named by the file's full original path.
        assertEquals(blurred.getPath(), bin.get(0).name);
        // With one picture left the group has nothing to compare, so its header goes too and the
        // list empties.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void blurryListsOnlyBlurredOneAndDeleteMovesItToBin() throws Exception {
        Activity activity = Robolectric.buildActivity(BlurryPhotoActivity.class).setup().get();
        LinearLayout list = scanned(activity);
        // Only the blurred picture is listed and there is no header row; it starts checked.
        assertEquals(1, list.getChildCount());
        assertEquals("blurred.png", name(list, 0));
        assertTrue(box(list, 0).getChecked());

        activity.findViewById(R.id.button_delete).performClick();
        assertFalse(blurred.exists());
        assertEquals(blurred.getPath(), RecycleBin.list(activity).get(0).name);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void recycleListsNewestFirstRestoresAndDeletes() throws Exception {
        Activity activity = Robolectric.buildActivity(RecycleActivity.class).setup().get();
        assertTrue(RecycleBin.moveIn(activity, other.getPath()));
        // Advances the clock a second between the two moves, so the entries carry different times
        // and newest-first order can be checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(RecycleBin.moveIn(activity, sharp.getPath()));
        assertFalse(sharp.exists() || other.exists());

        // A fresh screen, so its list is read from the bin as it stands after both moves.
        activity = Robolectric.buildActivity(RecycleActivity.class).setup().get();
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.ll_pictures);
        assertEquals(sharp.getPath(), name(list, 0));
        assertEquals(other.getPath(), name(list, 1));
        assertFalse(box(list, 0).getChecked());

        box(list, 0).performClick();
        activity.findViewById(R.id.button_restore).performClick();
        assertTrue(sharp.exists());
        // Restoring gives back the modification time set in makePictures.
        assertEquals(1000000000000L, sharp.lastModified());
        assertEquals(1, list.getChildCount());

        box(list, 0).performClick();
        activity.findViewById(R.id.button_delete).performClick();
        assertEquals(0, list.getChildCount());
        // Deleting from the bin removes the stored copy for good, so the bin folder is empty and
        // other is not back in place.
        assertEquals(0, RecycleBin.getFolder(activity).list().length);
        assertFalse(other.exists());
    }
}
