package com.valrovo.reader.gui.store;

final class ProgressUpdater implements Runnable {
  ProgressUpdater(FileDownloader outerClass) {
    this.outerClass = outerClass;
  }

  final FileDownloader outerClass;

  @Override
  public final void run() {
    outerClass.progressDialog.setProgress(outerClass.downloaded / 1024);
  }
}
