package com.valrovo.reader.gui.store;

import java.io.File;

final class CompletionNotifier implements Runnable {
  private final File downloaded;

  CompletionNotifier(FileDownloader outerClass, File downloaded) {
    this.downloaded = downloaded;
    this.outerClass = outerClass;
  }

  final FileDownloader outerClass;

  @Override
  public final void run() {
    if (outerClass.fileReadyCallback != null)
      outerClass.fileReadyCallback.onFileDownloaded(downloaded);
  }
}
