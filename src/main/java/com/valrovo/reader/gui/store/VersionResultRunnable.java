/*
 * Runs on the handler's thread and decides the outcome. A server version greater than the stored
 * one reports values[3] as the update URL; otherwise the result is up to date. With no callback
 * nothing happens.
 */
package com.valrovo.reader.gui.store;

final class VersionResultRunnable implements Runnable {
    final VersionCheckThread owner;
    private final int dataVer;
    private final int currentVer;
    private final UpdateListener callback;
    private final String[] values;

    VersionResultRunnable(VersionCheckThread owner, int dataVer, int currentVer, UpdateListener callback, String[] values) {
        this.owner = owner;
        this.dataVer = dataVer;
        this.currentVer = currentVer;
        this.callback = callback;
        this.values = values;
    }

    public final void run() {
        // Example: stored 4 and server 5 reports an update, while stored 5 and server 5 reports up
        // to date. A newer version with fewer than four lines throws on values[3].
        if (dataVer <= currentVer || callback == null) {
            if (callback != null) callback.onUpToDate();
        } else {
            callback.onUpdateAvailable(values[3]);
        }
    }
}
