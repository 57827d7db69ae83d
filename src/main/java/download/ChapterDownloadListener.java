package download;

/**
 * Progress of one chapter download, called on the main thread.
 */
public interface ChapterDownloadListener {

    void onStart();

    void onSuccess();

    void onFail();
}
