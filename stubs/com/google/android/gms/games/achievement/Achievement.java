/*
 * Plain stand-in for Google Play games services (see GoogleSignIn): a loaded achievement.
 */
package com.google.android.gms.games.achievement;

public final class Achievement {
	public static final int STATE_UNLOCKED = 0, STATE_REVEALED = 1;
	private final String id;
	private final int state;

	public Achievement(String id, int state) {
		this.id = id;
		this.state = state;
	}

	public String getAchievementId() {
		return id;
	}

	public int getState() {
		return state;
	}
}
