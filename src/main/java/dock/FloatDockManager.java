package dock;

import com.torbedor.iReader.ui.fragment.MainTabFragment;

import java.lang.ref.WeakReference;

/**
 * Keeps the main tab fragment that floating dock views are attached to, while it is started.
 */
public final class FloatDockManager {

    private static final FloatDockManager INSTANCE = new FloatDockManager();

    private WeakReference<MainTabFragment> host;

    private FloatDockManager() {
    }

    public static FloatDockManager getInstance() {
        return INSTANCE;
    }

    public void bind(MainTabFragment fragment) {
        host = fragment == null ? null : new WeakReference<>(fragment);
    }

    public void onStop() {
        host = null;
    }
}
