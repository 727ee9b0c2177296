/*
 * Plain stand-in for Google Play games services (see GoogleSignIn): the clients. This device holds
 * one player's achievements and scores, in memory, whichever account asks.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
	private static final AchievementsClient achievements = new AchievementsClient();
	private static final LeaderboardsClient leaderboards = new LeaderboardsClient();

	public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
		return achievements;
	}

	public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
		return leaderboards;
	}

	public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
		return new GamesClient();
	}
}
