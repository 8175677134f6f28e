/*
 * Runnable that runs the wrapped task on whichever thread runs it, and keeps its ImportController
 * reference.
 */
package com.valrovo.reader.gui.store;

final class RunnableWrapper implements Runnable {
	final ImportController controller;
	private final Runnable task;

	RunnableWrapper(ImportController controller, Runnable task) {
		this.controller = controller;
		this.task = task;
	}

	public final void run() {
		task.run();
	}
}
