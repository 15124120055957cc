/*
 * Pairs an ApplicationInfo with a mutable checked flag; the app info is fixed at construction and
 * only the flag can change.
 */
package com.ixvoza.superclean.bean;

import android.content.pm.ApplicationInfo;

public class AppSelection {
    private ApplicationInfo appInfo;
    private boolean checked;

    public AppSelection(ApplicationInfo appInfo, boolean checked) {
        this.appInfo = appInfo;
        this.checked = checked;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
