/*
 * Shows a long toast with the installLatestApp string over the version checker's activity when
 * run.
 */
package com.valrovo.reader.gui.store;

import android.widget.Toast;

import com.valrovo.reader.R;

final class UpdateErrorToast implements Runnable {

    final VersionFetchThread fetchThread;

    UpdateErrorToast(VersionFetchThread fetchThread) {
        this.fetchThread = fetchThread;
    }

    @Override
    public final void run() {
        Toast.makeText(fetchThread.checker.activity, R.string.installLatestApp, Toast.LENGTH_LONG).show();
    }
}
