package com.valrovo.user;

import org.json.JSONObject;

public abstract interface ResultCallback {
	public abstract void onResult(int paramInt, JSONObject paramJSONObject);
}
