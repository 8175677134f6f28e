/*
 * Cancel-button handler for a FileDownloader's progress dialog: it closes the dialog, then flags
 * the download cancelled and interrupts its thread.
 */
package com.valrovo.reader.gui.store;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
  CancelClickListener(FileDownloader downloader) {
    this.downloader = downloader;
  }

  final FileDownloader downloader;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    downloader.progressDialog.cancel();
    downloader.cancel();
  }
}
