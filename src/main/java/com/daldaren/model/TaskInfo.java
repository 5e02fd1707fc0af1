/*
 * Child row of the expandable list under PaperTask, also parcelable. getItemType returns 1,
 * against PaperTask's 0, so a multi-type adapter can pick the child layout. writeToParcel and the
 * Parcel constructor move the fields in one fixed order, and CREATOR is what PaperTask uses to
 * rebuild its typed list.
 */
package com.daldaren.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TaskInfo implements MultiItemEntity, Parcelable {

    public long queId;
    public String queName;
    /**
     * These four values are Strings while queNum, numCheck and numLock are ints, so arithmetic on
     * them first needs parsing and a null or non-numeric value would fail.
     */
    public String allArbitNum;
    public String arbitedNum;
    public String needArbitNum;
    public String numNotCut;
    public int queNum;
    public int numCheck;
    public int numLock;
    public long taskId;
    public long techId;

    public TaskInfo() {
    }

    @Override
    public int getItemType() {
        // Value 1 marks a child row, distinct from PaperTask's 0.
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.queId);
        dest.writeString(this.queName);
        dest.writeString(this.allArbitNum);
        dest.writeString(this.arbitedNum);
        dest.writeString(this.needArbitNum);
        dest.writeString(this.numNotCut);
        dest.writeInt(this.queNum);
        dest.writeInt(this.numCheck);
        dest.writeInt(this.numLock);
        dest.writeLong(this.taskId);
        dest.writeLong(this.techId);
    }

    /**
     * Reads mirror the write order: long, five strings, three ints, two longs.
     */
    protected TaskInfo(Parcel in) {
        this.queId = in.readLong();
        this.queName = in.readString();
        this.allArbitNum = in.readString();
        this.arbitedNum = in.readString();
        this.needArbitNum = in.readString();
        this.numNotCut = in.readString();
        this.queNum = in.readInt();
        this.numCheck = in.readInt();
        this.numLock = in.readInt();
        this.taskId = in.readLong();
        this.techId = in.readLong();
    }

    /**
     * Android locates this by its exact public static final name CREATOR.
     */
    public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel source) {
            return new TaskInfo(source);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };
}
