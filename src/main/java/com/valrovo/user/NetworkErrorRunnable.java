package com.valrovo.user;

import android.widget.Toast;

import com.valrovo.reader.engine.EngineUtils;

/**
 * Posted when the request failed with an IOException. It shows a toast and reports code 0 to the
 * listener.
 */
final class NetworkErrorRunnable implements Runnable {
	private final ResponseListener listener;
	final HttpRequestThread owner;

	NetworkErrorRunnable(HttpRequestThread owner, ResponseListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	public final void run() {
		Toast.makeText(owner.owner.context, EngineUtils.formatText(this.owner.owner.context.getString(R.string.network_error), this.owner.owner.context), Toast.LENGTH_LONG).show();

		listener.onError(0);
	}
}
