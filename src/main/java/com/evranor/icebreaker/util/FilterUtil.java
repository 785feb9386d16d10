/*
 * Rejects text that contains any word from UMengUtil.getFilter(); null content always passes.
 */
package com.evranor.icebreaker.util;

public class FilterUtil {

	public static boolean valid(String contnet) {
		boolean valid = true;
		String[] filter = UMengUtil.getFilter();
		for(int i = 0; i < filter.length; i++) {
			if(contnet != null && contnet.contains(filter[i])) {
				valid = false;
				break;
			}
		}
		return valid;
	}
	
	
}
