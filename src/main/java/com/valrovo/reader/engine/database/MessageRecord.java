/*
 * Mutable value for one stored message: the constructor sets the public fields, and any holder may
 * change them later; date and readed are plain ints.
 */
package com.valrovo.reader.engine.database;

/**
 * A row of the table messages.
 */
public final class MessageRecord {
	public int id;
	public int date;
	public int readed;
	public String subject;
	public String body;

	public MessageRecord(int id, int date, int readed, String subject, String body) {
		this.id = id;
		this.date = date;
		this.readed = readed;
		this.subject = subject;
		this.body = body;
	}
}
