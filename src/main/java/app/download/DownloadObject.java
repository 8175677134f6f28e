/*
 * Holds one download's metadata, file path, byte counts, status code and optional listener, in
 * public fields the manager and worker read and write directly; ordering and equality go by id
 * alone.
 */
package app.download;

public final class DownloadObject implements Comparable
{
    public static final int STATUS_NONE = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_DOWNLOADED = 4;
    public static final int STATUS_ERROR = 5;
    public String description;
    public String filePath;
    public String title;
    public String url;
    public int group;
    public int id;
    public int status;
    public int totalBytes;
    public int downloadedBytes;
    public DownloadListener listener;

    /**
     * Builds a new, unsaved download with zero byte counts and status none; the first argument
     * fills group and id stays 0.
     */
    public DownloadObject(final int group, final String title, final String description, final String url, final String filePath)
    {
        this.group = group;
        this.title = title;
        this.description = description;
        this.url = url;
        this.filePath = filePath;
        this.totalBytes = 0;
        this.downloadedBytes = 0;
        status = STATUS_NONE;
    }

    /**
     * Rebuilds a stored download from text values; Integer.parseInt throws NumberFormatException
     * if status or either count is not numeric.
     */
    public DownloadObject(int id, String title, String description, String url, String status, String downloaded, String total, String file, int group)
    {
        this.id = id;
        this.title = title;
        this.description = description;
        this.url = url;
        this.status = Integer.parseInt(status);
        this.downloadedBytes = Integer.parseInt(downloaded);
        totalBytes = Integer.parseInt(total);
        filePath = file;
        this.group = group;
    }

    public final void setListener(DownloadListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final int compareTo(Object object)
    {
        // A non-DownloadObject argument throws ClassCastException.
        DownloadObject other = (DownloadObject) object;
        if (id < other.id) return -1;
        else if (id > other.id) return 1;
        return 0;
    }


    @Override
    public final boolean equals(Object object)
    {
        boolean sameId;
        try
        {
            DownloadObject other = (DownloadObject) object;
            sameId = other.id == id;
        }
        catch (Exception e)
        {
            // A failed cast, or a null argument failing on other.id, falls back to identity
            // equality, which is false for null.
            sameId = super.equals(object);
        }
        return sameId;
    }


    @Override
    public final String toString()
    {
        // Counts are zero-padded, so 42 of 1000 prints 00042 / 00001000.
        return String.format("[DownloadObject] %d %s %05d / %08d flie: %s status: %s", id, title, downloadedBytes, totalBytes, filePath, status);
    }
}
