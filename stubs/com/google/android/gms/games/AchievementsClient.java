/*
 * Plain stand-in for Google Play games services (see GoogleSignIn): remembers each achievement that
 * was unlocked or incremented. It knows no step totals, so an increment alone never unlocks.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

public final class AchievementsClient {
	private final HashMap<String, Boolean> unlocked = new HashMap<>();

	AchievementsClient() {
	}

	public void unlock(String id) {
		unlocked.put(id, true);
	}

	public void increment(String id, int numSteps) {
		unlocked.putIfAbsent(id, false);
	}

	/** The result's get() lists the remembered achievements. */
	public Task<Supplier<AchievementBuffer>> load(boolean forceReload) {
		List<Achievement> list = new ArrayList<>();
		unlocked.forEach((id, isUnlocked) -> list.add(new Achievement(id, isUnlocked ? Achievement.STATE_UNLOCKED : Achievement.STATE_REVEALED)));
		AchievementBuffer buffer = new AchievementBuffer(list);
		return new Task<>(() -> buffer, null);
	}

	public Task<Intent> getAchievementsIntent() {
		return new Task<>(new Intent("com.google.android.gms.stand_in.ACHIEVEMENTS"), null);
	}
}
