package skin;

/**
 * Told when the app switches between the normal mode and the new (teenager) mode.
 */
public interface ModeChangeListener {

    void onNormalMode();

    void onNewMode();
}
