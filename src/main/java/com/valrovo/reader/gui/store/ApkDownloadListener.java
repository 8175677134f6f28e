/*
 * Starts downloading the app package when the user presses OK in the update dialog. The activity
 * is reached through the dialog runnable, its fetch thread and that thread's checker. An
 * ApkDownloadCallback wrapping this listener is handed to the downloader.
 */
package com.valrovo.reader.gui.store;

import android.content.DialogInterface;

import com.valrovo.reader.R;
import com.valrovo.reader.engine.EngineUtils;

final class ApkDownloadListener implements DialogInterface.OnClickListener {

    final UpdateDialogRunnable dialogRunnable;

    ApkDownloadListener(UpdateDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Whatever EngineUtils.showMessage returns for the app name becomes the downloader's first
        // argument.
        final String message = EngineUtils.showMessage(dialogRunnable.fetchThread.checker.activity.getString(R.string.appName), dialogRunnable.fetchThread.checker.activity);
        FileDownloader downloader = new FileDownloader(
                message,
                dialogRunnable.fetchThread.checker.activity,
                "http://www.portal.example/files/app.apk"
        );
        downloader.start(new ApkDownloadCallback(this));
    }
}
