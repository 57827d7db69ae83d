package app.main;

/**
 * The shelf data seen from the recommendation side; getInstance() is inherited and returns the
 * one ShelfDataManager.
 */
public class RecommendManager extends ShelfDataManager {

    private RecommendManager() {
    }
}
