/*
 * Plain stand-in for Google sign-in (see GoogleSignIn): reads the sign-in activity's result.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public final class Auth {
	public static final SignInApi GoogleSignInApi = new SignInApi();

	public static final class SignInApi {
		public GoogleSignInResult getSignInResultFromIntent(Intent data) {
			return GoogleSignIn.resultOf(data);
		}
	}
}
