package progress;

import ld.ReadingRecordManager;

/**
 * Read progress of the shelf books: whether a book was read to the end (kept by
 * sf.ReadProgressManager) and refreshing the progress shown on the shelf.
 */
public class ReadProgressManager {

    private static final ReadProgressManager INSTANCE = new ReadProgressManager();

    private ReadProgressManager() {
    }

    public static ReadProgressManager getInstance() {
        return INSTANCE;
    }

    public boolean isReadFinished(int bookId, String bookName) {
        return sf.ReadProgressManager.getInstance().isReadFinished(bookId, bookName);
    }

    /**
     * Reads the shelf's progress again (after returning from the reader).
     */
    public void refresh() {
        ReadingRecordManager.getInstance().refresh();
    }
}
