/*
 * Builds an authenticated "updateVideo" request that either adds a video with an open value or
 * deletes one by id, depending on which constructor is used.
 */
package com.evranor.icebreaker.remote.request.video;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;
import com.evranor.icebreaker.remote.data.content.VideoData;

public class UpdateVideoRequest extends BaseAuthRequest{

	private final String op = "updateVideo";

	private VideoData video;
	private String type = "add";
	private Long id;

	@SuppressWarnings("unused")
	private String open;

	public UpdateVideoRequest(VideoData video,String open) {
		super();
		this.video = video;
		this.open = open;
	}

	/**
	 * Deletion needs only the id, so type switches from the default "add" to "del".
	 */
	public UpdateVideoRequest(Long id) {
		super();
		this.id = id;
		this.type = "del";
	}


}
