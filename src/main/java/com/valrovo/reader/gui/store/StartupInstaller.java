/*
 * Construction runs the start-up work. It queries the book database, lists the book folder, reads
 * whether the default book was installed and posts the callback to the handler. If the book is not
 * installed, it starts an ImportController thread, which installs the book and shares this
 * object's progressDialog.
 */
package com.valrovo.reader.gui.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.io.File;

import com.valrovo.reader.engine.database.BookDatabase;
import com.valrovo.reader.gui.settings.AppSettings;

/**
 * One time start-up tasks can be run from this class.
 */
public final class StartupInstaller {

  /**
   * InstallDialogCreator creates and assigns this on the handler thread, and it stays null until
   * then.
   */
  ProgressDialog progressDialog;
  private Runnable callback;

  public StartupInstaller(Context context, Handler handler, Runnable callback) {
    this.callback = callback;

    // The results of these calls are not used.
    BookDatabase.getInstance(context).getAllBooks();

    new File(AppSettings.getBookFolder()).listFiles();

    SharedPreferences preferences = context.getSharedPreferences(
        "last_config.xml", Context.MODE_PRIVATE);
    boolean installDefault = preferences.getBoolean("install_default_book",
        false);

    System.out.println("installDefault: " + installDefault + " showDialog: false");

    if (callback != null)
      handler.post(new RunnableForwarder(this, callback));

    if (!installDefault)
      new ImportController(this, context, handler, callback).start();
  }
}
