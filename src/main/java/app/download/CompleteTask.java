/*
 * Runnable that reports completion by passing the worker's download to its listener's onComplete
 * callback.
 */
package app.download;

final class CompleteTask implements Runnable
{
    final DownloadWorker worker;

    CompleteTask(final DownloadWorker worker)
    {
        this.worker = worker;
    }

    public final void run()
    {
        this.worker.download.listener.onComplete(this.worker.download);
    }
}
