/*
 * Holds one removable entry: display name, package, icon, size, file, category and optional extra
 * text and count, with a checked flag that starts false. The nested JunkSpec is a Serializable
 * record of package name, size and file, and buildItems turns a list of them into JunkItem objects
 * by looking up each package.
 */
package com.ixvoza.superclean.bean;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkItem {
    private boolean checked;
    private long size;
    private String name;
    private String packageName;
    private Drawable icon;

    private File file;
    private String category;

    private String extraText;
    private int extraCount;

    public JunkItem(String name, String packageName, Drawable icon, long size, File file, String category) {
        this.size = size;
        this.name = name;
        this.packageName = packageName;

        this.icon = icon;
        this.checked = false;

        this.file = file;
        this.category = category;
    }

    public File getFile() {
        return file;
    }

    /**
     * Text and count are set together; until this is called they stay null and 0.
     */
    public void setExtra(String extraText, int extraCount) {
        this.extraText = extraText;
        this.extraCount = extraCount;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getCategory() {
        return category;
    }

    public String getExtraText() {
        return extraText;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public static class JunkSpec implements Serializable {
        public String packageName;
        public long size;
        public File file;

        public static ArrayList<JunkItem> buildItems(List<JunkSpec> list, PackageManager pm) {
            // Missing input yields an empty list rather than null.
            if (list == null || pm == null) {
                return new ArrayList<>();
            }
            ArrayList<JunkItem> items = new ArrayList<>(list.size());
            // Each spec yields exactly one item, so the result keeps the input's order and length;
            // three specs give three items.
            for (JunkSpec spec : list) {
                try {
                    ApplicationInfo info = pm.getApplicationInfo(spec.packageName, 0);
                    // The found package name goes into the name argument, while packageName and
                    // icon stay null and category is empty.
                    items.add(new JunkItem(info.packageName, null, null, spec.size, spec.file, ""));
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that is not installed still produces an item with its size and
                    // file; only the name is null.
                    items.add(new JunkItem(null, null, null, spec.size, spec.file, ""));
                }
            }


            return items;
        }
    }
}
