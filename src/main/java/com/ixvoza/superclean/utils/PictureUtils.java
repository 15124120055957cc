/*
 * Finds pictures and turns each one into numbers for the similar and blurry checks. scanPictures
 * gathers the files, and greyCopy decodes one into a grey array with GREY_WIDTH values per row and
 * at least 8 rows. averageHash and blurScore both read that array and depend on that shape. addRow
 * is separate: it builds one list row for a file and returns its check box.
 */
package com.ixvoza.superclean.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.view.ThreeStatusCheckBox;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Pictures for the similar, blurry and recycle screens: the jpg/jpeg/png files under DCIM and
 * Pictures, a small grey copy of one, its 64-bit average hash, its Laplacian variance, and the list
 * row that shows one picture.
 */
public final class PictureUtils {

    /** Width of the grey copy. */
    private static final int GREY_WIDTH = 64;

    private PictureUtils() {
    }

    /** Every picture under DCIM and Pictures of external storage, sub-folders included. */
    public static List<File> scanPictures() {
        List<File> pictures = new ArrayList<>();
        addPictures(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM), pictures);
        addPictures(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), pictures);
        return pictures;
    }

    private static void addPictures(File dir, List<File> pictures) {
        // null for a missing or unreadable folder, which is then skipped.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing with Locale.US makes ".JPG" match without the default locale changing
            // letters.
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isDirectory()) {
                addPictures(file, pictures);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                pictures.add(file);
            }
        }
    }

    /**
     * Decodes the picture sampled down (inSampleSize) and scaled to GREY_WIDTH wide, at least 8
     * high; returns its grey levels 0..255 row by row, or null when it can't be decoded.
     */
    public static int[] greyCopy(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the size and allocates no pixels.
        decode(path, options);
        int sample = 1;
        // Doubles the sample while one more halving would still leave at least 64 columns. A
        // 4000-wide picture stops at 32 and decodes about 125 wide. A failed first pass leaves
        // outWidth below 64, so sample stays 1.
        while (options.outWidth / (sample * 2) >= GREY_WIDTH) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(path, options);
        // An unreadable file or format ends here.
        if (bitmap == null) {
            return null;
        }
        // Keeps the aspect ratio: a 125x93 bitmap gives 93*64/125 = 47 rows. A 1000x50 strip would
        // give 3 rows and is raised to 8, so averageHash has rows in every band and blurScore has
        // inner rows.
        int height = Math.max(8, bitmap.getHeight() * GREY_WIDTH / bitmap.getWidth());
        Bitmap small = Bitmap.createScaledBitmap(bitmap, GREY_WIDTH, height, true);
        int[] grey = new int[GREY_WIDTH * height];
        small.getPixels(grey, 0, GREY_WIDTH, 0, 0, GREY_WIDTH, height);
        bitmap.recycle();
        small.recycle();
        for (int i = 0; i < grey.length; i++) {
            // Rec. 601 luma weights in integer thousandths: pure red 255 gives 255*299/1000 = 76.
            grey[i] = (Color.red(grey[i]) * 299 + Color.green(grey[i]) * 587 + Color.blue(grey[i]) * 114) / 1000;
        }
        return grey;
    }

    /** decodeStream on a stream closed here: decodeFile's own close fails under Robolectric on Java 17. */
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Average hash: the grey copy averaged down to 8x8 cells; bit i is set when cell i (row by row)
     * is brighter than the mean of all cells.
     */
    public static long averageHash(int[] grey) {
        // grey holds exactly GREY_WIDTH values per row, so this division gives the row count.
        int height = grey.length / GREY_WIDTH;
        double[] sums = new double[64];
        int[] counts = new int[64];
        for (int i = 0; i < grey.length; i++) {
            // The cell is the row band y*8/height times 8, plus the column band x*8/64. With 48
            // rows, y=5 and x=20 fall in row band 0, column band 2, so cell 2; y=47 and x=63 fall
            // in cell 63.
            int cell = (i / GREY_WIDTH) * 8 / height * 8 + (i % GREY_WIDTH) * 8 / GREY_WIDTH;
            sums[cell] += grey[i];
            counts[cell]++;
        }
        double mean = 0;
        for (int i = 0; i < 64; i++) {
            // Every cell has pixels because height is at least 8; mean is the average of the 64
            // cell averages.
            sums[i] /= counts[i];
            mean += sums[i] / 64;
        }
        long hash = 0;
        for (int i = 0; i < 64; i++) {
            // The test is strictly greater, so a flat grey picture hashes to 0.
            if (sums[i] > mean) {
                hash |= 1L << i;
            }
        }
        return hash;
    }

    /** Variance of the 4-neighbour Laplacian over the grey copy; low means blurry. */
    public static float blurScore(int[] grey) {
        double sum = 0;
        double squares = 0;
        int count = 0;
        // Skips the border rows and columns, whose neighbours would fall outside: 8 rows give 6 x
        // 62 = 372 samples.
        for (int y = 1; y < grey.length / GREY_WIDTH - 1; y++) {
            for (int x = 1; x < GREY_WIDTH - 1; x++) {
                int i = y * GREY_WIDTH + x;
                int laplacian = grey[i - 1] + grey[i + 1] + grey[i - GREY_WIDTH] + grey[i + GREY_WIDTH] - 4 * grey[i];
                sum += laplacian;
                // The Laplacian is at most 1020 in size, so its square, 1040400, fits in an int.
                squares += laplacian * laplacian;
                count++;
            }
        }
        double mean = sum / count;
        // Variance is the mean of the squares minus the square of the mean, so a flat picture
        // scores 0.
        return (float) (squares / count - mean * mean);
    }

    /**
     * Adds a big_file_detail_item row to list for a file shown as a picture: thumbnail, name, size,
     * time; returns its check box, set to checked.
     */
    public static ThreeStatusCheckBox addRow(LinearLayout list, File file, String name, long time, boolean checked) {
        // Inflated without attaching so that list's layout params apply, then added once it is
        // filled in.
        View row = LayoutInflater.from(list.getContext()).inflate(R.layout.big_file_detail_item, list, false);
        // The file scheme prefix lets ImageLoader load the local path, in the background.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(file.getPath()),
                (ImageView) row.findViewById(R.id.img_icon));
        ((TextView) row.findViewById(R.id.tv_name)).setText(name);
        ((TextView) row.findViewById(R.id.tv_size)).setText(DisplayUtils.formatSizeText(file.length()));
        ((TextView) row.findViewById(R.id.tv_time)).setText(DateFormat.getDateTimeInstance().format(new Date(time)));
        ThreeStatusCheckBox box = (ThreeStatusCheckBox) row.findViewById(R.id.checkbox);
        box.setChecked(checked);
        list.addView(row);
        return box;
    }
}
