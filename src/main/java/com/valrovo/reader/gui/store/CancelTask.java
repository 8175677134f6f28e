/*
 * Runnable that cancels the controller's installer progress dialog, and does nothing when that
 * dialog is null.
 */
package com.valrovo.reader.gui.store;

final class CancelTask implements Runnable {
	final ImportController controller;

	CancelTask(ImportController controller) {
		this.controller = controller;
	}

	public final void run() {
		if (controller.installer.progressDialog != null) {
			controller.installer.progressDialog.cancel();
		}
	}
}
