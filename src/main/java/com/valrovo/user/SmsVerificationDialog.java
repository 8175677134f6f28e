package com.valrovo.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;

public final class SmsVerificationDialog {
	public SmsVerificationDialog(Activity activity) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);

		alert.setTitle(R.string.apx_registeration);
		alert.setMessage(R.string.you_send_sms);

		alert.setPositiveButton(android.R.string.ok, new SmsSendListener(this, activity));
		alert.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));

		alert.create().show();
	}
	
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	private static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}
}
