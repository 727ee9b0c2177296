/*
 * Plain stand-in for Google Play services (see GoogleSignIn): the result code of the services check.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SUCCESS = 0;
}
