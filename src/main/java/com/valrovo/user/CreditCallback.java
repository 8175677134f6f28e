package com.valrovo.user;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

final class CreditCallback implements ResultCallback {
	private final ResultCallback callback;
	final UserSession owner;

	CreditCallback(UserSession owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	public final void onResult(int code, JSONObject json) {
		if (code == 5) {
			SharedPreferences sp = owner.context.getSharedPreferences("last_config.xml",
					Context.MODE_PRIVATE);
			try {
				owner.setLogin();
				owner.credit = json.getInt("credit");

				sp.edit().putInt("credit", owner.credit).commit();
			} catch (JSONException e) {
				e.printStackTrace();
				callback.onResult(4, json);
				return;
			}
		}
		callback.onResult(code, json);
	}
}
