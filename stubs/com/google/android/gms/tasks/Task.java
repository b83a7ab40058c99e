/*
 * Stand-in for Google Play Services' com.google.android.gms.tasks.Task: the result of an
 * operation that is already complete. Listeners added later are called at once, as the real
 * API does for a finished task.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {

	private final TResult result;
	private final Exception exception;

	Task(TResult result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	public TResult getResult() {
		// A failed task throws IllegalStateException here, where Play Services throws
		// RuntimeExecutionException wrapping the failure.
		if (exception != null) {
			throw new IllegalStateException(exception);
		}
		return result;
	}

	public Exception getException() {
		return exception;
	}

	public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
		if (exception == null) {
			listener.onSuccess(result);
		}
		return this;
	}

	public Task<TResult> addOnFailureListener(OnFailureListener listener) {
		if (exception != null) {
			listener.onFailure(exception);
		}
		return this;
	}

	public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
		listener.onComplete(this);
		return this;
	}
}
