package com.valrovo.user;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns server replies into result codes. A true result gives 5, a missing or unreadable result
 * field gives 4, and any other refusal gives 6. Codes passed to onError go through unchanged.
 */
final class LoginResponseHandler implements ResponseListener {
	private final ResultCallback callback;
	final UserSession owner;

	LoginResponseHandler(UserSession owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	public final void onError(int code) {
		callback.onResult(code, null);
	}

	/**
	 * Error codes 1 and 3 also log the user out before 6 is reported. Other error codes, or a
	 * missing error_code, fall through to the final 6.
	 */
	public final void onResponse(JSONObject json) {
		try {
			if (json.getBoolean("result")) {
				callback.onResult(5, json);
				return;
			} else {
				try {
					int error = json.getInt("error_code");
					if (error == 1) {
						Toast.makeText(owner.context, R.string.account_not_found, Toast.LENGTH_LONG).show();
						owner.logout();
					} else if (error == 3) {
						Toast.makeText(owner.context, "\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0634\u0645\u0627 \u0647\u0646\u0648\u0632 \u0641\u0639\u0627\u0644 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a. \u0628\u0631\u0627\u06cc \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u06cc \u0628\u0647 \u067e\u0633\u062a \u0627\u0644\u06a9\u062a\u0631\u0648\u0646\u06cc\u06a9 \u062e\u0648\u062f \u0645\u0631\u0627\u062c\u0639\u0647 \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_LONG).show();
						owner.logout();
						callback.onResult(6, json);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			callback.onResult(4, json);
			e.printStackTrace();
			return;
		}
		callback.onResult(6, json);
	}
}
