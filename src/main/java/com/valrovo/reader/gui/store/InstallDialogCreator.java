/*
 * Runs on the handler thread and builds and shows a non-cancelable spinner dialog. The dialog is
 * stored in the installer's progressDialog, where InstallProgressUpdater later updates it. Its
 * message joins progressMessage with currentIndex and totalCount, so before the first book it
 * reads the install message followed by 0/1.
 */
package com.valrovo.reader.gui.store;

import android.app.ProgressDialog;
import android.content.Context;

final class InstallDialogCreator implements Runnable {
  private final Context context;

  InstallDialogCreator(ImportController controller, Context context) {
    this.controller = controller;
    this.context = context;
  }

  final ImportController controller;

  @Override
  public final void run() {
    controller.installer.progressDialog = new ProgressDialog(
        context);
    controller.installer.progressDialog
        .setCancelable(false);
        controller.installer.progressDialog.setMessage(String.format(
        "%s %s/%s", controller.progressMessage,
        controller.currentIndex, controller.totalCount));
    controller.installer.progressDialog
        .setProgressStyle(ProgressDialog.STYLE_SPINNER);
    controller.installer.progressDialog
        .setProgress(0);
    controller.installer.progressDialog
        .setMax(100);
    controller.installer.progressDialog
        .show();
  }
}
