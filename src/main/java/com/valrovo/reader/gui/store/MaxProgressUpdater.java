/*
 * Sets the dialog maximum to the content length in KiB, so 2,500,000 bytes gives 2441.
 */
package com.valrovo.reader.gui.store;

final class MaxProgressUpdater implements Runnable {
  MaxProgressUpdater(FileDownloader downloader) {
    this.downloader = downloader;
  }

  final FileDownloader downloader;

  @Override
  public final void run() {
    downloader.progressDialog.setMax((int) downloader.contentLength / 1024);
  }
}
