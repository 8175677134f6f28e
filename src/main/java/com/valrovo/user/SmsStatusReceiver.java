package com.valrovo.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

final class SmsStatusReceiver extends BroadcastReceiver {
	final SmsSendListener owner;
	private final Activity activity;

	SmsStatusReceiver(SmsSendListener owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		// Other actions are ignored, and the receiver stays registered for them.
		if ("com.example.appmanager.SMS_SEND_STATUS".equals(intent.getAction())) {
			// registered for one message, whose status comes once
			activity.unregisterReceiver(this);
			// Success is stored as send_sms in config.xml. Any other result shows a dialog and
			// leaves that flag untouched.
			if (getResultCode() == Activity.RESULT_OK) {
				SharedPreferences sp = context.getSharedPreferences("config.xml", Context.MODE_PRIVATE);
				sp.edit().putBoolean("send_sms", true).commit();
			} else {
				new AlertDialog.Builder(activity).setTitle(R.string.problem).setMessage(R.string.verification_problem)
						.setPositiveButton(android.R.string.ok, new OkClickListener(owner.owner)).create().show();
			}
		}
	}
}
