/*
 * Top-level row of an expandable list whose children are TaskInfo items, also parcelable.
 * getItemType returns 0 here while TaskInfo returns 1, which lets a multi-type adapter tell parent
 * rows from child rows. Parceling nests a PaperInfo and a typed list of TaskInfo, each rebuilt
 * through its own CREATOR.
 */
package com.daldaren.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class PaperTask extends AbstractExpandableItem<TaskInfo> implements MultiItemEntity, Parcelable {

    public long papId;
    public PaperInfo paper;
    public int testId;
    public String beginTime;
    public String testName;
    public List<TaskInfo> tasks;


    public PaperTask() {
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 marks this as the outermost expandable level.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.papId);
        // writeParcelable also records the class name, which is why the reader passes PaperInfo's
        // class loader.
        dest.writeParcelable(this.paper, flags);
        dest.writeInt(this.testId);
        dest.writeString(this.beginTime);
        dest.writeString(this.testName);
        // A null list is written as a length of -1 and read back as null by createTypedArrayList.
        dest.writeTypedList(this.tasks);
    }

    /**
     * Reads must follow the write order exactly: long, parcelable, int, two strings, then the
     * typed list.
     */
    protected PaperTask(Parcel in) {
        this.papId = in.readLong();
        this.paper = in.readParcelable(PaperInfo.class.getClassLoader());
        this.testId = in.readInt();
        this.beginTime = in.readString();
        this.testName = in.readString();
        this.tasks = in.createTypedArrayList(TaskInfo.CREATOR);
    }

    public static final Creator<PaperTask> CREATOR = new Creator<PaperTask>() {
        @Override
        public PaperTask createFromParcel(Parcel source) {
            return new PaperTask(source);
        }

        @Override
        public PaperTask[] newArray(int size) {
            return new PaperTask[size];
        }
    };
}
