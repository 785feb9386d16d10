/*
 * Callback contract for reporting a chosen game together with a cid.
 */
package com.evranor.icebreaker.view.game;

public interface GameSelectInterface {

	public void select(String cid ,String game);
}
