/*
 * Background thread that installs a bundled default book, unless the preference
 * install_default_book already exists. It imports the first file listed under the default_book
 * assets through BookIndexer and posts a dialog and per-book progress to the handler. It then
 * posts a CancelTask, records the preference, broadcasts two library-update intents and posts the
 * callback. Any failure posts a CancelTask and leaves the preference unset.
 */
package com.valrovo.reader.gui.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.os.Handler;

import java.io.InputStream;

import com.valrovo.reader.R;
import com.valrovo.reader.engine.BookIndexer;
import com.valrovo.reader.engine.database.BookRecord;

final class ImportController extends Thread {
  ImportController(StartupInstaller installer, Context context,
      Handler handler, Runnable callback) {
    this.installer = installer;
    this.context = context;
    this.handler = handler;
    this.callback = callback;
  }

  final StartupInstaller installer;
  final private Context context;
  private final Handler handler;
  private final Runnable callback;

  private String[] bookFiles;
  int currentIndex;
  int totalCount;
  String progressMessage;

  @Override
  public final void run() {
    try {

      SharedPreferences preferences = context.getSharedPreferences(
          "last_config.xml", Context.MODE_PRIVATE);
      if (!preferences.contains("install_default_book")) {
        bookFiles = context.getAssets().list("default_book");
        if (bookFiles.length > 0) {
          // Only the first listed asset is kept, so totalCount is 0 or 1. An empty folder skips
          // the loop but still records the preference.
          bookFiles = new String[] { bookFiles[0] };
        }

        totalCount = bookFiles.length;
        currentIndex = 0;
        progressMessage = context.getString(R.string.install_default_book);

        // Posts run in order, so the dialog exists before the first InstallProgressUpdater runs;
        // it starts by showing 0/1.
        handler.post(new InstallDialogCreator(this, context));
        for (String bookFileName : bookFiles) {
          handler.post(new InstallProgressUpdater(this));

          InputStream bookFile = context.getAssets().open(
              "default_book/" + bookFileName);
          AssetFileDescriptor afd = context.getAssets().openFd("default_book/" + bookFileName);
          // The descriptor is opened only to get the asset's byte length, which importBook
          // receives along with the stream.
          int length = (int) afd.getLength();
          try {
            BookRecord book = BookIndexer.getInstance(context)
                .importBook(bookFile, length);
            System.out.println("### Install " + book);
          } catch (Exception ex) {
            ex.printStackTrace();
            // not marked installed: the next start tries again
            throw ex;
          } finally {
            bookFile.close();
            afd.close();
          }
        }
        handler.post(new CancelTask(this));
        // This is reached only after every import has succeeded.
        preferences.edit().putBoolean("install_default_book", true).commit();
        context.sendBroadcast(new Intent("com.hamtab.ACTION_UPDATE_LIBRARY"));
        context.sendBroadcast(new Intent("com.hamtab.ACTION_UPDATE_LIBRARY_TABONE"));
        if (callback != null) {
          handler.post(new RunnableWrapper(this, callback));
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
      handler.post(new CancelTask(this));
    }
  }
}
