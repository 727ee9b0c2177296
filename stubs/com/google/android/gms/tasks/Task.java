/*
 * Plain stand-in for Google Play services (see GoogleSignIn): a task that is complete when it is
 * made, so each listener is called at once, on the caller's thread.
 */
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.function.Consumer;

public final class Task<T> {
	private final T result;
	private final Exception exception;

	/** A succeeded task when exception is null, else a failed one. */
	public Task(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	public T getResult() {
		return result;
	}

	public Exception getException() {
		return exception;
	}

	public Task<T> addOnCompleteListener(Activity activity, Consumer<Task<T>> listener) {
		listener.accept(this);
		return this;
	}

	public Task<T> addOnSuccessListener(Consumer<T> listener) {
		if (isSuccessful())
			listener.accept(result);
		return this;
	}

	public Task<T> addOnSuccessListener(Activity activity, Consumer<T> listener) {
		return addOnSuccessListener(listener);
	}
}
