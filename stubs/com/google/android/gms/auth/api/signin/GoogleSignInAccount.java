/*
 * Plain stand-in for Google sign-in (see GoogleSignIn): a signed-in account, only ever handed on.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
	GoogleSignInAccount() {
	}
}
