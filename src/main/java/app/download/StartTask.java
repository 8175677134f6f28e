/*
 * Runnable that, when run, passes the worker's download to its listener's onStart callback.
 */
package app.download;

final class StartTask implements Runnable
{
    final DownloadWorker worker;

    StartTask(final DownloadWorker worker)
    {
        this.worker = worker;
    }

    @Override
    public final void run()
    {
        worker.download.listener.onStart(worker.download);
    }
}
