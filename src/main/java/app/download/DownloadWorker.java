/*
 * Downloads one record's URL into its file on a separate thread, resuming with an HTTP Range
 * request when part of the file is already on disk. Progress, status and errors go into the shared
 * DownloadObject, are saved through the database while the worker is attached, and reach the
 * listener through tasks posted to a Handler. pause() sets a flag and closes the stream, so the
 * blocked read fails and handleError records a pause instead of an error.
 */
package app.download;

import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public final class DownloadWorker implements Runnable
{
    public String name;
    public DownloadObject download;
    /**
     * Both hold System.nanoTime values, used only to throttle progress notifications.
     */
    long lastNotifyTime = 0;
    long currentTime = 0;
    private HttpURLConnection connection;
    private BufferedInputStream input;
    private DownloadDatabase database;
    private Handler handler;
    private Thread thread;
    /**
     * Set by pause() on the caller's thread and read by the download thread to tell a pause from a
     * failure.
     */
    private boolean paused = false;
    private boolean attached = true;


    public DownloadWorker(final DownloadObject downloadObject, final DownloadDatabase downloadDatabase)
    {
        download = downloadObject;
        database = downloadDatabase;
        // Handler() binds to the constructing thread's Looper, so listener tasks run on that
        // thread; a thread without a Looper cannot build a worker.
        handler = new Handler();
        name = "Worker" + (new Random().nextInt(1000));
    }


    private void handleError(final Exception exception)
    {
        if (paused) /** stopped by pause() */
        {
            download.status = DownloadObject.STATUS_PAUSED;
            // The forced notification saves the paused status and byte count while attached.
            notifyProgress(true);
        }
        else    /** real failure */
        {
            exception.printStackTrace();
            final String errorMsg = exception.getMessage();
            download.status = DownloadObject.STATUS_ERROR;
            if (attached) database.update(download);

            if (download.listener != null)
            {
                handler.post(new ErrorTask(this, errorMsg));
            }
        }
    }

    /**
     * The throttled early return also skips the database write. With a listener, stored progress
     * is saved at most every 500 ms; without one, every call writes.
     */
    private void notifyProgress(final boolean force)
    {
        if (download.listener != null)
        {
            currentTime = System.nanoTime();
            // while downloading, notify at most every 500 ms unless forced
            if (!force && (currentTime - lastNotifyTime) < 500000000L && download.status == DownloadObject.STATUS_DOWNLOADING)
                return;
            lastNotifyTime = currentTime;
            handler.post(new StartTask(this));
        }
        if (attached) database.update(download);
    }

    public final void start()
    {
        // onStart runs synchronously on the caller's thread, and paused is cleared before the
        // thread starts.
        download.status = DownloadObject.STATUS_NONE;
        if (download.listener != null) download.listener.onStart(download);
        notifyProgress(true);
        paused = false;
        thread = new Thread(this);
        thread.start();
    }

    public final void pause()
    {
        System.out.println("[DM] call pause");

        // Set before the stream is closed, so the IOException from the blocked read is treated as
        // a pause.
        paused = true;
        try
        {
            if (input != null) input.close();
        }
        catch (final IOException e)
        {
            e.printStackTrace();
        }
        if (connection != null)
        {
            connection.disconnect();
            connection = null;
        }
    }

    public final void detach()
    {
        attached = false;
    }

    public final void run()
    {
        /** readBytes -> size of one read,  bytesRead -> total bytes in the file */
        int readBytes, bytesRead = 0;
        /** buffer for reading */
        byte[] buffer = new byte[8192];
        try
        {
            connection = (HttpURLConnection) new URL(download.url).openConnection();

            /** connect and read timeouts of 25 s */
            connection.setConnectTimeout(25 * 1000);
            connection.setReadTimeout(25 * 1000);

            File file = new File(download.filePath);

            String range;
            if (file.exists())
            {
                range = "bytes=" + file.length() + "-";
                // For example, a 1000-byte partial file sends bytes=1000- and counts those 1000
                // bytes as already read.
                bytesRead = (int) file.length();
                connection.setRequestProperty("Range", range);
            }
            /** a server that ignores the range sends the whole file, which is then written from its start */
            if (bytesRead != 0 && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) bytesRead = 0;
            download.downloadedBytes = bytesRead;

            // Gives the remaining size, so 4000 after 1000 on disk makes totalBytes 5000; it
            // returns -1 when the length is unknown.
            int contentLength = connection.getContentLength();

            /** total size = bytes already on disk + remaining content */
            download.totalBytes = bytesRead + contentLength;

            input = new BufferedInputStream(connection.getInputStream());
            download.status = DownloadObject.STATUS_DOWNLOADING;
            notifyProgress(true);
            // Append mode follows bytesRead, which is zero when no partial response was accepted.
            FileOutputStream fileOutput = new FileOutputStream(download.filePath, bytesRead != 0);
            BufferedOutputStream output = new BufferedOutputStream(fileOutput, buffer.length);
            try
            {
                // Catches a pause that arrived while connecting.
                if (paused) throw new IOException();
                while ((readBytes = input.read(buffer, 0, buffer.length)) >= 0)
                {
                    if (paused) throw new IOException();
                    output.write(buffer, 0, readBytes);
                    /** update total read */
                    bytesRead += readBytes;
                    download.downloadedBytes = bytesRead;
                    notifyProgress(false);
                }
            }
            catch (final IOException e)
            {
                handleError(e);
                return;
            }
            finally
            {
                // These closes run on success and after handleError alike, and the final forced
                // notification saves the last byte count.
                output.flush();
                output.close();
                fileOutput.flush();
                fileOutput.close();
                input.close();
                download.downloadedBytes = bytesRead;
                notifyProgress(true);
            }
            download.status = DownloadObject.STATUS_DOWNLOADED;
            // Byte counts are reset to zero once finished, so completed records store 0 of 0.
            download.downloadedBytes = 0;
            download.totalBytes = 0;
            if (attached)
            {
                database.update(download);
            }
            if (download.listener != null)
            {
                handler.post(new CompleteTask(this));
            }

        }
        catch (final Exception e)
        {
            handleError(e);
        }
        finally
        {
            /** pause() may have let the connection go already */
            final HttpURLConnection opened = connection;
            if (opened != null) opened.disconnect();
        }

    }
}
