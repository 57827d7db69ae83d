/*
 * Stand-in for the live plugin's room page ("plugin://pluginwebdiff_live/AudienceLiveRoomFragment",
 * see LiveConnImpl), which the live link (LiveUtil.LIVE_SHARE_URL) opens: a plain page that shows
 * what it was asked for: its name, the room, the anchor and where the link came from (LiveConn.FROM).
 * No stream.
 */
package com.torbedor.iReader.plugin.live;

import android.os.Bundle;

import com.torbedor.iReader.plugin.PlainPluginPage;
import com.torbedor.iReader.plugin.modules.live.LiveConn;

import java.util.Arrays;

public class AudienceLiveRoomFragment extends PlainPluginPage {

    /** The arguments shown, in this order. */
    private static final String[] SHOWN = {LiveConn.LIVE_QUERY_KEY_ROOMID, LiveConn.LIVE_QUERY_KEY_ANCHORN_NUM, LiveConn.FROM};

    @Override
    protected Iterable<String> shownKeys(Bundle args) {
        return Arrays.asList(SHOWN);
    }
}
