/*
 * Plain stand-in for Google sign-in (see GoogleSignIn): a sign-in result, a success when it holds
 * an account.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInResult {
	private final GoogleSignInAccount account;
	private final Status status;

	GoogleSignInResult(GoogleSignInAccount account, String message) {
		this.account = account;
		status = new Status(message);
	}

	public boolean isSuccess() {
		return account != null;
	}

	public GoogleSignInAccount getSignInAccount() {
		return account;
	}

	public Status getStatus() {
		return status;
	}

	public static final class Status {
		private final String message;

		Status(String message) {
			this.message = message;
		}

		public String getStatusMessage() {
			return message;
		}
	}
}
