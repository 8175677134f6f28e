/*
 * Receives version-check results on the handler's thread and shows dialogs with the store's
 * context. An available update shows an OK/Cancel dialog whose OK starts the download through
 * UpdateClickListener. An up-to-date result shows a message only when the check is not silent.
 */
package com.valrovo.reader.gui.store;

import android.app.AlertDialog;

import com.valrovo.reader.R;

final class UpdateCallback implements UpdateListener {
    final OfflineBookStore owner;
    private final boolean silent;

    UpdateCallback(OfflineBookStore owner, boolean silent) {
        this.owner = owner;
        this.silent = silent;
    }

    public final void onUpdateAvailable(String url) {
        UpdateClickListener callback = new UpdateClickListener(this, url);
        // A failure while building or showing the dialog is printed and swallowed.
        try {
            new AlertDialog.Builder(owner.context).setPositiveButton(android.R.string.ok, callback).setNegativeButton(android.R.string.cancel, null).setMessage(R.string.catalogue_update_available).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onUpToDate() {
        if (!silent) {
            new AlertDialog.Builder(owner.context).setPositiveButton(android.R.string.ok, null).setMessage(R.string.catalogue_up_to_date).show();
        }
    }
}
