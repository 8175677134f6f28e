/*
 * Posted once per book before that book's import. On the handler thread it increments currentIndex
 * and rewrites the dialog message, for example from 0/1 to 1/1.
 */
package com.valrovo.reader.gui.store;

final class InstallProgressUpdater implements Runnable {

  InstallProgressUpdater(ImportController controller) {
    this.controller = controller;
  }

  final ImportController controller;

  @Override
  public final void run() {
    if (controller.installer.progressDialog != null)
    controller.installer.progressDialog.setMessage(String.format(
        "%s %s/%s", controller.progressMessage, ++controller.currentIndex,
            controller.totalCount));
  }
}
