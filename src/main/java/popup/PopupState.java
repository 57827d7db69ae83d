package popup;

/**
 * Whether a managed popup dialog is on screen; while one is, other popups wait.
 */
public final class PopupState {

    private static final PopupState INSTANCE = new PopupState();

    private volatile boolean showing;

    private PopupState() {
    }

    public static PopupState getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
