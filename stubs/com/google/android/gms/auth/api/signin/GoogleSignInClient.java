/*
 * Plain stand-in for Google sign-in (see GoogleSignIn): the sign-in intent, silent sign-in of the
 * last signed-in account, and sign-out.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {
	GoogleSignInClient() {
	}

	public Intent getSignInIntent() {
		return new Intent("com.google.android.gms.stand_in.SIGN_IN");
	}

	public Task<GoogleSignInAccount> silentSignIn() {
		return new Task<>(GoogleSignIn.lastAccount,
				GoogleSignIn.lastAccount == null ? new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED) : null);
	}

	public Task<Void> signOut() {
		GoogleSignIn.lastAccount = null;
		return new Task<>(null, null);
	}
}
