/*
 * Mutable record for a file entry (title, logo, time text, path, size, id, type, upload size,
 * progress and flags) that can be passed as a Parcel. writeToParcel and the Parcel constructor
 * must handle the fields in the same order and with the same types, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.ixvoza.superclean.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MaterialBean implements Parcelable {

    private String logo;
    private String title;
    private String time;
    private String filePath;
    private boolean checked;
    private long fileSize;

    private long fileId;

    private long uploadedSize;
    private int fileType;

    private boolean uploaded;

    private int progress;
    private String timeStamps;

    private int flag;

    /**
     * Leaves every field at its default until the setters run.
     */
    public MaterialBean() {
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setUploadedSize(long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }


    public String getFilePath() {
        return filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written values.
        return 0;
    }

    public void setTimeStamps(String timeStamps) {
        this.timeStamps = timeStamps;
    }

    @Override
    public String toString() {
        return "MaterialBean{" +
                "mLogo='" + logo + '\'' +
                ", title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", filePath='" + filePath + '\'' +
                ", isChecked=" + checked +
                ", fileSize=" + fileSize+
                ", fileId=" + fileId+
                ", uploadedSize=" + uploadedSize+
                ", fileType=" + fileType+
                ", uploaded=" +uploaded +
                ", progress=" + progress+
                ", timeStamps='" +timeStamps +'\'' +
                ", flag='" +flag+'\'' +
                '}';
    }

    /**
     * Reads mirror writeToParcel field for field: four strings, a byte for checked, three longs,
     * an int, a byte for uploaded, an int, a string and a final int. Reading one value out of
     * place shifts every later value.
     */
    protected MaterialBean(Parcel in) {
        logo = in.readString();
        title = in.readString();
        time = in.readString();
        filePath = in.readString();
        // Any nonzero byte reads back as true.
        checked = in.readByte() != 0;
        fileSize = in.readLong();

        fileId = in.readLong();

        uploadedSize = in.readLong();
        fileType = in.readInt();

        uploaded = in.readByte()!=0;

        progress = in.readInt();
        timeStamps = in.readString();

        flag = in.readInt();
    }

    public static final Creator<MaterialBean> CREATOR = new Creator<MaterialBean>() {
        @Override
        public MaterialBean createFromParcel(Parcel in) {
            return new MaterialBean(in);
        }

        @Override
        public MaterialBean[] newArray(int size) {
            // The array only has slots, all null.
            return new MaterialBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(logo);
        dest.writeString(title);
        dest.writeString(time);
        dest.writeString(filePath);
        // Written as byte 1 or 0 to match the readByte() != 0 check in the Parcel constructor.
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeLong(fileSize);
        dest.writeLong(fileId);
        dest.writeLong(uploadedSize);
        dest.writeInt(fileType);
        dest.writeByte((byte) (uploaded ? 1:0));
        dest.writeInt(progress);
        dest.writeString(timeStamps);
        // A new field must be written here and read at the matching position in the Parcel
        // constructor.
        dest.writeInt(flag);
    }
}
