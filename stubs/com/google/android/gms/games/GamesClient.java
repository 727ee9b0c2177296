/*
 * Plain stand-in for Google Play games services (see GoogleSignIn): it shows no pop-ups, so where
 * and how they would show is not kept.
 */
package com.google.android.gms.games;

import android.view.View;

public final class GamesClient {
	GamesClient() {
	}

	public void setViewForPopups(View view) {
	}

	public void setGravityForPopups(int gravity) {
	}
}
