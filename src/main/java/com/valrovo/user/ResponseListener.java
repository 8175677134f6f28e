package com.valrovo.user;

import org.json.JSONObject;

/**
 * Gets the outcome of one HTTP request on the session handler's thread. A network failure arrives
 * as onError(0).
 */
public interface ResponseListener {
	void onResponse(JSONObject json);

	void onError(int code);
}
