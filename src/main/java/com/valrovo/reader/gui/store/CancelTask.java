package com.valrovo.reader.gui.store;

final class CancelTask implements Runnable {
	final ImportController worker;

	CancelTask(ImportController worker) {
		this.worker = worker;
	}

	public final void run() {
		if (worker.outerClass.progressDialog != null) {
			worker.outerClass.progressDialog.cancel();
		}
	}
}
