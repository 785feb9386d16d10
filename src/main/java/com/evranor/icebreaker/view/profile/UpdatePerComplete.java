/*
 * Carries a single public int, perComplete, and has no behavior.
 */
package com.evranor.icebreaker.view.profile;

public class UpdatePerComplete {
		public int perComplete;
	}
