/*
 * Pending match record holding a conversation id and a profile, declared Parcelable.
 */
package com.evranor.icebreaker.remote.data.queue;

import android.os.Parcel;
import android.os.Parcelable;

import com.evranor.icebreaker.remote.data.user.UserProfileData;

/**
 * 我的等待配对
 */

public class WaitMatchData implements Parcelable {

	public String cid;
	public UserProfileData profile;

	@Override
	public int describeContents() {
		// Returns 0: no file descriptors are marked in the contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
