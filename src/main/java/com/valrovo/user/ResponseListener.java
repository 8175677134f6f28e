package com.valrovo.user;

import org.json.JSONObject;

public abstract interface ResponseListener {
	public abstract void onResponse(JSONObject paramJSONObject);

	public abstract void onError(int paramInt);
}
