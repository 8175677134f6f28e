package com.valrovo.reader.gui.store;

final class MaxProgressUpdater implements Runnable {
  MaxProgressUpdater(FileDownloader outerClass) {
    this.outerClass = outerClass;
  }

  final FileDownloader outerClass;

  @Override
  public final void run() {
    outerClass.progressDialog.setMax((int) outerClass.contentLength / 1024);
  }
}
