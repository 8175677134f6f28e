package com.valrovo.user;

final class EmptyResponseRunnable implements Runnable {
	private final ResponseListener listener;
	final HttpRequestThread owner;

	EmptyResponseRunnable(HttpRequestThread owner, ResponseListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	/**
	 * Reports error code 1 to the listener, on whichever thread runs this.
	 */
	public final void run() {
		listener.onError(1);
	}
}
