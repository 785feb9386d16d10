/*
 * Plain holder pairing one item with the simplified profile of a user.
 */
package com.evranor.icebreaker.remote.data.gift;

import com.evranor.icebreaker.remote.data.assist.ItemData;
import com.evranor.icebreaker.remote.data.user.SimpleUserProfileData;

/**
 * 示爱-爆灯
 */
public class DetailData {

	public ItemData item;
	public SimpleUserProfileData profile;

}
