/*
 * Lists the RecycleBin entries as picture rows with check boxes and applies Restore or Delete to
 * the checked ones. show rebuilds the rows from RecycleBin.list each time and tags each box with
 * its TimedEntry. apply reads the entries back through those tags, so it always works on the rows
 * show last built.
 */
package com.ixvoza.superclean.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;
import com.ixvoza.superclean.bean.TimedEntry;
import com.ixvoza.superclean.utils.PictureUtils;
import com.ixvoza.superclean.utils.RecycleBin;
import com.ixvoza.superclean.view.ThreeStatusCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * The recycle bin of deleted pictures, newest first: Restore moves the checked ones back to their
 * place, Delete removes them for good.
 */
public class RecycleActivity extends BaseActivity {

    /**
     * One box per row, in row order, each tagged with its entry; cleared together with the rows in
     * show.
     */
    private final List<ThreeStatusCheckBox> boxes = new ArrayList<>();
    private LinearLayout list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycle;
    }

    @Override
    protected String getEventName() {
        return "open_recycle";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = (LinearLayout) findViewById(R.id.ll_pictures);
        findViewById(R.id.button_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply(true);
            }
        });
        findViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply(false);
            }
        });
        show();
    }

    private void show() {
        // Rows and boxes are cleared together, so after apply no old box points to an entry that
        // has gone.
        list.removeAllViews();
        boxes.clear();
        for (TimedEntry entry : RecycleBin.list(this)) {
            ThreeStatusCheckBox box = PictureUtils.addRow(list, RecycleBin.getFile(this, entry), entry.name,
                    entry.time, entry.isChecked());
            // The tag links the box to its entry, which apply reads back.
            box.setTag(entry);
            boxes.add(box);
        }
    }

    /** Restores (restore true) or deletes the checked entries, then lists the bin again. */
    private void apply(boolean restore) {
        for (ThreeStatusCheckBox box : boxes) {
            TimedEntry entry = (TimedEntry) box.getTag();
            // The box state is copied into the entry first, because taps change only the box.
            entry.setChecked(box.getChecked());
            if (entry.isChecked()) {
                if (restore) {
                    RecycleBin.restore(this, entry);
                } else {
                    RecycleBin.delete(this, entry);
                }
            }
        }
        // Listing the bin again rebuilds the rows from RecycleBin, so the screen shows what the
        // bin now holds.
        show();
    }
}
