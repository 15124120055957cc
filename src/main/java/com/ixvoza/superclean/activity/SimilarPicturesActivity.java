/*
 * Finds groups of pictures with equal average hashes on a worker thread, then shows each group as
 * a header with one checkable row per picture. After findGroups returns, the UI thread puts every
 * listed picture into index by path before show draws them. delete moves checked pictures into
 * RecycleBin, removes the moved ones from index and rebuilds the groups from what index still
 * holds. After each delete, index is therefore the record of which pictures remain, and the groups
 * are derived from it.
 */
package com.ixvoza.superclean.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;
import com.ixvoza.superclean.bean.FileGroup;
import com.ixvoza.superclean.bean.FileIndex;
import com.ixvoza.superclean.bean.FileItem2;
import com.ixvoza.superclean.utils.DisplayUtils;
import com.ixvoza.superclean.utils.PictureUtils;
import com.ixvoza.superclean.utils.RecycleBin;
import com.ixvoza.superclean.view.ThreeStatusCheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups of similar pictures: pictures under DCIM and Pictures with equal average hashes. In each
 * group the oldest picture is kept and the others are checked; Delete moves the checked ones into
 * the recycle bin.
 */
public class SimilarPicturesActivity extends BaseActivity {

    /**
     * Replaced as a whole, never changed in place; it stays empty until the scan finishes, so
     * Delete does nothing before then.
     */
    private List<FileGroup> groups = new ArrayList<>();
    /** The pictures still listed, by path. */
    private final FileIndex index = new FileIndex();
    /**
     * Boxes in row order, each tagged with its FileItem2; rebuilt by show.
     */
    private final List<ThreeStatusCheckBox> boxes = new ArrayList<>();
    private LinearLayout list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_similar_pictures;
    }

    @Override
    protected String getEventName() {
        return "open_similar";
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
                final List<FileGroup> found = findGroups();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress view is hidden only when the scan is done. index and groups
                        // are filled here on the UI thread, so delete and show never see them
                        // half-built.
                        findViewById(R.id.progress).setVisibility(View.GONE);
                        for (FileGroup group : found) {
                            for (FileItem2 item : group.getItems()) {
                                index.addItem(item.getPath(), item);
                            }
                        }
                        groups = found;
                        show();
                    }
                });
            }
        }).start();
    }

    /** Runs off the main thread: hashes every picture and groups those with equal hashes. */
    private static List<FileGroup> findGroups() {
        // One timestamp for the whole scan, given to every FileItem2.
        long now = System.currentTimeMillis();
        // LinkedHashMap keeps the groups in the order their first picture was scanned.
        Map<Long, List<FileItem2>> byHash = new LinkedHashMap<>();
        for (File file : PictureUtils.scanPictures()) {
            int[] grey = PictureUtils.greyCopy(file.getPath());
            // Pictures that greyCopy could not turn into grey values are skipped.
            if (grey == null) {
                continue;
            }
            // Pictures group only when their hashes are exactly equal; near matches land in
            // different groups.
            Long hash = PictureUtils.averageHash(grey);
            if (!byHash.containsKey(hash)) {
                byHash.put(hash, new ArrayList<FileItem2>());
            }
            byHash.get(hash).add(new FileItem2(file.lastModified(), file.length(), file.getPath(), now, false));
        }
        List<FileGroup> groups = new ArrayList<>();
        for (List<FileItem2> same : byHash.values()) {
            // A hash held by a single picture makes no group and is dropped.
            if (same.size() > 1) {
                // Oldest first: it stays unchecked.
                Collections.sort(same);
                // Index 0 stays unchecked and every later picture is checked, e.g. a group of
                // three starts with two checked.
                for (int i = 1; i < same.size(); i++) {
                    same.get(i).setSelected(true);
                }
                groups.add(new FileGroup(same));
            }
        }
        return groups;
    }

    private void show() {
        list.removeAllViews();
        boxes.clear();
        // 8 dp converted to pixels for the header padding.
        int padding = DisplayUtils.dpToPx(this, 8);
        for (FileGroup group : groups) {
            TextView header = new TextView(this);
            header.setPadding(padding, padding, padding, 0);
            header.setText(getString(R.string.similar_group, group.getDate(), group.getItems().size(),
                    DisplayUtils.formatSizeText(group.getTotalSize())));
            list.addView(header);
            for (FileItem2 item : group.getItems()) {
                File file = new File(item.getPath());
                ThreeStatusCheckBox box = PictureUtils.addRow(list, file, file.getName(), item.getModifiedTime(),
                        item.isSelected());
                box.setTag(item);
                boxes.add(box);
            }
        }
    }

    /** Moves the checked pictures into the recycle bin; groups left with one picture go. */
    private void delete() {
        for (ThreeStatusCheckBox box : boxes) {
            FileItem2 item = (FileItem2) box.getTag();
            // The box state is copied into the item first, so a later show draws the user's
            // choice.
            item.setSelected(box.getChecked());
            // Only a successful moveIn removes the path from index; a picture that could not be
            // moved stays listed.
            if (item.isSelected() && RecycleBin.moveIn(this, item.getPath())) {
                index.items.remove(item.getPath());
            }
        }
        List<FileGroup> left = new ArrayList<>();
        for (FileGroup group : groups) {
            List<FileItem2> kept = new ArrayList<>();
            for (FileItem2 item : group.getItems()) {
                if (index.items.containsKey(item.getPath())) {
                    kept.add(item);
                }
            }
            // A group left with one picture has nothing similar to show and is dropped; e.g. three
            // pictures with two moved out leave one, so the group goes.
            if (kept.size() > 1) {
                left.add(new FileGroup(kept));
            }
        }
        groups = left;
        show();
    }
}
