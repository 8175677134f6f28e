package com.valrovo.reader.gui.store;

import android.app.Activity;
import android.os.Handler;

/**
 * Checks the server for a newer app version and offers to download it.
 * When not silent, also reports errors and that no update is available.
 */
public final class UpdateChecker {

    Handler handler = new Handler();
    Activity activity;
    boolean silent;

    public UpdateChecker(Activity activity, boolean silent) {
        this.activity = activity;
        this.silent = silent;
    }

    public final void checkForUpdate() {
        new VersionFetchThread(this).start();
    }

}
