package tf;

/**
 * Told each time a shelf cell has drawn itself (state 1).
 */
public interface ShelfCallback {

    void onStateChanged(int state);

    /**
     * Same event under the name BookImageView2 uses.
     */
    default void notifyDrawn(int state) {
        onStateChanged(state);
    }
}
