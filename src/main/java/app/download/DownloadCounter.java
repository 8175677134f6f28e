package app.download;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests the store's download-counter address of a book once.
 */
final class DownloadCounter extends Thread
{
    final DownloadManager manager;
    private final String url;

    DownloadCounter(final DownloadManager manager, final String url)
    {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public final void run()
    {
        // The response is never read: asking for the status code is enough to send the request.
        // Any failure is only printed.
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 25 * 1000 = 25000 ms each for connecting and reading.
            connection.setConnectTimeout(25 * 1000);
            connection.setReadTimeout(25 * 1000);
            connection.getResponseCode();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (connection != null) connection.disconnect();
        }
    }
}
