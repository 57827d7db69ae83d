package mf;

/**
 * Result of loading a book's custom cover.
 */
public interface CoverLoadCallback {

    /**
     * @param path the local file of the cover
     */
    void onSuccess(String path);

    void onFailure();
}
