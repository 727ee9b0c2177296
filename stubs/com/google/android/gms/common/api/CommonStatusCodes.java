/*
 * Plain stand-in for Google Play services (see GoogleSignIn): the status code the game tests for.
 */
package com.google.android.gms.common.api;

public class CommonStatusCodes {
	public static final int SIGN_IN_REQUIRED = 4;
}
