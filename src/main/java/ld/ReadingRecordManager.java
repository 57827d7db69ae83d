package ld;

import android.os.SystemClock;

import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.List;

import app.main.ShelfDataManager;
import hi.BackgroundExecutor;

/**
 * Keeps the reading records (read positions) shown on the shelf up to date: a refresh reads the
 * shelf again from the database and tells the shelf views to redraw. Refreshes wait while the
 * shelf is paused.
 */
public class ReadingRecordManager {

    private static final String TAG = "ReadingRecordManager";
    /**
     * Scroll-driven refreshes come at most this often.
     */
    private static final long MIN_PROGRESS_INTERVAL = 10000L;

    private static final ReadingRecordManager INSTANCE = new ReadingRecordManager();

    private volatile boolean paused;
    private volatile boolean sync;
    private long lastProgressRefresh;

    private ReadingRecordManager() {
    }

    public static ReadingRecordManager getInstance() {
        return INSTANCE;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (sync) {
            refresh();
        }
    }

    /**
     * Asks for the records to be synced with the next refresh.
     */
    public void setSync(boolean sync) {
        this.sync = sync;
        if (sync && !paused) {
            refresh();
        }
    }

    /**
     * Reads the shelf again in the background and redraws it.
     */
    public void refresh() {
        if (paused) {
            sync = true;
            return;
        }
        sync = false;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ShelfDataManager.getInstance().reloadShelf();
                ShelfDataManager.getInstance().notifyShelfChanged();
            }
        });
    }

    /**
     * Same as refresh, but skipped when the last one was less than 10 s ago.
     */
    public synchronized void refreshReadProgress() {
        long now = SystemClock.elapsedRealtime();
        if (lastProgressRefresh != 0 && now - lastProgressRefresh < MIN_PROGRESS_INTERVAL) {
            return;
        }
        lastProgressRefresh = now;
        refresh();
    }

    /**
     * The books of the shelf cells from first to last (inclusive); a folder gives all its books.
     */
    public List<BookHolder> getBooksInRange(int first, int last) {
        List<BookHolder> books = new ArrayList<>();
        ShelfDataManager manager = ShelfDataManager.getInstance();
        for (int i = Math.max(first, 0); i <= last && i < manager.getEntryCount(); i++) {
            ShelfDataManager.BookShelfEntry entry = manager.getEntry(i);
            if (entry == null) {
                continue;
            }
            if (ShelfDataManager.isFolder(entry)) {
                List<BookHolder> folder = manager.getFolderBooks(entry.item.folderName);
                if (folder != null) {
                    books.addAll(folder);
                }
            } else if (entry.book != null) {
                books.add(entry.book);
            }
        }
        return books;
    }

    /**
     * Reports which books are on screen. There is no reading-record service in this build, so they
     * are only logged.
     */
    public void reportBooks(List<BookHolder> books) {
        LOG.D(TAG, "visible books: " + (books == null ? 0 : books.size()));
    }
}
