/*
 * Pairs a font name with its Typeface, read through getters when TypefaceManager looks fonts up.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import android.graphics.Typeface;

/**
 * Title: 存储typeface
 */

public class TypefaceInfo {
	//type face名称
	private String name;
	//字体
	private Typeface typeface;
	
	public String getName(){
		return name;
	}
	public Typeface getTypeface(){
		return typeface;
	}
}
