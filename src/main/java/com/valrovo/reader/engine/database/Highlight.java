/*
 * Immutable value for one highlight of a book, with its id, owning book id, a start and end index
 * inside one numbered block, a color, a description text and title, and a note. The fields are
 * private, never reassigned after construction, and read only through final getters.
 */
package com.valrovo.reader.engine.database;

/**
 * A row of the table highlight.
 */
public final class Highlight {
	private long id;
	private long bookId;
	private int startIndex;
	private int endIndex;
	private int color;
	private int blockNumber;
	private String descriptionText;
	private String descriptionTitle;
	private String note;

	/**
	 * Arguments come in the same order as the fields, so a caller building a row must pass
	 * startIndex before endIndex and descriptionText before descriptionTitle; nothing here checks
	 * that the range is ordered.
	 */
	public Highlight(long id, long bookId, int startIndex, int endIndex, int color, int blockNumber, String descriptionText, String descriptionTitle, String note) {
		this.id = id;
		this.bookId = bookId;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.color = color;
		this.blockNumber = blockNumber;
		this.descriptionText = descriptionText;
		this.descriptionTitle = descriptionTitle;
		this.note = note;
	}

	public final long getId() {
		return id;
	}

	public final long getBookId() {
		return bookId;
	}

	public final int getStartIndex() {
		return startIndex;
	}

	public final int getEndIndex() {
		return endIndex;
	}

	public final int getColor() {
		return color;
	}

	public final int getBlockNumber() {
		return blockNumber;
	}

	public final String getDescriptionText() {
		return descriptionText;
	}

	public final String getDescriptionTitle() {
		return descriptionTitle;
	}

	public final String getNote() {
		return note;
	}
}
