package shelf;

import com.torbedor.iReader.app.APP;

/**
 * Work done once per process when the shelf first comes up.
 */
public class AppStartup {

    private static final AppStartup INSTANCE = new AppStartup();

    private boolean initialized;

    private AppStartup() {
    }

    public static AppStartup getInstance() {
        return INSTANCE;
    }

    /**
     * Records that the shelf has started; later calls do nothing.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        APP.isStartBookShelf = true;
    }
}
