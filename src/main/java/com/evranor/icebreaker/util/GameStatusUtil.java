/*
 * Maps game statuses to fixed numbers. The two turn states share 2, the three results share 3,
 * FULFIL and WAIT_ANSWER share 4, and READY is 7.
 */
package com.evranor.icebreaker.util;

import com.evranor.icebreaker.remote.data.game.GameData;
import com.evranor.icebreaker.remote.data.game.GameData.GameStatus;

import java.util.HashMap;
import java.util.Map;

public class GameStatusUtil {

	private static final Map<GameStatus, Integer>gameStatusValueMap = new HashMap<GameData.GameStatus, Integer>(){
	{
		put(GameStatus.READY,7);
		put(GameStatus.START,1);
		put(GameStatus.YOURTURN,2);
		put(GameStatus.HISTURN,2);
		put(GameStatus.LOSE,3);
		put(GameStatus.WIN,3);
		put(GameStatus.DRAW,3);
		put(GameStatus.FULFIL,4);
		put(GameStatus.WAIT_ANSWER,4);
		put(GameStatus.WAIT,5);
		put(GameStatus.FINISH,6);
	}};
	
	/**
	 * Used for null or unmapped statuses; it is larger than every mapped value, whose maximum is
	 * 7.
	 */
	private static final Integer DEFAULT_VALUE = 100;
	
	public static int getStatusValue(GameStatus gameStatus) {
		Integer statusValue = gameStatusValueMap.get(gameStatus);
		if(statusValue == null) {
			statusValue = DEFAULT_VALUE;
		}
		return statusValue;
	}
	
	
	
}
