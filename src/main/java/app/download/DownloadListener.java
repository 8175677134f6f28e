/*
 * Callback interface with three notifications, each receiving the affected DownloadObject.
 */
package app.download;

public interface DownloadListener
{
    void onComplete(DownloadObject down);

    void onStart(DownloadObject down);

    void onError(DownloadObject down);
}
