/*
 * Keeps the reader's local SQLite store behind one shared helper. It creates and migrates six
 * tables and offers mostly synchronized methods that save books and highlights and read them back.
 * A typical method opens the database, runs one insert, update, delete or query, and copies rows
 * into BookRecord or Highlight objects by fixed column positions. Book inserts, deletes and
 * optional updates signal Observers registered through addObserver. Highlight range lookups
 * consider only rows whose start and end index are equal.
 */
package com.valrovo.reader.engine.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Observer;

public final class BookDatabase extends SQLiteOpenHelper {
	private static BookDatabase instance;
	private LibraryObservable	observable;

	/**
	 * The database file name and schema version 44 go to SQLiteOpenHelper. Raising the version is
	 * what makes onUpgrade run on existing installs, so a new migration needs a version bump here,
	 * a matching block in onUpgrade and the same change in onCreate.
	 */
	private BookDatabase(Context cx) {
		super(cx, "zohoorlibrary", null, 44);
		observable = new LibraryObservable(this);
	}

	/**
	 * Lazily builds the one shared instance, and the method is synchronized so two first callers
	 * cannot each build one. Only the first call's Context is kept; later arguments are ignored.
	 */
	public static synchronized BookDatabase getInstance(Context appContext) {
		if (instance == null) {
			instance = new BookDatabase(appContext);
		}
		return instance;
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		System.out.println("[Model] onCreate");
		// Runs only for a fresh file and builds the version-44 schema directly, so onUpgrade never
		// runs on top of it. Column order here does not matter to the readers below, because
		// queries name their columns explicitly.
		database.execSQL("CREATE TABLE books" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT ,title TEXT,dir_path TEXT,pic_path TEXT,book_number INTEGER,author TEXT, description TEXT, year TEXT," +
			"subject INTEGER  default -1, subject_1 INTEGER default -1, subject_2 INTEGER default -1, reader_info_isfirst INTEGER, reader_info_islast INTEGER, reader_info_page INTEGER, reader_info_pos INTEGER, last_read_time INTEGER) ");
		database.execSQL("CREATE TABLE line_info" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT ,book_id INTEGER,text_size INTEGER, font_name TEXT, line_height_top INTEGER, line_height_bottom INTEGER, is_landscape INTEGER, padding INTEGER, line_info BLOB)");
		database.execSQL("CREATE TABLE highlight"	+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT ,book_id INTEGER,start_index INTEGER, block_number INTEGER, end_index INTEGER, color INTEGER, description_title TEXT, description_text TEXT ,note TEXT )");
		database.execSQL("CREATE TABLE offline_list_books" + "(_id INTEGER PRIMARY KEY  ,author TEXT,download_count INTEGER, file_name TEXT, file_size INTEGER, pic_name TEXT, price INTEGER, publish INTEGER, publisher_id INTEGER, subject INTEGER, subject_1 INTEGER, subject_2 INTEGER, title TEXT, year INTEGER, order_ INTEGER )");
		database.execSQL("CREATE TABLE offline_list_books_subject"	+ "(_id INTEGER PRIMARY KEY  ,parent_id INTEGER,title TEXT ,inner_book_count INTEGER)");
		database.execSQL("CREATE TABLE messages(_id INTEGER PRIMARY KEY,date INTEGER,readed INTEGER DEFAULT 0,subject TEXT,body TEXT)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		System.out.println(String.format("[Model] onUpgrade oldVersion=%s,  newVersion=%s", oldVersion, newVersion));
		// Steps are cumulative and run in ascending order. A database at version 38 skips the
		// first two blocks, then adds order_, creates messages and adds description. One at 36
		// runs all five blocks.
		if (oldVersion < 37) {
			database.execSQL("ALTER TABLE highlight ADD COLUMN note TEXT;");
		}
		if (oldVersion < 38) {
			database.execSQL("ALTER TABLE books ADD COLUMN subject INTEGER default -1;");
			database.execSQL("ALTER TABLE books ADD COLUMN subject_1 INTEGER default -1;");
			database.execSQL("ALTER TABLE books ADD COLUMN subject_2 INTEGER default -1;");
		}
		if (oldVersion < 39) {
			database.execSQL("ALTER TABLE offline_list_books ADD COLUMN order_ INTEGER default -1;");
		}
		if ( oldVersion < 42 ) {
			System.out.println("Create table messages");
			// Uses the same DDL as onCreate, so upgraded and fresh installs end with the same
			// messages table.
			database.execSQL("CREATE TABLE messages(_id INTEGER PRIMARY KEY,date INTEGER,readed INTEGER DEFAULT 0,subject TEXT,body TEXT)");
		}
		if ( oldVersion < 44 ) {
			database.execSQL("ALTER TABLE books ADD COLUMN description TEXT;");
		}
	}

	public final void addObserver( Observer obs ) {
		observable.addObserver( obs );
	}

	public final void removeObserver(Observer obs) {
		observable.deleteObserver(obs);
	}

	/**
	 * Writes every book column except the three subject columns, which take the schema default of
	 * -1. The row id from SQLiteDatabase.insert, which is -1 on failure, is stored back into the
	 * record before observers receive it, so listeners see the saved id.
	 */
	public final synchronized long insertBook(BookRecord bookEntry) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_TITLE, bookEntry.title);
		values.put(KEY_AUTHOR, bookEntry.author);
		values.put(KEY_YEAR, bookEntry.year);
		values.put(KEY_PIC_PATH, bookEntry.picPath);
		values.put(KEY_DIR_PATH, bookEntry.dirPath);
		values.put(KEY_BOOKNUM, bookEntry.bookNumber);
		values.put(KEY_DESCRIPTION, bookEntry.description);
		values.put(KEY_READER_INFO_ISFIRST, bookEntry.readerInfoIsFirst);
		values.put(KEY_READER_INFO_ISLAST, bookEntry.readerInfoIsLast);
		values.put(KEY_READER_INFO_PAGE, bookEntry.readerInfoPage);
		values.put(KEY_READER_INFO_POS, bookEntry.readerInfoPos);
		values.put(KEY_LAST_READ_TIME, bookEntry.lastReadTime);
		long _id = db.insert(TABLE_BOOKS, null, values);
		db.close();
		bookEntry.id = _id;
		// setChanged comes before notifyObservers, the order java.util.Observable requires before
		// it notifies anyone.
		observable.setChanged();
		observable.notifyObservers(bookEntry);
		return _id;
	}

	/**
	 * Writes only the subjects, reading position, last read time and the two paths; title, author,
	 * year, book number and description stay as stored. The row is matched by bookEntry.id. The
	 * value returned is the number of rows changed, which is 0 when no row has that id.
	 */
	public final synchronized long updateBook(BookRecord bookEntry, boolean notify) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_SUBJECT, bookEntry.subject);
		values.put(KEY_SUBJECT_1, bookEntry.subject1);
		values.put(KEY_SUBJECT_2, bookEntry.subject2);
		values.put(KEY_READER_INFO_ISFIRST, bookEntry.readerInfoIsFirst);
		values.put(KEY_READER_INFO_ISLAST, bookEntry.readerInfoIsLast);
		values.put(KEY_READER_INFO_PAGE, bookEntry.readerInfoPage);
		values.put(KEY_READER_INFO_POS, bookEntry.readerInfoPos);
		values.put(KEY_LAST_READ_TIME, bookEntry.lastReadTime);
		values.put(KEY_DIR_PATH, bookEntry.dirPath);
		values.put(KEY_PIC_PATH, bookEntry.picPath);
		long _id = db.update(TABLE_BOOKS, values, KEY_ID + " = ?", new String[] { bookEntry.id + "" });
		db.close();
		if (notify) {
			observable.setChanged();
			observable.notifyObservers(bookEntry);
		}
		return _id;
	}

	/**
	 * Same as updateBook with notification switched on.
	 */
	public final synchronized long saveBook(BookRecord bookEntry) {
		return updateBook(bookEntry, true);
	}

	/**
	 * Observers receive no record here, only the change signal. The return value is the number of
	 * rows removed.
	 */
	public final synchronized long deleteBook(long id) {
		SQLiteDatabase db = getWritableDatabase();
		long ret = db.delete(TABLE_BOOKS, KEY_ID + " = ?", new String[] { id + "" });
		db.close();
		observable.setChanged();
		observable.notifyObservers();
		return ret;
	}

	/**
	 * Returns at most ten books, newest last_read_time first. It returns null rather than an empty
	 * array when the table is empty.
	 */
	public final synchronized BookRecord[] getRecentBooks() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_BOOKS, BOOKS_FULL_KEY_COLUMN, null, null, null, null, KEY_LAST_READ_TIME + " DESC", "10");
		BookRecord[] ret = null;
		if (cursor.moveToFirst()) {
			ret = new BookRecord[cursor.getCount()];
			int c = 0;
			BookRecord book;
			do {
				// Positions follow BOOKS_FULL_KEY_COLUMN: 0 is id; 1 to 5 are title, author, year,
				// dir path and pic path; 6 is book number; 7 to 11 are reader info and last read
				// time; 12 to 14 are the subjects; 15 is description. Reordering that array shifts
				// every index here and in the other book readers.
				book = new BookRecord(Long.parseLong(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3),
						cursor.getString(4), cursor.getString(5), cursor.getInt(6),cursor.getInt(12),cursor.getInt(13),cursor.getInt(14),cursor.getString(15));
				book.setReaderInfo(cursor.getInt(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10), cursor.getLong(11));
				ret[c++] = book;
			} while (cursor.moveToNext());
			cursor.close();
		} else {
			cursor.close();
		}
		db.close();

		return ret;
	}

	/**
	 * Shared by getAllBooks and getBooks. The order argument goes straight into ORDER BY, and null
	 * leaves SQLite's own order. Returns null when there are no books.
	 */
	private synchronized BookRecord[] queryBooks( String order ) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_BOOKS, BOOKS_FULL_KEY_COLUMN, null, null, null, null, order);
		BookRecord[] ret = null;
		if (cursor.moveToFirst()) {
			ret = new BookRecord[cursor.getCount()];
			int c = 0;
			BookRecord book;
			do {
				book = new BookRecord(Long.parseLong(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3),
					cursor.getString(4), cursor.getString(5), cursor.getInt(6),cursor.getInt(12),cursor.getInt(13),cursor.getInt(14),cursor.getString(15));
				book.setReaderInfo(cursor.getInt(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10), cursor.getLong(11));
				ret[c++] = book;
			} while (cursor.moveToNext());
			cursor.close();
		} else {
			cursor.close();
		}
		db.close();

		return ret;
	}

	/**
	 * No ORDER BY is used, so the row order is whatever SQLite yields.
	 */
	public final synchronized BookRecord[] getAllBooks() {
		return queryBooks(null);
	}

	/**
	 * Sorted by the title column using SQLite's default text comparison.
	 */
	public final synchronized BookRecord[] getBooks() {
		return queryBooks(KEY_TITLE);
	}

	/**
	 * Looks up one row by _id and returns null when none matches. The id column is read as text
	 * and parsed back to long.
	 */
	public final synchronized BookRecord getBook(long book_id) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_BOOKS, BOOKS_FULL_KEY_COLUMN, KEY_ID + " = ? ", new String[] { book_id + "" }, null, null, null);
		BookRecord ret = null;
		if (cursor.moveToFirst()) {
			ret = new BookRecord(Long.parseLong(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3),
					cursor.getString(4), cursor.getString(5), cursor.getInt(6),cursor.getInt(12),cursor.getInt(13),cursor.getInt(14),cursor.getString(15));
			ret.setReaderInfo(cursor.getInt(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10), cursor.getLong(11));
			cursor.close();
			db.close();
		} else {
			cursor.close();
			db.close();
		}
		return ret;
	}

	/**
	 * Compares book_number against the given text. When several rows share the number, only the
	 * first returned is used; null comes back when none match.
	 */
	public final synchronized BookRecord getBookByNumber(String bookNumber) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_BOOKS, BOOKS_FULL_KEY_COLUMN, KEY_BOOKNUM + " = ? ", new String[] { bookNumber + "" }, null, null, null);
		BookRecord ret = null;
		if (cursor.moveToFirst()) {
			ret = new BookRecord(Long.parseLong(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3),
					cursor.getString(4), cursor.getString(5), cursor.getInt(6),cursor.getInt(12),cursor.getInt(13),cursor.getInt(14),cursor.getString(15));
			ret.setReaderInfo(cursor.getInt(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10), cursor.getLong(11));
			cursor.close();
			db.close();
		} else {
			cursor.close();
			db.close();
		}
		return ret;
	}

	/**
	 * Stores all highlight fields and returns the new row id, or -1 if SQLite rejects the insert.
	 * The passed object is not given that id here.
	 */
	public final synchronized long insertHighlight(Highlight highlight) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(HIGHLIGHT_BOOK_ID, highlight.getBookId());
		values.put(HIGHLIGHT_START_INDEX, highlight.getStartIndex());
		values.put(HIGHLIGHT_END_INDEX, highlight.getEndIndex());
		values.put(HIGHLIGHT_COLOR, highlight.getColor());
		values.put(HIGHLIGHT_BLOCK_NUMBER, highlight.getBlockNumber());
		values.put(HIGHLIGHT_DESCRIPTION_TEXT, highlight.getDescriptionText());
		values.put(HIGHLIGHT_DESCRIPTION_TITLE, highlight.getDescriptionTitle());
		values.put(HIGHLIGHT_NOTE, highlight.getNote());
		long _id = db.insert(TABLE_HIGHLIGHT, null, values);
		System.out.println("[Model] addHighLight " + highlight + " with new id: " + _id);
		db.close();
		return _id;
	}

	/**
	 * Matches on highlight.getId(). The logged and returned value is the count of rows changed,
	 * not a new id.
	 */
	public final synchronized long updateHighlight(Highlight highlight) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(HIGHLIGHT_BOOK_ID, highlight.getBookId());
		values.put(HIGHLIGHT_START_INDEX, highlight.getStartIndex());
		values.put(HIGHLIGHT_END_INDEX, highlight.getEndIndex());
		values.put(HIGHLIGHT_COLOR, highlight.getColor());
		values.put(HIGHLIGHT_BLOCK_NUMBER, highlight.getBlockNumber());
		values.put(HIGHLIGHT_DESCRIPTION_TEXT, highlight.getDescriptionText());
		values.put(HIGHLIGHT_DESCRIPTION_TITLE, highlight.getDescriptionTitle());
		values.put(HIGHLIGHT_NOTE, highlight.getNote());
		long _id = db.update(TABLE_HIGHLIGHT, values, KEY_ID + "= ?", new String[] { highlight.getId() + "" });
		System.out.println("[Model] updateHighLight " + highlight + " with new id: " + _id);
		db.close();
		return _id;
	}

	/**
	 * Only the id of entry is used; returns the number of rows removed.
	 */
	public final synchronized long deleteHighlight(Highlight entry) {
		SQLiteDatabase db = getWritableDatabase();
		long ret = db.delete(TABLE_HIGHLIGHT, KEY_ID + " = ?", new String[] { entry.getId() + "" });
		db.close();
		return ret;
	}

	/**
	 * Returns a cursor already moved to its first row, ordered by block number and then start
	 * index, or null when the book has no highlights. The caller must close the returned cursor.
	 */
	public final synchronized Cursor getHighlightsByBook(long book_id) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_HIGHLIGHT, HIGHLIGHT_KEY_COLUMN, HIGHLIGHT_BOOK_ID + " = ?", new String[] { book_id + "" }, null, null, HIGHLIGHT_BLOCK_NUMBER + " ,"+HIGHLIGHT_START_INDEX);
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		return cursor;
	}

	/**
	 * Returns the highlights of one block in no particular order, or null instead of an empty
	 * array when nothing matches.
	 */
	public final synchronized Highlight[] getHighlights(long book_id, int blockNumber) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_HIGHLIGHT, HIGHLIGHT_KEY_COLUMN, HIGHLIGHT_BOOK_ID + " = ? and " + HIGHLIGHT_BLOCK_NUMBER + " = ?", new String[] { book_id + "", blockNumber + "" }, null, null, null);
		Highlight ret[] = null;
		if (cursor.moveToFirst()) {
			ret = new Highlight[cursor.getCount()];
			int c = 0;
			do {
				// Indices follow HIGHLIGHT_KEY_COLUMN: 0 id, 1 book id, 2 start, 3 end, 4 color, 5
				// block, 6 description text, 7 description title, 8 note.
				ret[c++] = new Highlight(cursor.getLong(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getString(6), cursor.getString(7), cursor.getString(8));
			} while (cursor.moveToNext());
			cursor.close();
			db.close();
		} else {
			cursor.close();
			db.close();
			return null;
		}
		return ret;
	}

	/**
	 * Inserts highLight only when findHighlight finds no zero-length highlight of that book and
	 * block with its start between offset1 and offset2. Returns the new id, or -1 when such a
	 * highlight exists. highLight is stored as given, so the ids and offsets passed here serve
	 * only the check.
	 */
	public final long addHighlightInRange(long bookId, int blockNumber, int offset1, int offset2, Highlight highLight) {
		boolean has = findHighlight(bookId, blockNumber, offset1, offset2, false);
		if (!has) 
			return insertHighlight(highLight);
		return -1;
	}

	/**
	 * Passes del as true, so a matching row is also deleted from the table before true is
	 * returned.
	 */
	public final boolean hasHighlight(long bookId, int blockNumber, int offset1, int offset2) {
		return findHighlight(bookId, blockNumber, offset1, offset2, true);
	}

	/**
	 * Reads only rows whose start_index equals end_index; the first one whose start lies within
	 * offset1 to offset2 inclusive ends the scan. For offsets 10 and 20, a row at 15 matches and a
	 * row at 21 does not. With del set, that row is removed through deleteHighlight before true is
	 * returned.
	 */
	public final boolean findHighlight(long bookId, int blockNumber, int offset1, int offset2, boolean del) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_HIGHLIGHT, HIGHLIGHT_KEY_COLUMN, HIGHLIGHT_BOOK_ID + " = ? and " + HIGHLIGHT_BLOCK_NUMBER + " =? and "+HIGHLIGHT_START_INDEX+"="+HIGHLIGHT_END_INDEX, new String[] { bookId + "", blockNumber + "" }, null, null, null);
		if (cursor.moveToFirst()) {	
			do {		
				int start = cursor.getInt(2);
				if ( start>=offset1 && start<=offset2 ) {
					if ( del )
						deleteHighlight(new 
							Highlight( cursor.getLong(0), cursor.getInt(1), cursor.getInt(2)
										, cursor.getInt(3), cursor.getInt(4), cursor.getInt(5)
										, cursor.getString(6), cursor.getString(7), cursor.getString(8)));
					cursor.close();
					db.close();
					return true;
				}
			} while (cursor.moveToNext());
		} 

		cursor.close();
		db.close();
		return false;
	}

	/**
	 * Reads subject, subject_1 and subject_2 of one offline_list_books row into a three-element
	 * array, or returns null when the id is absent.
	 */
	public final synchronized int[] getOfflineBookSubjects(int id) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_OFFLINE_LIST_BOOKS, KEY_COLUMNS_OFFLINE, "_id = ? ", new String[] { id + "" }, null, null, null);
		int[] ret = null;
		if ( cursor.moveToFirst() )
			ret = new int[] { cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)};
		else
			System.out.println( "Model not find book subjects" );
		cursor.close();
		db.close();
		return ret;
	}
	
	/**
	 * Removes every row from both offline list tables; the tables themselves remain.
	 */
	public final synchronized void clearOfflineBooks(){
        final SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_OFFLINE_LIST_BOOKS, null, null);
        db.delete(TABLE_OFFLINE_LIST_BOOKS_SUBJECT, null, null);
    }

	/**
	 * These names must match the DDL in onCreate and onUpgrade, because queries and ContentValues
	 * use them as table and column names.
	 */
	public static final String TABLE_HIGHLIGHT = "highlight";
	public static final String TABLE_BOOKS = "books";
	public static final String TABLE_OFFLINE_LIST_BOOKS = "offline_list_books";
	public static final String TABLE_OFFLINE_LIST_BOOKS_SUBJECT = "offline_list_books_subject";

	public static final String KEY_ID = "_id";

	public static final String HIGHLIGHT_BOOK_ID = "book_id";
	public static final String HIGHLIGHT_START_INDEX = "start_index";
	public static final String HIGHLIGHT_BLOCK_NUMBER = "block_number";
	public static final String HIGHLIGHT_END_INDEX = "end_index";
	public static final String HIGHLIGHT_COLOR = "color";
	public static final String HIGHLIGHT_DESCRIPTION_TITLE = "description_title";
	public static final String HIGHLIGHT_DESCRIPTION_TEXT = "description_text";
	public static final String HIGHLIGHT_NOTE = "note";

	public static final String KEY_TITLE = "title";
	public static final String KEY_AUTHOR = "author";
	public static final String KEY_YEAR = "year";
	public static final String KEY_DIR_PATH = "dir_path";
	public static final String KEY_PIC_PATH = "pic_path";
	public static final String KEY_BOOKNUM = "book_number";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_READER_INFO_ISFIRST = "reader_info_isfirst";
	public static final String KEY_READER_INFO_ISLAST = "reader_info_islast";
	public static final String KEY_READER_INFO_PAGE = "reader_info_page";
	public static final String KEY_READER_INFO_POS = "reader_info_pos";
	public static final String KEY_LAST_READ_TIME = "last_read_time";
	public static final String KEY_SUBJECT = "subject";
	public static final String KEY_SUBJECT_1 = "subject_1";
	public static final String KEY_SUBJECT_2 = "subject_2";

	/**
	 * This column order fixes the cursor indices used when building Highlight objects.
	 */
	public static final String[] HIGHLIGHT_KEY_COLUMN = new String[] { KEY_ID, HIGHLIGHT_BOOK_ID, HIGHLIGHT_START_INDEX, HIGHLIGHT_END_INDEX, HIGHLIGHT_COLOR, HIGHLIGHT_BLOCK_NUMBER, HIGHLIGHT_DESCRIPTION_TEXT, HIGHLIGHT_DESCRIPTION_TITLE, HIGHLIGHT_NOTE };
	/**
	 * The order of this array fixes the cursor indices used by every book reader above. Appending
	 * new columns at the end keeps those indices valid.
	 */
	public static final String[] BOOKS_FULL_KEY_COLUMN = new String[] { KEY_ID, KEY_TITLE, KEY_AUTHOR, KEY_YEAR, KEY_DIR_PATH, KEY_PIC_PATH, KEY_BOOKNUM,KEY_READER_INFO_ISFIRST,KEY_READER_INFO_ISLAST,KEY_READER_INFO_PAGE,KEY_READER_INFO_POS,KEY_LAST_READ_TIME, KEY_SUBJECT,KEY_SUBJECT_1,KEY_SUBJECT_2, KEY_DESCRIPTION };
	/**
	 * Gives the order subject, subject_1, subject_2 that getOfflineBookSubjects returns.
	 */
	public static final String[] KEY_COLUMNS_OFFLINE = { KEY_SUBJECT,KEY_SUBJECT_1,KEY_SUBJECT_2 };
}
