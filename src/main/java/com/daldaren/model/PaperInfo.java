/*
 * Paper record that Android can pass between components as a Parcelable. writeToParcel writes
 * every field in a fixed order, and the protected Parcel constructor reads them back in exactly
 * that order. CREATOR is the entry point Android uses to rebuild single instances and arrays from
 * a Parcel.
 */
package com.daldaren.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaperInfo implements Parcelable {
    public String gradeName;
    public String timeCreate;
    public String userCreate;
    public long papId;
    public String sheetName;
    public String papName;
    public String grade;
    public String status;
    public String step;
    public String sheetId;
    public int score;
    public int numQue;
    public int lenSec;
    public String remark;
    public String regionCode;

    /**
     * Needed for building empty instances, since the only other constructor takes a Parcel.
     */
    public PaperInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gradeName);
        dest.writeString(this.timeCreate);
        dest.writeString(this.userCreate);
        dest.writeLong(this.papId);
        dest.writeString(this.sheetName);
        dest.writeString(this.papName);
        dest.writeString(this.grade);
        dest.writeString(this.status);
        dest.writeString(this.step);
        dest.writeString(this.sheetId);
        dest.writeInt(this.score);
        dest.writeInt(this.numQue);
        dest.writeInt(this.lenSec);
        dest.writeString(this.remark);
        dest.writeString(this.regionCode);
    }

    /**
     * Strings may come back null, since writeString and readString carry null through unchanged.
     */
    protected PaperInfo(Parcel in) {
        this.gradeName = in.readString();
        this.timeCreate = in.readString();
        this.userCreate = in.readString();
        this.papId = in.readLong();
        this.sheetName = in.readString();
        this.papName = in.readString();
        this.grade = in.readString();
        this.status = in.readString();
        this.step = in.readString();
        this.sheetId = in.readString();
        this.score = in.readInt();
        this.numQue = in.readInt();
        this.lenSec = in.readInt();
        this.remark = in.readString();
        this.regionCode = in.readString();
    }

    /**
     * Android locates this by its exact public static final name CREATOR.
     */
    public static final Creator<PaperInfo> CREATOR = new Creator<PaperInfo>() {
        @Override
        public PaperInfo createFromParcel(Parcel source) {
            return new PaperInfo(source);
        }

        @Override
        public PaperInfo[] newArray(int size) {
            // Returns an array of the given size filled with nulls.
            return new PaperInfo[size];
        }
    };
}
