package ci;

import android.app.Application;

import com.torbedor.iReader.thirdplatform.push.PushInitializer;

/**
 * Starts the parts of the app that may run only after the user agreed to the privacy policy.
 * Runs once per process.
 */
public final class AppInitializer {

    private static boolean initialized;

    private AppInitializer() {
    }

    public static synchronized void init(Application application) {
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        PushInitializer.getInstance().init();
    }
}
