package com.valrovo.user;

final class ErrorRunnable implements Runnable {
	private final ResponseListener listener;
	final HttpRequestThread owner;

	ErrorRunnable(HttpRequestThread owner, ResponseListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	public final void run() {
		listener.onError(4);
	}
}
