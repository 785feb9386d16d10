/*
 * Wraps a list of photo wall entries; may be null.
 */
package com.evranor.icebreaker.remote.data.picture;

import java.util.List;

/**
 * 照片墙列表
 */
public class PictureWallListData {

	public List<PictureWallData> list;

}
