/*
 * Stands in for the iQiyi ad SDK (com.mcto.sspsdk) start-up: init with the media id the app is
 * registered under gives the ad client; without a media id the SDK does not start.
 */
package com.mcto.sspsdk;

import android.content.Context;
import android.text.TextUtils;

public class QySdk {

    private static QyClient client;

    public static synchronized void init(Context context, String mediaId) {
        if (client == null && !TextUtils.isEmpty(mediaId)) {
            client = new QyClient(mediaId);
        }
    }

    /** The ad client, null until the SDK has started. */
    public static synchronized QyClient getAdClient() {
        return client;
    }
}
