package shelfsync;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.item.BookHolder;

import java.util.Collections;
import java.util.List;

import app.main.ShelfDataManager;
import hi.BackgroundExecutor;

/**
 * The shelf refresh started from the shelf tab: reads the shelf again from the database and
 * redraws it, then tells the shelf (message 116) how many books have updates. It runs only once
 * enabled; one run at a time.
 */
public class ShelfSyncTask {

    private static final ShelfSyncTask INSTANCE = new ShelfSyncTask();

    private volatile boolean enabled;
    private volatile boolean running;

    private ShelfSyncTask() {
    }

    public static ShelfSyncTask getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void start() {
        if (!enabled || running) {
            return;
        }
        running = true;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ShelfDataManager.getInstance().reloadShelf();
                    ShelfDataManager.getInstance().notifyShelfChanged();
                    // the shelf ends its refresh (BookShelfFragment's message 116) with the count of books updated
                    int updated = 0;
                    for (ShelfDataManager.BookShelfEntry entry : ShelfDataManager.getInstance().getShelfList()) {
                        List<BookHolder> books = ShelfDataManager.isFolder(entry)
                                ? ShelfDataManager.getInstance().getFolderBooks(entry.item.folderName) : Collections.singletonList(entry.book);
                        for (BookHolder book : books) {
                            updated += book != null && book.mNewChapter ? 1 : 0;
                        }
                    }
                    APP.sendMessage(116, updated);
                } finally {
                    running = false;
                }
            }
        });
    }
}
