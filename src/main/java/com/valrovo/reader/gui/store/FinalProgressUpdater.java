/*
 * Posted after the copy loop ends, it sets progress to the full length in KiB, for example 3072
 * for 3 MiB.
 */
package com.valrovo.reader.gui.store;

final class FinalProgressUpdater implements Runnable {
  FinalProgressUpdater(FileDownloader downloader) {
    this.downloader = downloader;
  }

  final FileDownloader downloader;

  @Override
  public final void run() {
    downloader.progressDialog.setProgress((int) downloader.contentLength / 1024);
  }
}
