/*
 * Compares the installed app's version code with an integer read from a server on a background
 * thread, then hands both numbers to the update dialog runnable through the checker's handler.
 * When either number cannot be read, an error toast is posted unless the checker is silent, and no
 * dialog is posted.
 */
package com.valrovo.reader.gui.store;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

final class VersionFetchThread extends Thread {

    final UpdateChecker checker;

    VersionFetchThread(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void run() {
        int localVersion;
        int remoteVersion;

        try {
            // Get the local version.
            final Context context = checker.activity;
            localVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

            // Get the online version.
            HttpEntity entity = new DefaultHttpClient().execute(new HttpGet("http://www.portal.example/broadcast/version.php")).getEntity();
            // The body must be digits only: an empty entity or a trailing newline makes parseInt
            // throw and takes the error path.
            String version = entity != null ? EntityUtils.toString(entity) : "";
            remoteVersion = Integer.parseInt(version);
        } catch (final Exception e) {
            // If the version could not be read, notify it.
            e.printStackTrace();
            if (!checker.silent) checker.handler.post(new UpdateErrorToast(this));
            return;
        }
        // Send the result to the update dialog runnable.
        checker.handler.post(new UpdateDialogRunnable(this, localVersion, remoteVersion));
    }
}
