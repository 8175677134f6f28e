/*
 * Background thread that imports one archive file into the store and then cancels the progress
 * dialog.
 */
package com.valrovo.reader.gui.store;

import android.app.ProgressDialog;

import java.io.File;
import java.io.IOException;

final class ImportThread extends Thread {
    final OfflineBookStore store;
    private final File file;
    private final ProgressDialog dialog;

    ImportThread(OfflineBookStore offlineBookStore, File file, ProgressDialog progressDialog) {
        store = offlineBookStore;
        this.file = file;
        dialog = progressDialog;
    }

    public final void run() {
        try {
            store.importArchive(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after both success and a caught IOException, so the dialog is dismissed either way.
        dialog.cancel();
    }
}
