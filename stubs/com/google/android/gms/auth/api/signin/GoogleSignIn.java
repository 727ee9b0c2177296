/*
 * Plain stand-in for Google sign-in and games services, which are not rebuilt here: only the
 * members that LoadingActivity and AndroidLauncher call, with in-memory state, so that their
 * flows run. Nothing answers the sign-in intent: the player (or a test) hands back the result
 * intent. A result whose extra EXTRA_ACCOUNT names an account is a success, and reading it
 * (Auth.GoogleSignInApi.getSignInResultFromIntent) signs a new account in: it is the last
 * signed-in account until signOut(). A result without it (or none, when the player backs out) is
 * a failure, whose status message is the extra EXTRA_MESSAGE, or null.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public final class GoogleSignIn {
	public static final String EXTRA_ACCOUNT = "account", EXTRA_MESSAGE = "message";
	static GoogleSignInAccount lastAccount;

	public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return lastAccount;
	}

	/** The games permissions are held by the signed-in account. */
	public static boolean hasPermissions(GoogleSignInAccount account) {
		return account != null && account == lastAccount;
	}

	public static GoogleSignInResult resultOf(Intent data) {
		if (data == null || !data.hasExtra(EXTRA_ACCOUNT))
			return new GoogleSignInResult(null, data == null ? null : data.getStringExtra(EXTRA_MESSAGE));
		lastAccount = new GoogleSignInAccount();
		return new GoogleSignInResult(lastAccount, null);
	}
}
