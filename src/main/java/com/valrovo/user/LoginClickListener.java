package com.valrovo.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.net.URLEncoder;

final class LoginClickListener implements View.OnClickListener {
	private final EditText etName;
	private final Activity activity;
	private final ProgressBar progressBar;
	private final EditText etPhone;
	private final AlertDialog dialog;
	final UserSession owner;

	LoginClickListener(UserSession owner, EditText etName, Activity activity, ProgressBar progressBar, EditText etPhone, AlertDialog dialog) {
		this.owner = owner;
		this.etName = etName;
		this.activity = activity;
		this.progressBar = progressBar;
		this.etPhone = etPhone;
		this.dialog = dialog;
	}

	/**
	 * An empty name is rejected here and no request is sent. Otherwise both fields stay locked and
	 * the spinner stays visible until LoginCallback restores them.
	 */
	public final void onClick(View view) {
		final String name = etName.getText().toString();
		if (name.equals("")) {
			Toast.makeText(activity, R.string.insert_name_alert, Toast.LENGTH_LONG).show();
		} else {
			progressBar.setVisibility(View.VISIBLE);
			etName.setEnabled(false);
			etPhone.setEnabled(false);
			final String phone = etPhone.getText().toString();

			// Sends the entered name and phone number to the server
			LoginCallback callback = new LoginCallback(this, etName, etPhone, progressBar, activity, name, dialog);
			if (callback != null) {
				if (name == null) {
					callback.onResult(3, null);
				} else {
					// Name and phone are URL-encoded so that spaces, ampersands and non-ASCII
					// letters keep the query intact. The phone is sent as the tell parameter.
					String query = "https://bookstore.example/index.php?r=soap/setuserinfo&session=" + owner.session + "&name=" + URLEncoder.encode(name) + (phone != null ? "&tell=" + URLEncoder.encode(phone) : "");
					owner.executeRequest(query, callback);
				}
			}
		}
	}
}
