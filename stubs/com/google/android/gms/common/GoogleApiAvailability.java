/*
 * Plain stand-in for Google Play services (see GoogleSignIn): the services always report available.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GoogleApiAvailability {
	private static final GoogleApiAvailability instance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return instance;
	}

	public int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
