/*
 * Scores each picture from PictureUtils.scanPictures on a background thread and keeps those under
 * BLUR_THRESHOLD in a fresh registry. That registry replaces the field on the main thread once the
 * scan ends. show rebuilds the whole list from the registry every time, sorted by score, and tags
 * each check box with its item. delete copies the boxes' states back into the items before moving
 * any file.
 */
package com.ixvoza.superclean.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;
import com.ixvoza.superclean.bean.ItemRegistry;
import com.ixvoza.superclean.bean.ScoreItem;
import com.ixvoza.superclean.utils.PictureUtils;
import com.ixvoza.superclean.utils.RecycleBin;
import com.ixvoza.superclean.view.ThreeStatusCheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Blurry photos: pictures under DCIM and Pictures whose Laplacian variance is under a fixed
 * threshold, blurriest first and checked; Delete moves the checked ones into the recycle bin.
 */
public class BlurryPhotoActivity extends BaseActivity {

    /** Laplacian variance (grey levels squared, 64 px wide copy) under which a photo is blurry. */
    private static final float BLUR_THRESHOLD = 100f;

    /** The listed photos by path. */
    private ItemRegistry registry = new ItemRegistry();
    /**
     * One box per shown row, in list order. Each box's tag holds its ScoreItem, which delete
     * reads.
     */
    private final List<ThreeStatusCheckBox> boxes = new ArrayList<>();
    private LinearLayout list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blurry_photo;
    }

    @Override
    protected String getEventName() {
        return "open_blurry";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = (LinearLayout) findViewById(R.id.ll_pictures);
        findViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Filled off the main thread and only swapped into registry on the main thread, so
                // show never sees a half-filled one.
                final ItemRegistry found = new ItemRegistry();
                for (File file : PictureUtils.scanPictures()) {
                    int[] grey = PictureUtils.greyCopy(file.getPath());
                    // A picture that cannot be decoded is skipped.
                    if (grey == null) {
                        continue;
                    }
                    float score = PictureUtils.blurScore(grey);
                    if (score < BLUR_THRESHOLD) {
                        ScoreItem item = new ScoreItem(file.getPath(), score, file.lastModified());
                        // New finds start checked, so Delete with no changes moves them all.
                        item.selected = true;
                        found.addEntry(item.name, item);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hidden whether or not anything was found, so an empty result shows an
                        // empty list.
                        findViewById(R.id.progress).setVisibility(View.GONE);
                        registry = found;
                        show();
                    }
                });
            }
        }).start();
    }

    private void show() {
        list.removeAllViews();
        boxes.clear();
        List<ScoreItem> items = new ArrayList<>(registry.entries.values());
        // Ascending score: a lower Laplacian variance means weaker edges, so the blurriest photo
        // comes first. For example, scores 12, 40 and 95 show in that order.
        Collections.sort(items, new Comparator<ScoreItem>() {
            @Override
            public int compare(ScoreItem a, ScoreItem b) {
                return Float.compare(a.score, b.score);
            }
        });
        for (ScoreItem item : items) {
            File file = new File(item.name);
            ThreeStatusCheckBox box = PictureUtils.addRow(list, file, file.getName(), item.timestamp, item.selected);
            box.setTag(item);
            boxes.add(box);
        }
    }

    private void delete() {
        for (ThreeStatusCheckBox box : boxes) {
            ScoreItem item = (ScoreItem) box.getTag();
            // Every box's state is copied back, so photos kept after the rebuild keep their
            // checks.
            item.selected = box.getChecked();
            // Only a photo the recycle bin accepted leaves the registry; one that fails stays
            // listed and checked.
            if (item.selected && RecycleBin.moveIn(this, item.name)) {
                registry.entries.remove(item.name);
            }
        }
        show();
    }
}
