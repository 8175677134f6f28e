/*
 * Downloads a URL into an empty temp file on a background thread while a progress dialog, shown at
 * construction, tracks the download in KiB. All UI work is posted to a Handler bound to the thread
 * that built the object. The updater classes set the dialog's maximum and progress,
 * CompletionNotifier hands over the file and ErrorNotifier reports failure. Nothing is fetched
 * until start is called, and cancel sets a flag that the copy loop checks.
 */
package com.valrovo.reader.gui.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

import com.valrovo.reader.R;
import com.valrovo.reader.engine.search.FileUtils;

public final class FileDownloader implements Runnable {
  FileReadyCallback fileReadyCallback;

  Context gui;

  /**
   * Bytes copied so far; ProgressUpdater reads this on the handler thread.
   */
  int downloaded;

  long contentLength;

  ProgressDialog progressDialog;

  private Handler handler;

  private boolean cancelled;

  private String url;

  private Thread thread;

  /** Constuct the downloader using the specified URL. */
  public FileDownloader(String message, Context gui, String url) {
    this.gui = gui;
    this.url = url;
    progressDialog = new ProgressDialog(gui);
    progressDialog.setCancelable(false);
    progressDialog.setMessage(message);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setProgress(0);
    progressDialog.setMax(100);
    progressDialog.setButton(gui.getString(R.string.cancel),
        new CancelClickListener(this));
    progressDialog.show();

    // Handler() binds to this thread's Looper, so the constructor must run on a thread that has
    // one, such as the UI thread.
    handler = new Handler();
  }

  /** Cancel this download task. */
  public final void cancel() {
    cancelled = true;
    try {
      // thread is null until start runs; the exception that follows is caught here, and only the
      // flag is set.
      thread.interrupt();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * In case the caller needs to know when the file is ready.
   */
  public final void start(FileReadyCallback callback) {
    this.fileReadyCallback = callback;
    thread = new Thread(this);
    thread.start();
  }

  @Override
  public final void run() {
    try {
      final HttpResponse response = executeRequest(url);
      final HttpEntity entity = response.getEntity();
      contentLength = entity.getContentLength();
      // A length of -1 means unknown, so 3 MiB is assumed, which gives a dialog maximum of 3 *
      // 1024 * 1024 / 1024 = 3072.
      if (contentLength == -1) {
        contentLength = 3 * 1024 * 1024;
      }
      final InputStream in = entity.getContent();
      File downloaded = FileUtils.prepareEmptyTempFile();
      final FileOutputStream out = new FileOutputStream(downloaded);
      final byte buffer[] = new byte[100 * 1024];
      this.downloaded = 0;
      handler.post(new MaxProgressUpdater(this));

      try {
        for (;;) {
          final int read = in.read(buffer);
          if (read == -1)
            break;
          // The flag is checked after each read. A cancelled download returns through the finally
          // block and posts neither completion nor error.
          if (cancelled)
            return;
          this.downloaded += read;
          handler.post(new ProgressUpdater(this));
          out.write(buffer, 0, read);
        }

        handler.post(new FinalProgressUpdater(this));
        progressDialog.cancel();
      } finally {
        // Cleanup - close the stream
        out.flush();
        out.close();
        in.close();
      }

      handler.post(new CompletionNotifier(this, downloaded));

    } catch (Exception exception) {
      exception.printStackTrace();
      handler.post(new ErrorNotifier(this));
    }
  }

  private HttpResponse executeRequest(String requestUrl) throws Exception {
    final DefaultHttpClient client = new DefaultHttpClient();
    client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_0);
    // Only spaces are escaped, so "my book.epub" is requested as "my%20book.epub".
    return client.execute(new HttpGet(requestUrl.replaceAll(" ", "%20")));
  }

}
