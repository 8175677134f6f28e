/*
 * Posted when a download throws, it closes the downloader's progress dialog and shows a long toast
 * saying the file failed to download.
 */
package com.valrovo.reader.gui.store;

import android.widget.Toast;

import com.valrovo.reader.R;

final class ErrorNotifier implements Runnable {
  ErrorNotifier(FileDownloader downloader) {
    this.downloader = downloader;
  }

  final FileDownloader downloader;

  @Override
  public final void run() {
    downloader.progressDialog.cancel();
    Toast.makeText(downloader.gui, 
        R.string.failed_download_file, Toast.LENGTH_LONG).show();
  }
}
