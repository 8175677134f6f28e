package com.valrovo.reader.gui.store;

import android.widget.Toast;

final class UpdateErrorRunnable implements Runnable {
    final VersionCheckThread owner;

    UpdateErrorRunnable(VersionCheckThread versionCheckThread) {
        owner = versionCheckThread;
    }

    public final void run() {
        Toast.makeText(owner.owner.context, 2131165441, 1).show();
    }
}
