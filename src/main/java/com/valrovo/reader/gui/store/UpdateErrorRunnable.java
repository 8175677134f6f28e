/*
 * Posted by VersionCheckThread when a non-silent check fails. It shows a long toast with the
 * update error text, using the store's context.
 */
package com.valrovo.reader.gui.store;

import android.widget.Toast;

import com.valrovo.reader.R;

final class UpdateErrorRunnable implements Runnable {
    final VersionCheckThread owner;

    UpdateErrorRunnable(VersionCheckThread versionCheckThread) {
        owner = versionCheckThread;
    }

    public final void run() {
        Toast.makeText(owner.owner.context, R.string.catalogue_update_error, Toast.LENGTH_LONG).show();
    }
}
