/*
 * Background thread that compares the catalogue version stored by importArchive with the first
 * line of a server file. It posts the result to the handler as a VersionResultRunnable, passing
 * the file's lines on whole so the update URL can later be taken from the fourth. Any failure,
 * including a non-numeric version, posts an error toast unless the check is silent.
 */
package com.valrovo.reader.gui.store;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class VersionCheckThread extends Thread {
    final OfflineBookStore owner;
    private final Handler handler;
    private final boolean silent;
    private final UpdateListener updateListener;

    VersionCheckThread(OfflineBookStore owner, Handler handler, boolean silent, UpdateListener updateListener) {
        this.owner = owner;
        this.handler = handler;
        this.silent = silent;
        this.updateListener = updateListener;
    }

    public final void run() {
        try {
			SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(owner.context);
			// A missing preference counts as version 0, so any positive server version is newer.
			int currentVer = Integer.parseInt(pf.getString("baseurlversion", "0"));

			HttpResponse response = new DefaultHttpClient().execute(new HttpGet("http://store.example/files/baseUrl.txt"));

			HttpEntity entity = response.getEntity();
			// A reply without a body leaves an empty string, which fails the version parse and
			// takes the error path.
			String res = "";
			if (entity != null) {
				res = EntityUtils.toString(entity);
			}	

			// Example: a reply 5\nA\nB\nC split on the Android line separator \n gives values[0] 5
			// and values[3] C.
			String[] values = res.split(System.getProperty("line.separator"));
			int dataVer = Integer.parseInt(values[0]);
			handler.post(new VersionResultRunnable(this, dataVer, currentVer, updateListener, values));
		} catch (Exception e) {
			if(!silent)
				handler.post(new UpdateErrorRunnable(this));
			e.printStackTrace();
		}
	}
}
