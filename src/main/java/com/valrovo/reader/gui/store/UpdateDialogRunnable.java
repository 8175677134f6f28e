/*
 * Compares the installed and remote version numbers and shows the matching dialog on the checker's
 * activity. A newer remote version asks the user to download it, with ApkDownloadListener handling
 * OK. Otherwise a no-update notice appears, unless the checker is silent.
 */
package com.valrovo.reader.gui.store;

import android.app.AlertDialog;

import com.valrovo.reader.R;

final class UpdateDialogRunnable implements Runnable {

    private final int localVersion;
    private final int remoteVersion;
    final VersionFetchThread fetchThread;

    UpdateDialogRunnable(VersionFetchThread fetchThread, int localVersion, int remoteVersion) {
        this.fetchThread = fetchThread;
        this.localVersion = localVersion;
        this.remoteVersion = remoteVersion;
    }

    @Override
    public final void run() {

        // Only a strictly greater remote version prompts: local 5 against remote 6 offers the
        // download, while 6 against 6 falls through to the no-update branch.
        if (localVersion < remoteVersion) {
            //Download store update.
            new AlertDialog.Builder(fetchThread.checker.activity).setPositiveButton(android.R.string.ok, new ApkDownloadListener(this))
                    .setNegativeButton(android.R.string.cancel, null).setMessage(R.string.download_store).create().show();

        } else if (!fetchThread.checker.silent) {
            //Inform the user that there is no software update.
            new AlertDialog.Builder(fetchThread.checker.activity).setMessage(fetchThread.checker.activity.getString(R.string.noNewVersion))
                    .setPositiveButton(android.R.string.ok, null).create().show();
        }

    }
}
