/*
 * Wraps a list of recommendation items, each pairing a profile with a type and description, as a
 * Parcelable whose describeContents returns 0.
 */
package com.evranor.icebreaker.remote.data.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecommendWomenData implements Parcelable {
    public List<RecommendWomenItemData> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
