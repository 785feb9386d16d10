/*
 * One recommendation entry: a type string and a user description attached to a full
 * UserProfileData, declared Parcelable with describeContents returning 0.
 */
package com.evranor.icebreaker.remote.data.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.evranor.icebreaker.remote.data.user.UserProfileData;

public class RecommendWomenItemData implements Parcelable {
    public String type;
    public String userDesc;

    public UserProfileData profile;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
