/*
 * Notification record with package, title, content, label, time and a checked flag, plus a
 * PendingIntent and an icon that are held only in memory. It is Serializable, the DAO stores it as
 * a row keyed by time, and items sort newest first.
 */
package com.ixvoza.superclean.bean;

import android.app.PendingIntent;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class NotificationItem implements Serializable, Comparable {

    private String packageName;

    private String title;

    private String content;

    /**
     * Marked transient, so Java serialization drops it and a deserialized item holds null here;
     * the DAO does not store it either.
     */
    private transient PendingIntent intent;

    private boolean checked;

    private long time;

    /**
     * Like intent, it is lost on serialization and not persisted.
     */
    private transient Drawable icon;

    private String label;

    /**
     * Package-private so that NotificationDao_Impl can build empty items and fill them with
     * setters.
     */
    NotificationItem() {
    }

    public NotificationItem(String packageName, String title, String content, PendingIntent intent, boolean checked, long time, Drawable icon, String label) {
        this.packageName = packageName;
        this.title = title;
        this.content = content;
        this.intent = intent;
        this.checked = checked;

        this.time = time;
        this.icon = icon;

        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PendingIntent getIntent() {
        return intent;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Sorts by time, newest first: times 100 and 200 put the 200 item first. Long.compare avoids
     * the overflow that subtracting and casting to int could hit.
     */
    public int compareByTime(NotificationItem another) {
        return Long.compare(another.getTime(), getTime());
    }

    @Override
    public int compareTo(Object another) {
        // The cast is unchecked, so comparing with another type throws ClassCastException.
        return compareByTime((NotificationItem) another);
    }
}
