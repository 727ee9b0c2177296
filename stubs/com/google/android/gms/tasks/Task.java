/*
 * Plain stand-in for Google Play services (see GoogleSignIn): a task that is complete when it is
 * made. As with the services, each listener is called later, on the main thread, and a listener
 * tied to an activity is dropped when that activity stops.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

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

	public Task<T> addOnCompleteListener(Consumer<Task<T>> listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.accept(this));
		return this;
	}

	public Task<T> addOnCompleteListener(Activity activity, Consumer<Task<T>> listener) {
		ActivityScope scope = new ActivityScope();
		activity.registerActivityLifecycleCallbacks(scope);
		return addOnCompleteListener(task -> {
			activity.unregisterActivityLifecycleCallbacks(scope);
			if (!scope.stopped)
				listener.accept(task);
		});
	}

	public Task<T> addOnSuccessListener(Consumer<T> listener) {
		return addOnCompleteListener(task -> {
			if (isSuccessful())
				listener.accept(result);
		});
	}

	public Task<T> addOnSuccessListener(Activity activity, Consumer<T> listener) {
		return addOnCompleteListener(activity, task -> {
			if (isSuccessful())
				listener.accept(result);
		});
	}

	private static final class ActivityScope implements Application.ActivityLifecycleCallbacks {
		boolean stopped;

		@Override
		public void onActivityStopped(Activity activity) {
			stopped = true;
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
