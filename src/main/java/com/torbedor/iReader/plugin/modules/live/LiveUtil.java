/*
 * Holds live-page URL constants and a check for whether a link opens the live page.
 */
package com.torbedor.iReader.plugin.modules.live;

import android.text.TextUtils;

public class LiveUtil {
    public static final String LIVE_SHARE_URL = "ireader://com.vellelor.iReaderFree/live";
    public static final String LIVE_AUDIENCE_JUMPURL = "plugin://pluginwebdiff_live/AudienceLiveRoomFragment";
    public static final String LIVE_AUDIENCE_PATH = "/live/room/audience";

    public static boolean isGotoLivePage(String url){
        if (TextUtils.isEmpty(url)){
            return false;
        }
        // The prefix test lowercases the url, but contains() matches case exactly, so
        // LIVE_SHARE_URL must appear with the same case; e.g. LIVE_SHARE_URL + "?room_id=1"
        // passes.
        return url.toLowerCase().startsWith("ireader://") && url.contains(LIVE_SHARE_URL);
    }
}
