package com.valrovo.reader.gui.store;

final class FinalProgressUpdater implements Runnable {
  FinalProgressUpdater(FileDownloader outerClass) {
    this.outerClass = outerClass;
  }

  final FileDownloader outerClass;

  @Override
  public final void run() {
    outerClass.progressDialog.setProgress((int) outerClass.contentLength / 1024);
  }
}
