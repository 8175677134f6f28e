package com.valrovo.reader.gui.store;

final class RunnableWrapper implements Runnable {
	final ImportController worker;
	private final Runnable task;

	RunnableWrapper(ImportController worker, Runnable task) {
		this.worker = worker;
		this.task = task;
	}

	public final void run() {
		task.run();
	}
}
