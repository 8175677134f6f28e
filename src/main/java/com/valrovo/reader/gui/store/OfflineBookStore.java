/*
 * Keeps an offline book catalogue in the shared BookDatabase and answers catalogue queries from
 * it. importArchive unpacks a zip into the cache directory and stores the three lines of
 * baseurl.txt in default shared preferences. It then rebuilds the offline_list_books and
 * offline_list_books_subject tables from books.txt and subjects.txt. findBook and queryBooks read
 * those tables back as BookEntry items whose links are built from the stored baseurl and
 * basefileurl preferences. checkForUpdates starts a VersionCheckThread, which compares the stored
 * baseurlversion with the server's version and reports to an UpdateCallback.
 */
package com.valrovo.reader.gui.store;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.valrovo.reader.R;
import com.valrovo.reader.engine.database.BookDatabase;
import com.valrovo.reader.engine.database.OfflineBookRecord;
import com.valrovo.reader.engine.database.SubjectRecord;
import com.valrovo.reader.engine.search.TextNormalizer;
import com.valrovo.reader.engine.archive.ArchiveUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public final class OfflineBookStore {

	/**
	 * Used for the database, preferences, strings and dialogs; UpdateCallback and
	 * UpdateErrorRunnable read it directly.
	 */
	Context context;

	public OfflineBookStore(Context context) {
		this.context = context;
	}

	/**
	 * Builds a BookList entry from the cursor's current row without moving the cursor. Example:
	 * basefileUrl F and pic_name a.png give the picture link F/png/a.png. A baseUrl containing
	 * topiclist with _id 12 gives a counter link of that URL with every topiclist replaced by
	 * counter, plus &bookId=12.
	 */
	private static BookEntry  readBook(Cursor cursor, String basefileUrl, String baseUrl) {
		BookEntry item = new BookEntry();
		item.type = "BookList";
		item.title =  cursor.getString(cursor.getColumnIndex("title"));
		item.author = cursor.getString(cursor.getColumnIndex("author"));
		item.downloadCount = cursor.getString(cursor.getColumnIndex("download_count")); 
		item.price = cursor.getInt(cursor.getColumnIndex("price")); 
		// Only books priced zero or below get a download link; priced books get no fileLink
		// assigned here.
		if(item.price <= 0 )
			item.fileLink = basefileUrl + "/ghm/" + cursor.getString(cursor.getColumnIndex("file_name"));
		item.fileSize = cursor.getString(cursor.getColumnIndex("file_size")) ;
		item.picLink = basefileUrl + "/png/" + cursor.getString(cursor.getColumnIndex("pic_name"));
		item.year = cursor.getString(cursor.getColumnIndex("year"));
		item.number = cursor.getString(cursor.getColumnIndex("_id"));
		item.rssLink = baseUrl + "&bookId=" + item.number;
		item.counterLink = baseUrl.replace("topiclist", "counter") + "&bookId=" + item.number;		
		item.formatFileSize();
		
		return item;
	}

	// imports the archive on a background thread behind a non-cancelable progress dialog
	static void startImport(OfflineBookStore store, File file) {
		ProgressDialog dialog = new ProgressDialog(store.context);
		dialog.setCancelable(false);
		dialog.setMessage(store.context.getString(R.string.catalogue_importing));
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.show();
		new ImportThread(store, file, dialog).start();
	}
	
	/**
	 * Returns null when no row has this _id; if several match, only the first by title is used.
	 */
	public final BookEntry findBook(String bookNumber) {
		BookEntry item = null;
		SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(context);
		String baseUrl = pf.getString("baseurl", "");
		String basefileUrl = pf.getString("basefileurl", "");
		BookDatabase db = BookDatabase.getInstance(context);
		SQLiteDatabase database = db.getReadableDatabase();
		Cursor cursor = database.query("offline_list_books",
				null,
				"_id = ? ",
				new String[] { bookNumber }, null, null, "title");
		if (cursor.moveToFirst())
			item = readBook(cursor, basefileUrl, baseUrl);
		cursor.close();
		System.out.println("[getItemEntry] bookNumber: " + bookNumber + " Item: " + item );

		return item;
	}

	/**
	 * The archive must contain baseurl.txt, books.txt and subjects.txt at its root; a missing one
	 * makes FileReader throw an IOException.
	 */
	public final void importArchive(File archiveFile) throws IOException {
		String dataPath = context.getCacheDir().getPath();
		ArchiveUtils.extractZip(new FileInputStream(archiveFile), dataPath);

		BufferedReader reader = new BufferedReader(new FileReader(dataPath + "/baseurl.txt"));

		// baseurl.txt holds, in this order, the catalogue version, the base URL and the base file
		// URL. VersionCheckThread later parses the stored version with Integer.parseInt.
		String baseurlversion = reader.readLine(), baseurl = reader.readLine(), basefileurl  = reader.readLine();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
		.putString("baseurl", baseurl)
		.putString("baseurlversion", baseurlversion)
		.putString("basefileurl", basefileurl).commit();

		reader.close();

		BufferedReader fileList = new BufferedReader(new FileReader(dataPath + "/books.txt"));
		BookDatabase db = BookDatabase.getInstance(context);
		SQLiteDatabase database = db.getWritableDatabase();
		db.clearOfflineBooks();

		// One transaction wraps all book inserts so they are committed together.
		database.beginTransaction();
		int order = 0;
		// order counts lines from 0 and is stored as order_. The latest-500 query sorts on it
		// descending, so the last lines of books.txt come first there.
		for (String line; (line = fileList.readLine()) != null; order ++) {
			// Splits only on commas followed by an even number of double quotes up to the line
			// end, so commas inside quoted fields stay in their field. Example: a,"b,c",d gives a,
			// "b,c" and d, and the quotes are stripped just below.
			String items[] = line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
			for(int i = 0 ; i < items.length ; i ++)
				items[i] = items[i].replaceAll("\"", "");

			// Each line needs fields 0 to 13 or an ArrayIndexOutOfBoundsException ends the import.
			// String.split drops trailing empty fields, so a line ending in empty fields also
			// comes up short. The index list maps the file's field order to the constructor's.
			OfflineBookRecord bookRecord = new OfflineBookRecord(items[0], items[2], items[9], items[7], items[10], items[8], items[11], items[12], items[13], items[3], items[4], items[5], items[1], items[6]);

			ContentValues values = new ContentValues();
			values.put("_id", bookRecord.id);
			values.put("author", bookRecord.author);
			values.put("download_count", bookRecord.downloadCount);
			values.put("file_name", bookRecord.fileName);
			values.put("file_size", bookRecord.fileSize);
			values.put("pic_name", bookRecord.picName);
			values.put("price", bookRecord.price);
			values.put("publish", bookRecord.publish);
			values.put("publisher_id", bookRecord.publisherId);
			values.put("subject", bookRecord.subject);
			values.put("subject_1", bookRecord.subject1);
			values.put("subject_2", bookRecord.subject2);
			values.put("title", bookRecord.title);
			values.put("year", bookRecord.year);
			values.put("order_", order);

			database.insert("offline_list_books", null, values);
		}
		database.setTransactionSuccessful();
		database.endTransaction();

		fileList.close();

		BufferedReader subjectList = new BufferedReader(new FileReader(dataPath + "/subjects.txt"));
		database.beginTransaction();	
		for (String line; (line = subjectList.readLine()) != null;) {
			// Unlike books.txt, subject lines are split on every comma, quoted or not; the fields
			// are id, parent id, title and inner book count.
			String items[] = line.split(",");
			for(int i = 0 ; i < items.length ; i ++)
				items[i] = items[i].replaceAll("\"", "");

			SubjectRecord subject = new SubjectRecord(items[0], items[1], items[2]);
			ContentValues values = new ContentValues();
			values.put("_id", subject.id);
			values.put("parent_id", subject.parentId);
			values.put("title", subject.title);
			// The fourth field is stored directly rather than through SubjectRecord; queryBooks
			// reads it back as each topic's order.
			values.put("inner_book_count", items[3]);

			database.insert("offline_list_books_subject", null, values);
		}
		subjectList.close();
		database.setTransactionSuccessful();
		database.endTransaction();
		db.close();	
	}

	/**
	 * silent hides the error toast and the up-to-date dialog, but an available update is still
	 * offered. The Handler is created on the calling thread, so that thread needs a Looper, and
	 * results are posted back to it.
	 */
	public final void checkForUpdates(boolean silent) {
		UpdateCallback callback = new UpdateCallback(this,silent);
		Handler handler = new Handler();
		new VersionCheckThread(this,handler,silent,callback).start();
	}

	/**
	 * Picks a result by the query. With searchInText the query is a word search. Null lists the
	 * top-level subjects plus two fixed shortcuts. "-2" and "-3" list the latest or most
	 * downloaded 500 books. Any other value is taken as a subject id. Results go to feedListener
	 * synchronously on the calling thread, and a null listener just gets nothing.
	 */
	public final void queryBooks(boolean searchInText,String query, FeedListener feedListener) {
		ArrayList<BookEntry> items = new ArrayList<BookEntry>();
		BookDatabase db = BookDatabase.getInstance(context);
		SQLiteDatabase database = db.getReadableDatabase();
		SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(context);
		String baseUrl = pf.getString("baseurl", "");
		String basefileUrl = pf.getString("basefileurl", "");

		// Normalization happens before every branch, so subject ids and the -2 and -3 codes also
		// pass through TextNormalizer.
		if(query != null)
			query = TextNormalizer.normalize(query);
		if(searchInText) {
			// The word search needs a non-null query, since split is called on it.
			String[] elements = query.split(" ");
			String[] author = new String[elements.length];
			String[] title = new String[elements.length];
			String[] year = new String[elements.length];

			for(int i = 0 ; i < year.length; i ++) {
				author[i] = "author LIKE ?";
				title[i] = "title LIKE ?";
				year [i]= "year = ?";
			}

			// A book matches when every word is in its author, or every word is in its title, or
			// every word equals its year. Example: words a and b give (author LIKE ? and author
			// LIKE ?) OR (title LIKE ? and title LIKE ?) OR (year = ? and year = ?).
			String selectionString = "(" + TextUtils.join(" and ", author) + ") OR ("+ TextUtils.join(" and ", title) + ") OR (" + TextUtils.join(" and ", year) + ")";

			// Arguments follow the placeholder order. For n words, indexes 0 to 2n-1 cover the
			// author and then the title group, 2n to 3n-1 cover the year group, and i % n picks
			// the word.
			String[] selectionArgs = new String[elements.length * 3];

			for(int i = 0 ; i < selectionArgs.length ; i ++)
				// the year is matched whole, author and title in part
				selectionArgs[i] = i < elements.length * 2 ? "%" + elements[i % elements.length] + "%" : elements[i % elements.length];

			Cursor cursor = database.query("offline_list_books",
					null,
					selectionString,
					selectionArgs, null, null, "title");			
			if (cursor.moveToFirst())
				do 
					items.add(readBook(cursor,basefileUrl, baseUrl));				
				while (cursor.moveToNext());

			cursor.close();
			if(feedListener != null)
				feedListener.onFeedLoaded(items);
			return;
		}

		// With no query the two fixed shortcuts come first, followed by the root subjects
		// (parent_id -1) sorted by title.
		if(query == null) {
			Cursor cursor1 = database.query("offline_list_books_subject",
					null,
					"parent_id = ? ",
					new String[] {"-1"}, null, null, "title");

			{
				BookEntry item = new BookEntry();
				// rssLink holds the code that queryBooks answers with the latest-500 list; the
				// next entry's -3 selects the top-500 list.
				item.rssLink = "-2";
				item.title = "پانصد کتاب اخیر";
				item.type = "TopicList";
				// Both shortcuts take 500, the size of their lists, where subject entries take
				// their inner_book_count.
				item.order = 500;
				items.add(item);
			}

			{
				BookEntry item = new BookEntry();
				item.rssLink = "-3";
				item.title = "پانصد کتاب با بیشترین دانلود";
				item.type = "TopicList";
				item.order = 500;
				items.add(item);
			}


			if (cursor1.moveToFirst())
				do {
					BookEntry item = new BookEntry();
					item.rssLink = cursor1.getString(cursor1.getColumnIndex("_id"));
					item.title =  cursor1.getString(cursor1.getColumnIndex("title"));
					item.type = "TopicList";
					item.order = cursor1.getInt(cursor1.getColumnIndex("inner_book_count")); 
					items.add(item);
				}  while (cursor1.moveToNext());

			cursor1.close();
			if(feedListener != null)
				feedListener.onFeedLoaded(items);
			return;
		}

		// latest 500 or top 500 by downloads
		if(query.equals("-2") || query.equals("-3")) {
			Cursor cursor;
			// last 500
			if(query.equals("-2"))
				cursor = database.rawQuery("select * from offline_list_books order by order_ desc limit 500;", null);
			else
				// top 500
				cursor = database.query("offline_list_books",
						null,
						null,
						null, null, null, "download_count DESC", "500");

			if (cursor.moveToFirst())
				do {
					items.add(readBook(cursor,basefileUrl, baseUrl));
				}  while (cursor.moveToNext());

			cursor.close();
			if(feedListener != null)
				feedListener.onFeedLoaded(items);
			return;
		}
		// -3 top 500 by downloads
		if(query.equals("-3"))
			return;

		// Any other query is a subject id. Its direct child subjects are listed first, then books
		// whose subject, subject_1 or subject_2 equals it, each group sorted by title.
		Cursor cursor1 = database.query("offline_list_books_subject",
				null,
				"parent_id = ? ",
				new String[] {query}, null, null, "title");

		if (cursor1.moveToFirst())
			do {
				BookEntry item = new BookEntry();
				item.rssLink = cursor1.getString(cursor1.getColumnIndex("_id"));
				item.title =  cursor1.getString(cursor1.getColumnIndex("title"));
				item.type = "TopicList";
				item.order = cursor1.getInt(cursor1.getColumnIndex("inner_book_count")); 
				items.add(item);
			}  while (cursor1.moveToNext());

		cursor1.close();

		cursor1 = database.query("offline_list_books",
				null,
				"subject = ? OR subject_1 = ? OR subject_2 = ? ",
				new String[] {query,query,query}, null, null, "title");

		if (cursor1.moveToFirst())
			do 
				items.add(readBook(cursor1,basefileUrl, baseUrl));				
			while (cursor1.moveToNext());

		cursor1.close();
		if(feedListener != null)
			feedListener.onFeedLoaded(items);

	}
}
