package com.valrovo.reader.gui.store;

import android.app.AlertDialog;

final class UpdateCallback implements UpdateListener {
    final OfflineBookStore owner;
    private final boolean silent;

    UpdateCallback(OfflineBookStore owner, boolean silent) {
        this.owner = owner;
        this.silent = silent;
    }

    public final void onUpdateAvailable(String url) {
        UpdateClickListener callback = new UpdateClickListener(this, url);
        try {
            new AlertDialog.Builder(owner.context).setPositiveButton(android.R.string.ok, callback).setNegativeButton(android.R.string.cancel, null).setMessage(2131165421).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onUpToDate() {
        if (!silent) {
            new AlertDialog.Builder(owner.context).setPositiveButton(android.R.string.ok, null).setMessage(2131165440).show();
        }
    }
}
