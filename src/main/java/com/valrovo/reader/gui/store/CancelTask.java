package com.valrovo.reader.gui.store;

final class CancelTask implements Runnable {
	final DownloadWorker worker;

	CancelTask(DownloadWorker worker) {
		this.worker = worker;
	}

	public final void run() {
		if (worker.downloader.task != null) {
			worker.downloader.task.cancel();
		}
	}
}
