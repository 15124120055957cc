/*
 * Named entry with a time and a checked state that is Parcelable and sorts newest first. checked
 * is mirrored in checkedFlag as 1 or 0, and only the int flag travels through the Parcel. On
 * reading it back, the entry is checked when the flag is positive.
 */
package com.ixvoza.superclean.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TimedEntry implements Parcelable, Comparable {
    public String name;

    public long time;

    public static final Creator<TimedEntry> CREATOR = new Creator<TimedEntry>() {

        public TimedEntry createTyped(Parcel parcel) {
            return new TimedEntry(parcel);
        }

        public TimedEntry[] newArrayTyped(int size) {
            return new TimedEntry[size];
        }

        @Override
        public TimedEntry createFromParcel(Parcel parcel) {
            return createTyped(parcel);
        }

        @Override
        public TimedEntry[] newArray(int size) {
            return newArrayTyped(size);
        }
    };
    private boolean checked;
    /**
     * Must stay in step with checked; both constructors and setChecked set the pair together.
     */
    private int checkedFlag;

    /**
     * Private, so parcel reading goes through CREATOR; fields are read in the order writeToParcel
     * writes them.
     */
    private TimedEntry(Parcel parcel) {
        this.name = parcel.readString();
        this.checkedFlag = parcel.readInt();
        this.time = parcel.readLong();
        // Only values above 0 count as checked; 0 or a negative flag gives false.
        this.checked = this.checkedFlag > 0;
    }

    public TimedEntry(String name, boolean checked, long time) {
        this.name = name;
        this.checkedFlag = checked ? 1 : 0;

        this.checked = checked;

        this.time = time;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;

        this.checkedFlag = checked ? 1 : 0;
    }

    public boolean isChecked() {
        return checked;
    }

    public int compareByTime(TimedEntry another) {
        // Sorts by time, newest first: times 5 and 9 put the 9 entry first.
        return Long.compare(another.time, time);
    }

    @Override
    public int compareTo(Object another) {
        // The cast is unchecked, so other types raise ClassCastException.
        return compareByTime((TimedEntry) another);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(checkedFlag);
        dest.writeLong(time);
    }
}
