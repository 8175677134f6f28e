/*
 * Callback that, once a file finishes downloading, hands it to OfflineBookStore.startImport with
 * the store reached through the listener chain.
 */
package com.valrovo.reader.gui.store;

import java.io.File;

final class ImportCallback implements FileReadyCallback {
    final UpdateClickListener owner;

    ImportCallback(UpdateClickListener updateClickListener) {
        owner = updateClickListener;
    }

    public final void onFileDownloaded(File file) {
        OfflineBookStore.startImport(this.owner.owner.owner, file);
    }
}
