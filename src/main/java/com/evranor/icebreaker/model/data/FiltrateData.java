/*
 * Makes the filter Parcelable so it can travel in a Bundle. The parcel holds a single string:
 * writeToParcel writes it, and the protected constructor called by CREATOR reads it back in the
 * same order.
 */
package com.evranor.icebreaker.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户列表的筛选条件（性别），通过 Bundle 传给筛选框，再以事件传回
 */
public class FiltrateData implements Parcelable {
    public String sex;

    public FiltrateData() {
    }

    /**
     * A null sex comes back as null, because Parcel's writeString and readString both accept null.
     */
    protected FiltrateData(Parcel in) {
        sex = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FiltrateData> CREATOR = new Creator<FiltrateData>() {
        @Override
        public FiltrateData createFromParcel(Parcel in) {
            return new FiltrateData(in);
        }

        @Override
        public FiltrateData[] newArray(int size) {
            return new FiltrateData[size];
        }
    };
}
