/*
 * Reports one book download in the activity's title and imports the finished file into the
 * library. A start puts the sizes in the title, completion restores the bare title and imports,
 * and an error only shows a toast.
 */
package com.valrovo.reader.gui;

import android.widget.Toast;

import com.valrovo.reader.R;
import com.valrovo.reader.gui.store.BookLauncher;

import app.download.DownloadListener;
import app.download.DownloadObject;
import app.util.SizeFormatter;

import java.io.File;

/**
 * Shows a book's download in the title, and imports the downloaded book into the library.
 */
final class BookDownloadListener implements DownloadListener {
	final MainActivity activity;

	BookDownloadListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onStart(DownloadObject download) {
		// The title reads the download's title, a space, then downloaded and total sizes joined by
		// a slash, both formatted by SizeFormatter.
		activity.setTitle(download.title + " " + SizeFormatter.formatSize(download.downloadedBytes) + "/" + SizeFormatter.formatSize(download.totalBytes));
	}

	public final void onError(DownloadObject download) {
		Toast.makeText(activity, R.string.failed_download_file, Toast.LENGTH_LONG).show();
	}

	public final void onComplete(DownloadObject download) {
		// Drops the sizes that onStart appended before the file is imported.
		activity.setTitle(download.title);
		BookLauncher.importBook(new File(download.filePath), activity, null, null);
	}
}
