package com.valrovo.reader.gui.settings;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders, all under <external storage>/epub.
 */
public final class AppSettings {

	/** Where DownloadManager keeps the downloaded books. */
	public static String downloadDir = folder("download");

	/**
	 * Computed again on every call, from the current external storage directory.
	 */
	public static String getBookFolder() {
		return folder("books");
	}

	public static String getTempDir() {
		return folder("temp");
	}

	/**
	 * Creates the folder on every call, so each returned path already exists.
	 */
	private static String folder(String name) {
		File folder = new File(Environment.getExternalStorageDirectory(), "epub/" + name);
		folder.mkdirs();
		return folder.getPath();
	}
}
