/*
 * Runnable that, when run, hands the worker's download to that download's listener through the
 * onError callback.
 */
package app.download;

final class ErrorTask implements Runnable
{
    final DownloadWorker worker;
    private final String errorMessage;

    ErrorTask(final DownloadWorker worker, final String errorMsg)
    {
        this.worker = worker;
        errorMessage = errorMsg;
    }

    public final void run()
    {

        this.worker.download.listener.onError(worker.download);
    }
}
