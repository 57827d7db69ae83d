/*
 * Stands in for the JD ad SDK's com.jd.ad.sdk.nativead.JADNative: one delivered feed ad. No JD
 * server can be reached and the mediation's feed loaders do not load JD ads; the type is here for
 * the feed ad controller that binds one.
 */
package com.jd.ad.sdk.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface JADNative {

    void registerNativeView(Activity activity, ViewGroup container, List<View> clickViews, List<View> closeViews,
                            JADNativeInteractionListener listener);

    JADVideoReporter getJADVideoReporter();

    void destroy();

    /** Tells JD how far its feed video played (seconds). */
    interface JADVideoReporter {
        void reportVideoStart(int seconds);

        void reportVideoCompleted(int seconds);
    }
}
