package com.valrovo.reader.gui.store;

import android.widget.Toast;

import com.valrovo.reader.R;

final class ErrorNotifier implements Runnable {
  ErrorNotifier(FileDownloader outerClass) {
    this.outerClass = outerClass;
  }

  final FileDownloader outerClass;

  @Override
  public final void run() {
    outerClass.progressDialog.cancel();
    Toast.makeText(outerClass.gui, 
        R.string.failed_download_file, Toast.LENGTH_LONG).show();
  }
}
