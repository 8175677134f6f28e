package com.valrovo.reader.engine.database;

/**
 * A row of offline_list_books_subject, a topic of the store's catalogue.
 */
public final class SubjectRecord {
	public String id;
	public String parentId;
	public String title;

	public SubjectRecord(String id, String parentId, String title) {
		this.id = id;
		this.parentId = parentId;
		this.title = title;
	}
}
