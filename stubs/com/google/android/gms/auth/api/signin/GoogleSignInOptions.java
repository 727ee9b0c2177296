/*
 * Plain stand-in for Google sign-in (see GoogleSignIn): the one set of options the game asks for.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
	public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

	private GoogleSignInOptions() {
	}
}
