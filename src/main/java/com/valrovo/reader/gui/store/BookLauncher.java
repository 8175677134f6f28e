/*
 * Opens a store book either from the local library or by starting its download, and starts
 * background imports of book files. If the book database has a record with the entry's number, the
 * reader screen is launched with that record's id and null is returned; otherwise a download is
 * started and returned. The Runnable overload wraps its callback in a DownloadCompleteListener.
 */
package com.valrovo.reader.gui.store;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.valrovo.reader.R;
import com.valrovo.reader.engine.EngineUtils;
import com.valrovo.reader.engine.database.BookDatabase;
import com.valrovo.reader.engine.database.BookRecord;
import com.valrovo.reader.engine.engine.ReaderActivity;
import com.valrovo.reader.gui.settings.AppSettings;

import app.download.DownloadListener;
import app.download.DownloadManager;
import app.download.DownloadObject;

import java.io.File;

/**
 * এই ক্লাস থেকে বইগুলো ওপেন করা হবে
 */
public final class BookLauncher {

    /**
     * All methods are static synchronized, so calls from several threads run one at a time on the
     * class lock.
     */
    public static synchronized DownloadObject openBook(final Context context, final BookEntry book, final DownloadListener callback) {
        Handler handler = new Handler();

        // check whether the book is already downloaded
        BookRecord record = BookDatabase.getInstance(context).getBookByNumber(book.number);
        DownloadObject download;

        if (record != null) {
            Intent myIntent = new Intent(context, ReaderActivity.class);
            myIntent.putExtra("bookid", record.id);

            context.startActivity(myIntent);
            download = null;

        } else {
            EngineUtils.showMessage(context.getString(R.string.download_starting), context);

            // start downloading
            DownloadManager manager = DownloadManager.getInstance(context, AppSettings.downloadDir);
            // book.number must be a decimal integer string here, otherwise parseInt throws out of
            // openBook; the number doubles as the download id.
            download = manager.startDownload(
                    Integer.parseInt(book.number),
                    book.title,
                    book.author,
                    book.fileLink,
                    callback,
                    book.counterLink
            );

            // a download that ended in error is resumed
            if (download != null && download.status == DownloadObject.STATUS_ERROR) {
                // The download is resumed with the same callback that was given to startDownload.
                manager.resumeDownload(download.id, callback);
            }

        }

        return download;
    }

    public static synchronized DownloadObject openBook(final Context context, final BookEntry book, final Runnable callback) {
        return openBook(context, book, new DownloadCompleteListener(callback));
    }

    public static synchronized void importBook(final File file, final Context context, final Runnable successCallback, final Runnable errorCallback) {
        Handler handler = new Handler();
        // The handler is created on the calling thread, which must have a Looper; the import
        // thread reports success or error back through it.
        BookImportThread thread = new BookImportThread(context, file, successCallback, handler, errorCallback);
        thread.start();
    }

}
