package oc;

import com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean.ReadOrder;
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserPresenter;
import com.torbedor.iReader.app.APP;

/**
 * Chapter download after a purchase: asks the fee server for the chapter's read order again; the
 * chapter may be read (success) only when the server now answers it as free or bought.
 */
public class PayManager {

    public interface ChapterCallback {
        void onResult(int chapIndex, boolean success, ReadOrder order);
    }

    private static final PayManager INSTANCE = new PayManager();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /** chapIndex is the chapter's number (one-based), as the fee presenters key their orders. */
    public void downloadChapter(int bookId, final int chapIndex, final ChapterCallback callback, boolean onMainThread) {
        BookBrowserPresenter.requestReadOrder(String.valueOf(bookId), chapIndex - 1, new BookBrowserPresenter.ReadOrderCallback() {
            @Override
            public void onReadOrder(final ReadOrder order) {
                Runnable result = new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(chapIndex, order != null && order.isFree(), order);
                    }
                };
                if (onMainThread) {
                    APP.runOnMainThread(result);
                } else {
                    result.run();
                }
            }
        });
    }
}
