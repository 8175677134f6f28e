/*
 * Shows the bytes downloaded so far as whole KiB, so 150,000 bytes display as 146.
 */
package com.valrovo.reader.gui.store;

final class ProgressUpdater implements Runnable {
  ProgressUpdater(FileDownloader downloader) {
    this.downloader = downloader;
  }

  final FileDownloader downloader;

  @Override
  public final void run() {
    downloader.progressDialog.setProgress(downloader.downloaded / 1024);
  }
}
