package lf;

import app.main.ShelfDataManager;

/**
 * Refreshes the shelf recommendation after the shelf changed.
 */
public final class RecommendManager {

    private static final RecommendManager INSTANCE = new RecommendManager();

    private RecommendManager() {
    }

    public static RecommendManager getInstance() {
        return INSTANCE;
    }

    /**
     * Must run on a thread with a looper (the request is posted to it).
     */
    public void refresh() {
        ShelfDataManager.getInstance().reloadRecommend();
    }
}
