package com.valrovo.reader.gui.store;

import android.app.ProgressDialog;

final class InstallProgressUpdater implements Runnable {

  InstallProgressUpdater(ImportController outerClass) {
    this.outerClass = outerClass;
  }

  final ImportController outerClass;

  @Override
  public final void run() {
    if (outerClass.outerClass.progressDialog != null)
    outerClass.outerClass.progressDialog.setMessage(String.format(
        "%s %s/%s", outerClass.progressMessage, ++outerClass.currentIndex,
            outerClass.totalCount));
  }
}
