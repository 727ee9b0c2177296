/*
 * Plain stand-in for Google Play services (see GoogleSignIn): a failed task's exception, with its
 * status code from CommonStatusCodes.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
	private final int statusCode;

	public ApiException(int statusCode) {
		super("status " + statusCode);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
