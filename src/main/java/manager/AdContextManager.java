package manager;

import android.content.Context;

import model.AdConfig;

/**
 * Keeps the application context and the slot config of the ad being loaded, for ad code that has
 * neither at hand.
 */
public class AdContextManager {

    private static final AdContextManager INSTANCE = new AdContextManager();

    private Context context;
    private AdConfig adConfig;

    public static AdContextManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AdConfig adConfig) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        this.adConfig = adConfig;
    }

    /** init under the name the GDT feed loader calls. */
    public void register(Context context, AdConfig adConfig) {
        init(context, adConfig);
    }
}
