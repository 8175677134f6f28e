package com.valrovo.reader.engine.database;

import java.util.Observable;

/**
 * Tells the library's observers that its books have changed.
 */
final class LibraryObservable extends Observable {
	final BookDatabase owner;

	LibraryObservable(BookDatabase owner) {
		this.owner = owner;
	}

	/**
	 * Observable.setChanged is protected. Making it public lets code outside the subclass mark a
	 * change.
	 */
	@Override
	public final synchronized void setChanged() {
		super.setChanged();
	}
}
