package com.valrovo.user;

final class ExceptionRunnable implements Runnable {
	private final ResponseListener listener;
	final HttpRequestThread owner;

	ExceptionRunnable(HttpRequestThread owner, ResponseListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	public final void run() {
		listener.onError(2);
	}
}
