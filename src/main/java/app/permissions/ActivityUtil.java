package app.permissions;

import android.app.Activity;
import android.view.View;

/**
 * util.ActivityUtil under the package NativeAdController imports it from.
 */
public class ActivityUtil extends util.ActivityUtil {

    /** The activity a view lives in; null when there is none. */
    public static Activity fromView(View view) {
        return getActivity(view);
    }
}
