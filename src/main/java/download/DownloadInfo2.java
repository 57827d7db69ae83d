package download;

/**
 * Progress of one book file download.
 */
public class DownloadInfo2 {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_FAILED = 5;

    public String filePath;
    public String url;
    public long totalSize;
    public long downloadedSize;
    public int downloadStatus = STATUS_NONE;

    public DownloadInfo2() {
    }

    public DownloadInfo2(String filePath, String url) {
        this.filePath = filePath;
        this.url = url;
    }
}
