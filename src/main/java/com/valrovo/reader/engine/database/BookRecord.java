/*
 * Holds one books row in memory as public mutable fields that BookDatabase fills from cursors and
 * writes back through ContentValues. The constructor with an id serves rows read back. The one
 * without an id leaves it at 0 until insertBook stores the new row id. Reading state starts at
 * field defaults and is replaced with stored values through setReaderInfo, and equals and hashCode
 * use only the id.
 */
package com.valrovo.reader.engine.database;

import android.graphics.drawable.BitmapDrawable;

public final class BookRecord {

	public long 			id;
	public String 			title;
	public String 			author;
	public String 			year;
	public String 			dirPath;
	public String 			picPath;
	public int 				bookNumber;
	public BitmapDrawable 	cover;
	public String 			coverName;
	/**
	 * Defaults for an unopened book: at the start, page -1, and last read time set at creation.
	 * insertBook stores that time, so a new book ranks high in getRecentBooks.
	 */
	public boolean			readerInfoIsFirst	= true;
	public boolean			readerInfoIsLast	= false;
	public int				readerInfoPage		= -1;
	public int				readerInfoPos		= 0;
	public long				lastReadTime		= System.currentTimeMillis();
	public int 				subject;
	public int 				subject1;
	public int 				subject2;
	public String 				description;

	public BookRecord(long id, String title, String author, String year, String dirPath,
			  String picPath, int bookNumber, int subject, int subject1, int subject2, String description) {
		this.id = id;
		this.title = title;
		this.author = author;
		this.year = year;
		this.dirPath = dirPath;
		this.picPath = picPath;
		this.bookNumber = bookNumber;
		this.subject=subject;
		this.subject1=subject1;
		this.subject2=subject2;
		this.description = description;
	}

	public BookRecord(String title, String author, String year, String dirPath,
			  String picPath, int bookNumber, int subject, int subject1, int subject2, String description) {
		this.title = title;
		this.author = author;
		this.year = year;
		this.dirPath = dirPath;
		this.picPath = picPath;
		this.bookNumber = bookNumber;
		this.subject=subject;
		this.subject1=subject1;
		this.subject2=subject2;
		this.description = description;
	}

	/**
	 * Turns SQLite integer flags back into booleans: any nonzero value gives true, and 0 gives
	 * false.
	 */
	public final void setReaderInfo(int readerInfoIsFirst, int readerInfoIsLast, int readerInfoPage, int readerInfoPos, long lastReadTime) {
		this.readerInfoIsFirst = readerInfoIsFirst != 0;
		this.readerInfoIsLast = readerInfoIsLast != 0;
		this.readerInfoPage = readerInfoPage;
		this.readerInfoPos = readerInfoPos;
		this.lastReadTime = lastReadTime;
	}

	/**
	 * Equality is by id alone. A failed cast, or a null argument whose id is read, is caught and
	 * printed and gives false. Two records not yet inserted both have id 0 and compare equal.
	 */
	@Override
	public final boolean equals(Object o) {
		try {
			BookRecord other = (BookRecord) o;
			if (other.id == id) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Folds the high and low 32 bits of id the same way Long.hashCode does, which keeps it
		// consistent with equals.
		return (int) (id ^ (id >>> 32));
	}

	@Override
	public final String toString() {
		String ret = "[BookEntry] id: " + id + " title: " + title + " author: " + author + " year: " + year + " dir path: " + dirPath
			+ " pic path: " + picPath + " bookNumber: " + bookNumber;
		ret += " this.readerinfoIsFirst: " + readerInfoIsFirst + " this.readerinfoIsLast : " + readerInfoIsLast + " this.readerinfoPage   : " + readerInfoPage
				+ " this.readerinfoPos    : " + readerInfoPos + " lastReadTime          : " + lastReadTime;
		ret += " subject               : " + subject + " subject               : " + subject1+ " subject               : " + subject2;
		return ret;
	}
}
