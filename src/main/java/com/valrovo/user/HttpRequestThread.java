package com.valrovo.user;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class HttpRequestThread extends Thread {
	final UserSession owner;
	private final ResponseListener listener;
	private final String url;

	HttpRequestThread(UserSession owner, ResponseListener listener, String url) {
		this.owner = owner;
		this.listener = listener;
		this.url = url;
	}

	/**
	 * Runs off the main thread. Every outcome is posted through the session's handler, so listener
	 * methods run on that handler's thread. With no listener, no request is made at all.
	 */
	public final void run() {
		if (listener != null)
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(this.url);
				HttpResponse response = client.execute(request);
				HttpEntity entity = response.getEntity();

				if (entity != null) {
					String s = EntityUtils.toString(entity);

					final JSONObject json = new JSONObject(s);

					owner.handler.post(new ResponseRunnable(this, listener, json));
				} else
					owner.handler.post(new EmptyResponseRunnable(this, listener));
			} catch (IOException e) {
				owner.handler.post(new NetworkErrorRunnable(this, listener));

				e.printStackTrace();
			} catch (JSONException e) {
				owner.handler.post(new ErrorRunnable(this, listener));

				e.printStackTrace();
			} catch (Exception e) {
				owner.handler.post(new ExceptionRunnable(this, listener));

				e.printStackTrace();
			}
	}
}
