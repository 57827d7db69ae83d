package tf;

/**
 * Told when a shelf cell's open/close animation starts (2) and ends (1).
 */
public interface ShelfStateListener {

    void onStateChanged(int state);
}
