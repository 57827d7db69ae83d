package app.permissions;

import android.content.Context;

/**
 * The application context of a context (the context itself when it has none, as in some tests).
 */
public class AppContext {

    public static Context get(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
