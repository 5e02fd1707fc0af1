/*
 * Carries six ids between screens as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order, because the values are read back by position and not by name.
 */
package com.daldaren.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ids that the list and detail screens hand on in their Bundles under "idModel".
 */
public class IdModel implements Parcelable {
    public long taskId;
    public long queId;
    public long techId;
    public long testId;
    public long papId;
    public long wkRegionId;

    public IdModel() {
    }

    /**
     * Returns 0 because only plain longs are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.taskId);
        dest.writeLong(this.queId);
        dest.writeLong(this.techId);
        dest.writeLong(this.testId);
        dest.writeLong(this.papId);
        dest.writeLong(this.wkRegionId);
    }

    protected IdModel(Parcel in) {
        this.taskId = in.readLong();
        this.queId = in.readLong();
        this.techId = in.readLong();
        this.testId = in.readLong();
        this.papId = in.readLong();
        this.wkRegionId = in.readLong();
    }

    /**
     * Android's Parcel looks up this static CREATOR to rebuild an IdModel from a Bundle. newArray
     * returns an array of that size filled with nulls.
     */
    public static final Creator<IdModel> CREATOR = new Creator<IdModel>() {
        @Override
        public IdModel createFromParcel(Parcel source) {
            return new IdModel(source);
        }

        @Override
        public IdModel[] newArray(int size) {
            return new IdModel[size];
        }
    };
}
