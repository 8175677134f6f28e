package com.valrovo.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Restores the login form after the server replies. Only code 5, which LoginResponseHandler
 * reports for a true result, saves the name and closes the dialog.
 */
final class LoginCallback implements ResultCallback {
	private final EditText etName;
	private final EditText etPhone;
	private final ProgressBar progressBar;
	private final Activity activity;
	private final String name;
	private final AlertDialog dialog;
	final LoginClickListener owner;

	LoginCallback(LoginClickListener owner, EditText etName, EditText etPhone, ProgressBar progressBar, Activity activity, String name, AlertDialog dialog) {
		this.owner = owner;
		this.etName = etName;
		this.etPhone = etPhone;
		this.progressBar = progressBar;
		this.activity = activity;
		this.name = name;
		this.dialog = dialog;
	}

	/**
	 * The fields are re-enabled and the spinner is hidden before the code is checked, so the form
	 * is usable again after any outcome, network errors included.
	 */
	public final void onResult(int code, JSONObject json) {
		etName.setEnabled(true);
		etPhone.setEnabled(true);
		progressBar.setVisibility(View.INVISIBLE);

		if (code == 5) {
			Toast.makeText(activity, R.string.login_greeting, Toast.LENGTH_LONG).show();
			owner.owner.setName(name);
			dialog.cancel();
		} else {
			Toast.makeText(activity, R.string.login_error_message, Toast.LENGTH_LONG).show();
		}
	}
}
