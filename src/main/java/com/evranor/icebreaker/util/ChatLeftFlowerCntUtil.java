/*
 * Sums the flowers still available in a chat. Each three games use up one list slot, so a gameCnt
 * of 7 starts at index 2 and adds the rest. Twelve or more games, a null count or an empty list
 * give 0.
 */
package com.evranor.icebreaker.util;

import java.util.List;

public class ChatLeftFlowerCntUtil {

	public static Integer leftFlowerCnt(Integer gameCnt, List<Integer>flowerCntList) {
		if(gameCnt == null || gameCnt.intValue() >= 12) {
			return 0;
		}
		if(flowerCntList == null || flowerCntList.size() == 0) {
			return 0;
		}
		
		int leftCnt = 0;
		int flowerIndex = gameCnt.intValue() / 3;
		for(int i = flowerIndex; i < flowerCntList.size(); i++) {
			leftCnt +=flowerCntList.get(i);
		}
		return leftCnt;
		
	}
	
	
	
}
