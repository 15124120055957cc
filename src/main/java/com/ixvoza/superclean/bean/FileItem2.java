/*
 * Holds one file's metadata together with its selection, ratio and index state, and can be passed
 * between Android components through a Parcel. Items sort by modified time in ascending order
 * through compareTo. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, so the two must always change together.
 */
package com.ixvoza.superclean.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FileItem2 implements Parcelable, Comparable {

    private boolean selected;
    private double ratio;

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    private int type;
    private int[] indexes;
    private long modifiedTime;
    private String path;
    private boolean flagged;
    private long size;
    private long cacheTime;
    private String name;

    /**
     * Sets only the time, size, path, cache time and flag. The fields selected, ratio, type,
     * indexes and name keep their defaults: false, 0, 0, null and null.
     */
    public FileItem2(long time, long size, String path, long cacheTime, boolean flagged) {
        setModifiedTime(time);
        setSize(size);
        setPath(path);
        setCacheTime(cacheTime);
        setFlagged(flagged);
    }

    /**
     * Reads the fields back in writeToParcel's order. Each boolean travels as one byte, and any
     * nonzero value means true.
     */
    protected FileItem2(Parcel in) {
        selected = in.readByte() != 0;
        ratio = in.readDouble();
        type = in.readInt();
        indexes = in.createIntArray();
        modifiedTime = in.readLong();
        path = in.readString();
        flagged = in.readByte() != 0;
        size = in.readLong();
        cacheTime = in.readLong();
        name = in.readString();
    }

    /**
     * Long.compare avoids the overflow that would come from casting a difference of two longs to
     * int. For example, it returns a negative value when this item's time is the smaller one.
     */
    public int compareByTime(FileItem2 o) {
        return Long.compare(this.getModifiedTime(), o.getModifiedTime());
    }


    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Stores the array reference as given, so later changes the caller makes to that array show
     * through getIndexes.
     */
    public void setIndexes(int[] indexes) {
        this.indexes = indexes;
    }

    public boolean isSelected() {
        return selected;
    }

    public double getRatio() {
        return ratio;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public int[] getIndexes() {
        return indexes;
    }

    /**
     * This is a raw Comparable, so the cast throws ClassCastException for any argument that is not
     * a FileItem2. Sorting a list of these items orders them by ascending modified time.
     */
    @Override
    public int compareTo(Object another) {
        return compareByTime((FileItem2) another);
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPath() {
        return path;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public long getSize() {
        return size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout, and the Parcel constructor must read the
        // same sequence.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeDouble(ratio);
        dest.writeInt(type);
        dest.writeIntArray(indexes);
        dest.writeLong(modifiedTime);
        dest.writeString(path);
        dest.writeByte((byte) (flagged ? 1 : 0));
        dest.writeLong(size);
        dest.writeLong(cacheTime);
        dest.writeString(name);
    }

    /**
     * Android uses CREATOR to rebuild single items from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<FileItem2> CREATOR = new Creator<FileItem2>() {
        @Override
        public FileItem2 createFromParcel(Parcel in) {
            return new FileItem2(in);
        }

        @Override
        public FileItem2[] newArray(int size) {
            return new FileItem2[size];
        }
    };
}
