/*
 * One photo wall entry: its owner, like state, type, image or video, and display size.
 */
package com.evranor.icebreaker.remote.data.picture;

import com.evranor.icebreaker.remote.data.content.VideoData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;

/**
 * 照片墙
 */
public class PictureWallData {
	public Long id;

	public UserProfileData user;

	/**
	 * 数量
	 */
	public int likeCnt;

	/**
	 * 是否已赞
	 */
	public String liked;

	/**
	 * video视频 sticky（爆灯）
	 */
	public String type;

	public String imageUrl;
	public VideoData video;
	/**
	 * 已发布的为空
	 */
	public Long createAt;
	
	/**
	 * 还未上传视频成功无法显示，客户端默认 540,340
	 */
	public int width;
	/**
	 * Both dimensions default to 0 when absent, so callers must handle a zero size.
	 */
	public int height;

}
