package com.valrovo.user;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	CancelClickListener(SmsVerificationDialog owner) {
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
