/*
 * Runs a book import off the calling thread and reports the outcome through a Handler. run hands
 * the file's absolute path to the BookIndexer instance for the context. It then posts the success
 * or error runnable to the handler, so those callbacks run on the handler's thread rather than on
 * this one.
 */
package com.valrovo.reader.gui.store;

import android.content.Context;
import android.os.Handler;

import com.valrovo.reader.engine.BookIndexer;

import java.io.File;

/**
 * Imports a book file in the background.
 */
final class BookImportThread extends Thread {
    private final Context context;
    private final File file;
    private final Runnable onSuccess;
    private final Runnable onError;
    private final Handler handler;

    BookImportThread(final Context context, final File file, final Runnable onSuccess, final Handler handler, final Runnable onError) {
        this.context = context;
        this.file = file;
        this.onSuccess = onSuccess;
        this.handler = handler;
        this.onError = onError;
    }

    @Override
    public final void run() {
        try {
            // import book
            BookIndexer.getInstance(context).importFile(file.getAbsolutePath());
            // Posted only after importFile returns without throwing; a null callback is skipped.
            if (onSuccess != null) handler.post(onSuccess);

        } catch (final Exception e) {
            if (onError != null) handler.post(onError);
            e.printStackTrace();
        }
    }
}
