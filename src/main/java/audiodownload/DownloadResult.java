package audiodownload;

/**
 * One chapter of an album that was downloaded, and the file it was saved to.
 */
public class DownloadResult {
    public final int type;
    public final int bookId;
    public final int chapterId;
    public final String path;

    public DownloadResult(int type, int bookId, int chapterId, String path) {
        this.type = type;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.path = path;
    }
}
