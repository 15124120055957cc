/*
 * Bundles a list of file items into one group and works out the group's copied item list, summed
 * byte size, item count and a formatted timestamp. All of these are computed once in the
 * constructor. Replacing the items later through setItems does not recompute the total, the count
 * or the date.
 */
package com.ixvoza.superclean.bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FileGroup {

    private String date;
    /**
     * The group owns this list. setItems clears it and copies the given elements in, so it never
     * holds the caller's list object.
     */
    private ArrayList<FileItem2> items = new ArrayList<FileItem2>();
    private long totalSize;
    private int count;

    public FileGroup(List<FileItem2> files) {
        setItems(files);
        SimpleDateFormat sdf =
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        if (files.size() > 0) {
            // The date comes from the first element only, so the caller's ordering decides which
            // time is shown. An empty list leaves date null.
            setDate(sdf.format(new Date(files.get(0).getModifiedTime())));
        }
        // Sizes are summed into a long. For an empty list both the total and the count are 0.
        long totalSize = 0;
        for (FileItem2 item : files) {
            totalSize += item.getSize();
        }
        setTotalSize(totalSize);
        setCount(files.size());
    }

    public String getDate() {
        return date;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setItems(List<FileItem2> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public ArrayList<FileItem2> getItems() {
        return items;
    }

    public long getTotalSize() {
        return totalSize;
    }

}
