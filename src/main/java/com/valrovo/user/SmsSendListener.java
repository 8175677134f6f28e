package com.valrovo.user;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

final class SmsSendListener implements DialogInterface.OnClickListener {
	final SmsVerificationDialog owner;
	private final Activity activity;

	SmsSendListener(SmsVerificationDialog owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		SmsManager sm = SmsManager.getDefault();
		Intent intent = new Intent("com.example.appmanager.SMS_SEND_STATUS");
		PendingIntent pi = PendingIntent.getBroadcast(activity, 0, intent, 0);
		StringBuilder extraText = new StringBuilder("00-reader-");
		extraText.append(SmsVerificationDialog.getDeviceName());
		String text = String.valueOf(extraText);
		sm.sendTextMessage("5550100000000", null, text, pi, null);

		activity.registerReceiver(new SmsStatusReceiver(this, activity), new IntentFilter("com.example.appmanager.SMS_SEND_STATUS"));
	}
}
