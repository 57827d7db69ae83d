package tf;

/**
 * Told when a shelf cell's move animation starts (2) and ends (1).
 */
public interface AnimationStateListener {

    void onStateChanged(int state);
}
