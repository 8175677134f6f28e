package com.valrovo.user;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
	OkClickListener(SmsVerificationDialog owner) {
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
