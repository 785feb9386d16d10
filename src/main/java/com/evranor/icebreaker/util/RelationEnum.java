/*
 * Each constant carries a fixed string code returned by getType.
 */
package com.evranor.icebreaker.util;

/**
 * 会话关系, type与服务端的friendType/relation取值一致(同UserProfileData.Relation的值)
 */
public enum RelationEnum {
	CREATE("0"),
	STRANGER("1"),
	FRIEND("2");

	private String type;

	RelationEnum(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
