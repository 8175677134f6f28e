package com.valrovo.user;

import org.json.JSONObject;

/**
 * Codes used in this package: 0 network failure, 3 rejected arguments, 4 unreadable reply, 5
 * success, 6 server-side failure.
 */
public interface ResultCallback {
	void onResult(int code, JSONObject json);
}
