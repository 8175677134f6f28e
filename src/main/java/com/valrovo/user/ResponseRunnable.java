package com.valrovo.user;

import org.json.JSONObject;

final class ResponseRunnable implements Runnable {
	private final JSONObject json;
	private final ResponseListener listener;
	final HttpRequestThread owner;

	ResponseRunnable(HttpRequestThread owner, ResponseListener listener, JSONObject json) {
		this.owner = owner;
		this.listener = listener;
		this.json = json;
	}

	public final void run() {
		this.listener.onResponse(this.json);
	}
}
