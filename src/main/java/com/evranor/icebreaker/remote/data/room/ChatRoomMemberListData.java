/*
 * Groups a room's member profiles with the creator's profile, the room id and an isHost flag, as a
 * Parcelable whose describeContents returns 0.
 */
package com.evranor.icebreaker.remote.data.room;

import android.os.Parcel;
import android.os.Parcelable;

import com.evranor.icebreaker.remote.data.user.UserProfileData;

import java.util.List;

public class ChatRoomMemberListData implements Parcelable {
    public UserProfileData creator;
    public List<UserProfileData> list;
    public boolean isHost;
    public String roomId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
