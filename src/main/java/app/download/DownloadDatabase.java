/*
 * Stores download records in the single SQLite table tbl_Downloads and maps its rows to
 * DownloadObject instances. Callers share one instance from getInstance; every query or write
 * method opens the database, works on it and closes it again before returning. Every read maps its
 * rows through readItem, which depends on the column order fixed in onCreate.
 */
package app.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Datenbank für alle Downloads
 *
 */
public final class DownloadDatabase extends SQLiteOpenHelper {

	/**
	 * Created lazily on the first getInstance call and kept for the process, so the Context given
	 * on that first call is the one the helper holds.
	 */
	private static DownloadDatabase instance;
	private static final int DB_VERSION = 2;
	private static final String DB_NAME = "downloadmanager";

	/**
	 * Singleton für die Downloaddatenbank
	 * 
	 * @param c
	 * @return
	 */
	public static synchronized DownloadDatabase getInstance(Context c) {
		if (instance == null) {
			instance = new DownloadDatabase(c);
		}
		return instance;
	}

	/**
	 * privater Konstruktor - Singleton-Muster
	 * 
	 * @param c
	 */
	private DownloadDatabase(Context c) {
		// Passing null uses the default cursor factory; raising DB_VERSION triggers onUpgrade on
		// existing installs.
		super(c, DB_NAME, null, DB_VERSION);
	}

	/**
	 * findet einen Download anhand seiner Gruppe
	 * 
	 * @param group
	 * @return
	 */
	public final synchronized DownloadObject findByScopeId(int group) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query("tbl_Downloads", null, "app_scope_id = ? ",
				new String[] { group + "" }, null, null, null);
		DownloadObject download = null;
		// If several rows share the scope id, only the first row the query returns is used; no
		// match yields null.
		if (c.moveToFirst())
			download = readItem(c);
		c.close();
		db.close();
		return download;
	}

	/**
	 * Speichert ein Objekt in der Datenbank
	 * 
	 * @param dmodel
	 * @return
	 */
	public final synchronized DownloadObject insert(DownloadObject dmodel) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("app_scope_id", dmodel.group);
		cv.put("title", dmodel.title);
		cv.put("desc", dmodel.description);
		cv.put("link", dmodel.url);
		cv.put("file_path", dmodel.filePath);
		cv.put("status", dmodel.status);
		cv.put("max", dmodel.totalBytes);
		cv.put("progress", dmodel.downloadedBytes);
		// SQLiteDatabase.insert returns -1 on failure, so a failed insert leaves dmodel.id at -1
		// after the cast.
		long id = db.insert("tbl_Downloads", null, cv);
		db.close();
		dmodel.id = (int) id;
		System.out.println("[DM] add to model " + dmodel);
		return dmodel;
	}

	/**
	 * Verwandelt ein Cursor in ein Model
	 * 
	 * @param c
	 * @return
	 */
	private synchronized DownloadObject readItem(Cursor c) {
		// Indices follow the column order of the CREATE TABLE in onCreate, since the queries
		// select all columns; reordering those columns silently shifts every field here.
		return new DownloadObject(c.getInt(0), c.getString(1), c.getString(2),
				c.getString(3), c.getString(4), c.getString(5),
				c.getString(6), c.getString(7), c.getInt(8));
	}

	/**
	 * gibt alle Downloads zurück, die einen der angegebenen Status haben
	 * 
	 * @param status
	 *            array mit Statustypen
	 * @return
	 */
	public final synchronized ArrayList<DownloadObject> findByStatuses(int... status) {
		SQLiteDatabase db = getReadableDatabase();
		String[] arr = new String[status.length];
		// For statuses (1, 3) this builds "status = ?  OR status = ? " with arguments {"1", "3"};
		// an empty argument list gives an empty selection, so no WHERE clause is added and all
		// rows come back.
		Arrays.fill(arr, "status = ? ");
		String joined = TextUtils.join(" OR ", arr);
		Cursor c = db.query("tbl_Downloads", null, joined, convertStatusArrToStringArr(status), null, null, null);
		ArrayList<DownloadObject> dlObs = new ArrayList<>();
		if (c.moveToFirst())
			do
				dlObs.add(readItem(c));
			while (c.moveToNext());
		c.close();
		db.close();
		return dlObs;
	}

	private String[] convertStatusArrToStringArr(int[] status) {
		String[] result = new String[status.length];
		for (int i = 0; i < result.length; ++i) {
			result[i] = status[i] + "";
		}
		return result;
	}

	/**
	 * sucht einen Download anhand seiner Id
	 * 
	 * @param id
	 * @return
	 */
	public final synchronized DownloadObject findById(int id) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query("tbl_Downloads", null, "_id = ? ",
				new String[] { id + "" }, null, null, null);
		DownloadObject download = null;
		if (c.moveToFirst())
			download = readItem(c);
		c.close();
		db.close();
		return download;
	}

	/**
	 * updated einen Download
	 * 
	 * @param item
	 */
	public final synchronized void update(DownloadObject item) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		// app_scope_id is not written, so a row keeps the group it was inserted with.
		cv.put("title", item.title);
		cv.put("desc", item.description);
		cv.put("link", item.url);
		cv.put("status", item.status);
		cv.put("progress", item.downloadedBytes);
		cv.put("max", item.totalBytes);
		cv.put("file_path", item.filePath);
		try {
			db.update("tbl_Downloads", cv, "_id = ? ",
					new String[] { item.id + "" });
		} catch (Exception e) {
			// Update and delete errors are only printed, so callers cannot tell that nothing
			// changed.
			System.out.println(e.getMessage());
		}
		db.close();
	}

	/**
	 * löscht einen Download
	 * 
	 * @param id
	 */
	public final synchronized void deleteById(int id) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.delete("tbl_Downloads", "_id = ? ", new String[] { id + "" });
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		db.close();
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tbl_Downloads("
				+ "_id INTEGER PRIMARY KEY  ,title TEXT ,desc TEXT ,link TEXT, "
				+ "status INTEGER, progress INTEGER, max INTEGER, file_path TEXT,"
				+ "app_scope_id INTEGER )");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards every stored download rather than migrating the rows.
		db.execSQL("DROP TABLE IF EXISTS tbl_Downloads");
		onCreate(db);
	}

}
