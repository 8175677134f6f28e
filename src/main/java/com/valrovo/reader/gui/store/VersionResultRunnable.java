package com.valrovo.reader.gui.store;

final class VersionResultRunnable implements Runnable {
    final VersionCheckThread owner;
    private final int dataVer;
    private final int currentVer;
    private final UpdateListener callback;
    private final String[] values;

    VersionResultRunnable(VersionCheckThread versionCheckThread, int i, int i2, UpdateListener updateListener, String[] strArr) {
        owner = versionCheckThread;
        dataVer = i;
        currentVer = i2;
        callback = updateListener;
        values = strArr;
    }

    public final void run() {
        if (dataVer <= currentVer || callback == null) {
            if (callback != null) callback.onUpToDate();
        } else {
            callback.onUpdateAvailable(values[3]);
        }
    }
}
