/*
 * Named score with a selection flag and a millisecond timestamp, passed between components as a
 * Parcel. The two-argument constructor requires a positive score and stamps the current time. The
 * three-argument one accepts any score and takes the time as given.
 */
package com.ixvoza.superclean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;

public class ScoreItem implements Parcelable {

    public static final Creator<ScoreItem> CREATOR = new Creator<ScoreItem>() {

        // createFromParcel and newArray delegate to these typed helpers.
        public ScoreItem createTyped(Parcel parcel) {
            return new ScoreItem(parcel);
        }

        public ScoreItem[] newArrayTyped(int i) {
            return new ScoreItem[i];
        }

        @Override
        public ScoreItem createFromParcel(Parcel parcel) {
            return createTyped(parcel);
        }

        @Override
        public ScoreItem[] newArray(int i) {
            return newArrayTyped(i);
        }
    };
    public String name;
    public boolean selected;
    public long timestamp;
    public float score;

    /**
     * Items rebuilt from a Parcel skip the Preconditions checks made by the public constructors.
     */
    protected ScoreItem(Parcel parcel) {
        // The read order (name, score, selected, timestamp) must match writeToParcel exactly.
        this.name = parcel.readString();
        this.score = parcel.readFloat();
        this.selected = parcel.readByte() != 0;
        this.timestamp = parcel.readLong();
    }

    public ScoreItem(String name, float score) {
        Preconditions.checkNotNull(name);
        // Rejects 0 and negative scores with IllegalArgumentException. NaN also fails, since the
        // comparison is false.
        Preconditions.checkArgument(score > 0.0f);
        this.name = name;
        this.score = score;
        // selected stays false in both public constructors.
        this.timestamp = System.currentTimeMillis();
    }

    public ScoreItem(String name, float score, long timestamp) {
        Preconditions.checkNotNull(name);
        this.name = name;
        this.score = score;
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeFloat(this.score);
        // Written as 1 or 0 and read back as true for any nonzero byte.
        parcel.writeByte(this.selected ? (byte) 1 : 0);
        parcel.writeLong(this.timestamp);
    }
}
