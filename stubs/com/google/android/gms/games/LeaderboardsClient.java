/*
 * Plain stand-in for Google Play games services (see GoogleSignIn): keeps the best score submitted
 * to each leaderboard.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;

public final class LeaderboardsClient {
	private final HashMap<String, Long> best = new HashMap<>();

	LeaderboardsClient() {
	}

	public void submitScore(String id, long score) {
		best.merge(id, score, Math::max);
	}

	public Task<Intent> getAllLeaderboardsIntent() {
		return new Task<>(new Intent("com.google.android.gms.stand_in.LEADERBOARDS"), null);
	}

	public Task<Intent> getLeaderboardIntent(String id) {
		return new Task<>(new Intent("com.google.android.gms.stand_in.LEADERBOARDS").putExtra("leaderboard", id), null);
	}
}
