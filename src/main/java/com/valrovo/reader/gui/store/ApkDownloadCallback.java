/*
 * Opens a downloaded APK with the system package installer by starting an ACTION_VIEW intent on
 * the file. It reaches the activity needed to start it through the chain of owner references.
 */
package com.valrovo.reader.gui.store;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands the downloaded APK to the package installer.
 */
final class ApkDownloadCallback implements FileReadyCallback {

    final ApkDownloadListener owner;

    ApkDownloadCallback(ApkDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFileDownloaded(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type is what routes the view intent to the package installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Walks owner, its dialog runnable, the fetch thread and its checker to reach the activity
        // that starts the intent.
        owner.dialogRunnable.fetchThread.checker.activity.startActivity(intent);
    }
}
