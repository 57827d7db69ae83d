package config;

import hi.BackgroundExecutor;

import com.torbedor.iReader.app.APP;

/**
 * Loads the stored configurations the shelf uses (the guide configuration) in the background.
 */
public final class ConfigLoader {

    private ConfigLoader() {
    }

    /**
     * onLoaded, when given, runs on the main thread once loading is done.
     */
    public static void load(final Runnable onLoaded) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                GuideConfig.getInstance().load();
                if (onLoaded != null) {
                    APP.runOnMainThread(onLoaded);
                }
            }
        });
    }
}
