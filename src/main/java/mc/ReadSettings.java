package mc;

/**
 * Display state of the web page shown over the reader: whether it is active, and whether it
 * covers the full screen.
 */
public final class ReadSettings {

    private static final ReadSettings INSTANCE = new ReadSettings();

    private volatile boolean enabled;
    private volatile boolean fullScreen;

    private ReadSettings() {
    }

    public static ReadSettings getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
