package com.valrovo.reader.gui.store;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
  CancelClickListener(FileDownloader outerClass) {
    this.outerClass = outerClass;
  }

  final FileDownloader outerClass;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    outerClass.progressDialog.cancel();
    outerClass.cancel();
  }
}
