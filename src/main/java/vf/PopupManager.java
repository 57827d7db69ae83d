package vf;

/**
 * Pop-ups of the shelf: one is showing while a shelf dialog is up.
 */
public class PopupManager {

    private static final PopupManager INSTANCE = new PopupManager();

    private PopupManager() {
    }

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return DialogState.getInstance().isShowing();
    }
}
