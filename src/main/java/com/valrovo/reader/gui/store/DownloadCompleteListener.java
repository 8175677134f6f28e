/*
 * Adapts a Runnable to a download listener that runs it once per completion.
 */
package com.valrovo.reader.gui.store;

import app.download.DownloadListener;
import app.download.DownloadObject;

/**
 * Runs a task when a download is complete.
 */
final class DownloadCompleteListener implements DownloadListener {
    private final Runnable task;

    DownloadCompleteListener(Runnable task) {
        this.task = task;
    }

    public final void onComplete(DownloadObject download) {
        task.run();
    }

    /**
     * Start and error are ignored, so a failed download never runs the task.
     */
    public final void onStart(DownloadObject download) {
    }

    public final void onError(DownloadObject download) {
    }
}
