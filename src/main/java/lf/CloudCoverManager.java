package lf;

import android.os.Handler;
import android.os.Looper;

import com.torbedor.iReader.tools.FILE;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import hi.BackgroundExecutor;
import mf.CoverLoadCallback;
import stats.BookOperationStats;

/**
 * Custom covers of shelf books. Cover templates are registered by name (the value is the
 * template object of the cover editor); covers themselves are files named by cover id.
 */
public final class CloudCoverManager {

    private static final CloudCoverManager INSTANCE = new CloudCoverManager();

    private final Map<String, Object> templates = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CloudCoverManager() {
    }

    public static CloudCoverManager getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getTemplates() {
        return templates;
    }

    /**
     * Looks for the cover file of coverId off the main thread and answers on the main thread.
     *
     * @param bookKey the book id, or the local book id of a book without one
     */
    public void loadCover(final String bookKey, final String coverId, final CoverLoadCallback callback) {
        if (callback == null) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String path = BookOperationStats.getCustomCoverPath(coverId);
                final boolean found = coverId != null && FILE.isExist(path);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (found) {
                            callback.onSuccess(path);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }
}
