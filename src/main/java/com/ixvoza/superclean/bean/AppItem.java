/*
 * Describes an installed app by package name, label, icon and checked state, and orders items with
 * checked ones first, then by label.
 */
package com.ixvoza.superclean.bean;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

public class AppItem implements Comparable {
    private String packageName;
    private String label;

    /**
     * The constructor does not set this field, so it stays null until assigned directly.
     */
    public ApplicationInfo appInfo;
    private Drawable icon;
    private boolean checked;

    public AppItem(String packageName, String label, Drawable icon, boolean checked) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;

        this.checked = checked;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Checked items sort ahead: if this item is checked and another is not, the result is -1.
     * Equal flags fall back to ascending label order, and a null label returns -1.
     */
    public int compareByChecked(AppItem another) {
        if (another.checked != checked)
            return another.checked ? 1 : -1;

        if (label != null)
            return label.compareTo(another.getLabel());
        else
            return -1;
    }

    @Override
    public int compareTo(Object another) {
        // The cast is unchecked, so comparing against any other type throws ClassCastException.
        return compareByChecked((AppItem) another);
    }

    public boolean isChecked() {
        return checked;
    }
}
