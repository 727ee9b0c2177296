/*
 * Plain stand-in for Google Play games services (see GoogleSignIn): the loaded achievements, held
 * until release().
 */
package com.google.android.gms.games.achievement;

import java.util.Iterator;
import java.util.List;

public final class AchievementBuffer implements Iterable<Achievement> {
	private List<Achievement> achievements;

	public AchievementBuffer(List<Achievement> achievements) {
		this.achievements = achievements;
	}

	@Override
	public Iterator<Achievement> iterator() {
		return achievements.iterator();
	}

	/** Frees the loaded data; the buffer is empty after this. */
	public void release() {
		achievements = List.of();
	}
}
