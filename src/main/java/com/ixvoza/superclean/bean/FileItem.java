package com.ixvoza.superclean.bean;

import java.io.File;

/**
 * sortMode is static, so changing it reorders every FileItem comparison, not just one list.
 */
public class FileItem implements Comparable {
    // 0 sorts by size, 1 by modification time, anything else by name
    public static int sortMode = 0;

    private String path;
    private boolean checked = false;
    private long size;
    private int type;

    private String name;
    private String extension;

    private File file;
    private long modified;

    public FileItem(String path, long size, int type, String name, String extension, File file, long modified) {
        this.path = path;
        this.size = size;
        this.type = type;
        this.name = name;
        this.extension = extension;
        this.file = file;
        this.modified = modified;
    }

    public String getPath() {
        return path;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getExtension() {
        return extension;
    }

    public boolean isChecked() {
        return checked;
    }

    public File getFile() {
        return file;
    }

    public long getModified() {
        return modified;
    }

    @Override
    public int compareTo(Object another) {

        return compareWith((FileItem) another);
    }

    /**
     * Every mode sorts descending: larger size first, newer modified first, or names in reverse
     * String order. Example: sizes 10 and 20 put the 20 first. Ties on size or time fall back to
     * paths in reverse order, so names and paths must be non-null.
     */
    public int compareWith(FileItem another) {
        if (sortMode == 0) {
            if (another.getSize() > this.getSize()) {
                return 1;
            } else if (another.getSize() < this.getSize()) {
                return -1;
            } else {
                return another.getPath().compareTo(this.getPath());
            }
        } else if (sortMode == 1) {
            if (another.getModified() > this.getModified()) {
                return 1;
            } else if (another.getModified() < this.getModified()) {
                return -1;
            } else {
                return another.getPath().compareTo(this.getPath());
            }
        } else {
            return another.getName().compareTo(this.getName());
        }
    }
}
