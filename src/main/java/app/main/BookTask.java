package app.main;

import android.os.Handler;
import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.ui.BookSelectionManager;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.List;

import hi.BackgroundExecutor;
import stats.BookOperationStats;

/**
 * Removes the selected shelf books (BookSelectionManager) from the shelf, and with deleteFiles
 * their files and covers too. Folders left empty are removed. Afterwards the selection is cleared
 * (on the main thread), the shelf data reloaded and the handler gets MSG_DONE (202); on a failure
 * it first gets MSG_ERROR (208) with the message as obj.
 */
public class BookTask {

    public static final int MSG_DONE = 202;
    public static final int MSG_ERROR = 208;

    private final Handler handler;
    private final boolean deleteFiles;
    private volatile boolean cancelled;

    public BookTask(Handler handler, boolean deleteFiles) {
        this.handler = handler;
        this.deleteFiles = deleteFiles;
    }

    public void start() {
        execute(true);
    }

    /**
     * @param inBackground run on the background pool; false runs on the calling thread
     */
    public void execute(boolean inBackground) {
        if (!inBackground) {
            run();
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BookTask.this.run();
            }
        });
    }

    /**
     * Books not removed yet stay on the shelf.
     */
    public void cancel() {
        cancelled = true;
    }

    private void run() {
        List<BookHolder> books = new ArrayList<>(BookSelectionManager.getInstance().getSelectedBooks().values());
        List<String> folders = new ArrayList<>();
        try {
            for (BookHolder holder : books) {
                if (cancelled) {
                    break;
                }
                if (holder == null || TextUtils.isEmpty(holder.mBookPath)) {
                    continue;
                }
                String className = DBAdapter.getInstance().queryBookListClassById(holder.mBookPath);
                if (!TextUtils.isEmpty(className) && !DBAdapter.isFolderTypeBookShelf(className) && !folders.contains(className)) {
                    folders.add(className);
                }
                BookOperationStats.reportDelete(holder.mBookPath);
                DBAdapter.getInstance().deleteBook(holder.mBookPath);
                if (deleteFiles) {
                    FILE.delete(holder.mBookPath);
                    if (!TextUtils.isEmpty(holder.mCoverPath)) {
                        FILE.delete(holder.mCoverPath);
                    }
                }
            }
            if (!folders.isEmpty()) {
                DBAdapter.getInstance().deleteFolderIfIsEmpty(folders);
            }
        } catch (Exception e) {
            LOG.E("BookTask", "removing books failed", e);
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(MSG_ERROR, String.valueOf(e.getMessage())));
            }
        }
        // The selection's listeners (the shelf's edit title) touch views, so it is cleared on the
        // main thread, before the handler gets MSG_DONE.
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                BookSelectionManager.getInstance().clearSelection();
            }
        });
        ShelfDataManager.getInstance().reload();
        if (handler != null) {
            handler.sendEmptyMessage(MSG_DONE);
        }
    }
}
