/*
 * Runnable that redraws the main activity's list from the library when it runs.
 */
package com.valrovo.reader.gui;

final class LibraryRefresher implements Runnable {
	final MainActivity activity;

	LibraryRefresher(MainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.showLibrary();
	}
}
