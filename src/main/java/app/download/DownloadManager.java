/*
 * Keeps a single, process-wide registry of download workers keyed by the download id as a string,
 * layered over the stored download records. Building the instance creates the target directory and
 * restarts stored downloads that were active or failed. startDownload inserts a record and starts
 * a worker, pause and resume act on the mapped worker, and getDownloads merges live worker objects
 * with stored finished and paused records. All public methods synchronize on the instance.
 */
package app.download;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public final class DownloadManager
{
    private Context context;
    /**
     * Finished, paused and failed workers stay mapped until resumeDownload replaces them or
     * deleteDownload removes them.
     */
    private HashMap<String, DownloadWorker> workers;

    private String downloadDir;
    private DownloadDatabase database;

    private DownloadManager(Context ctx, String dir)
    {
        workers = new HashMap<String, DownloadWorker>();
        context = ctx;
        downloadDir = dir;
        File f = new File(downloadDir);
        if (!f.exists())
            f.mkdirs();

        database = DownloadDatabase.getInstance(context);
        // restart every download that was not finished or paused
        final ArrayList<DownloadObject> downloads = database.findByStatuses(DownloadObject.STATUS_DOWNLOADING, DownloadObject.STATUS_ERROR, DownloadObject.STATUS_NONE);
        for (final DownloadObject downloadObject : downloads)
        {
            DownloadWorker downloadWorker = new DownloadWorker(downloadObject, database);
            downloadWorker.start();
            workers.put(downloadObject.id + "", downloadWorker);
        }


    }

    private static DownloadManager instance;

    /**
     * Only the first call's arguments are used; later calls return the existing instance.
     */
    public static synchronized DownloadManager getInstance(Context context, String downloadDir)
    {
        if (instance == null) instance = new DownloadManager(context, downloadDir);
        return instance;
    }

    public final synchronized DownloadObject startDownload(final int id, final String title, final String description, final String url, final DownloadListener listener, final String counterLink)
    {
        DownloadObject downloadObject = database.findByScopeId(id);
        // An existing record gets no new worker and no listener; the listener hears of it only
        // when it has finished or failed.
        if (downloadObject != null)
        {
            {
                if (downloadObject.status == DownloadObject.STATUS_DOWNLOADED) listener.onComplete(downloadObject);
                if (downloadObject.status == DownloadObject.STATUS_ERROR) listener.onError(downloadObject);
            }
        }
        else
        {
            if (counterLink != null) new DownloadCounter(this, counterLink).start();
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            File file = new File(downloadDir, fileName);
            // A name clash gets a random 0 to 99 prefix, such as 42-song.mp3, retried until the
            // name is free.
            while (file.exists())
            {
                Random random = new Random();
                int i = random.nextInt(100);
                file = new File(downloadDir, i + "-" + fileName);
            }

            downloadObject = new DownloadObject(id, title, description, url, file.getAbsolutePath());
            // The record returned by insert is used from here on, and its id keys the worker map.
            downloadObject = database.insert(downloadObject);
            downloadObject.setListener(listener);
            DownloadWorker worker = new DownloadWorker(downloadObject, database);
            worker.start();
            workers.put(downloadObject.id + "", worker);
        }

        return downloadObject;
    }

    public final synchronized ArrayList getDownloads()
    {
        final HashMap map = new HashMap();

        final ArrayList<DownloadObject> downloads = database.findByStatuses(DownloadObject.STATUS_DOWNLOADED, DownloadObject.STATUS_PAUSED);
        for (final DownloadObject downloadObject : downloads)
        {
            map.put(downloadObject.id + "", downloadObject);
        }

        // Worker objects go in last, so for a shared id the live object with current progress
        // replaces the stored copy.
        for (final String key : workers.keySet())
        {
            DownloadWorker worker = workers.get(key);
            DownloadObject downloadObject = worker.download;
            map.put(downloadObject.id + "", downloadObject);
        }
        downloads.clear();
        downloads.addAll(map.values());
        // Reverses compareTo, so ids come out descending: 3, 7, 5 becomes 7, 5, 3.
        Collections.sort(downloads, Collections.reverseOrder());
        return downloads;
    }

    public final synchronized void pauseDownload(final int id)
    {
        final DownloadWorker downloadWorker = workers.get(id + "");
        if (downloadWorker != null)
        {
            // Finished, failed and already paused workers are left as they are.
            if ((downloadWorker.download != null) && ((downloadWorker.download.status != DownloadObject.STATUS_ERROR) && (downloadWorker.download.status != DownloadObject.STATUS_DOWNLOADED) && (downloadWorker.download.status != DownloadObject.STATUS_PAUSED)))
            {
                downloadWorker.pause();
            }
        }
    }

    public final synchronized void resumeDownload(final int id, final DownloadListener listener)
    {

        DownloadWorker downloadWorker = workers.get(id + "");
        if (downloadWorker != null)
        {
            // A worker still starting or downloading makes the call a no-op. Any other worker is
            // detached so its late callbacks stop writing the record, then unmapped, and its
            // object is reused.
            if (downloadWorker.download.status != DownloadObject.STATUS_DOWNLOADING && downloadWorker.download.status != DownloadObject.STATUS_NONE)
            {
                downloadWorker.detach();
                workers.remove(id + "");
            }
            else return;
        }
        DownloadObject downloadObject = null;
        System.out.println("[DM] " + downloadWorker);
        if (downloadWorker != null)
        {
            downloadObject = downloadWorker.download;
            System.out.println("[DM] " + downloadWorker.download);
        }
        else
        {
            // Without a mapped worker the stored record is resumed; an unknown id ends the call.
            downloadObject = database.findById(id);
            System.out.println("[DM] DownloadWorker is null and create new DOBJ " + downloadObject);
            if (downloadObject == null) return;
        }

        downloadObject.setListener(listener);
        final DownloadWorker worker = new DownloadWorker(downloadObject, database);
        workers.put(worker.download.id + "", worker);
        worker.start();
    }

    public final synchronized void deleteDownload(final int id)
    {
        final DownloadWorker downloadWorker = workers.get(id + "");
        if (downloadWorker != null)
        {
            // Pausing closes the worker's stream so its read loop ends before the file and record
            // are deleted.
            downloadWorker.pause();
            workers.remove(id + "");
        }
        final DownloadObject downloadObject = database.findById(id);
        if (downloadObject != null)
        {
            final File file = new File(downloadObject.filePath);
            file.delete();
        }
        database.deleteById(id);
    }
}
