/*
 * Posted after a download finishes, it passes the finished temp file to the callback given to
 * start, and skips the call when that callback is null.
 */
package com.valrovo.reader.gui.store;

import java.io.File;

final class CompletionNotifier implements Runnable {
  private final File downloaded;

  CompletionNotifier(FileDownloader downloader, File downloaded) {
    this.downloaded = downloaded;
    this.downloader = downloader;
  }

  final FileDownloader downloader;

  @Override
  public final void run() {
    if (downloader.fileReadyCallback != null)
      downloader.fileReadyCallback.onFileDownloaded(downloaded);
  }
}
