package com.valrovo.reader.gui.store;

import android.app.ProgressDialog;
import android.content.Context;

final class InstallDialogCreator implements Runnable {
  private final Context context;

  InstallDialogCreator(ImportController outerClass, Context context) {
    this.outerClass = outerClass;
    this.context = context;
  }

  final ImportController outerClass;

  @Override
  public final void run() {
    outerClass.outerClass.progressDialog = new ProgressDialog(
        context);
    outerClass.outerClass.progressDialog
        .setCancelable(false);
        outerClass.outerClass.progressDialog.setMessage(String.format(
        "%s %s/%s", outerClass.progressMessage,
        outerClass.currentIndex, outerClass.totalCount));
    outerClass.outerClass.progressDialog
        .setProgressStyle(ProgressDialog.STYLE_SPINNER);
    outerClass.outerClass.progressDialog
        .setProgress(0);
    outerClass.outerClass.progressDialog
        .setMax(100);
    outerClass.outerClass.progressDialog
        .show();
  }
}
