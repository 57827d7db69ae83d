/*
 * Contract for the live plugin plus string keys; interface fields are implicitly public static
 * final, so each key is a shared constant.
 */
package com.torbedor.iReader.plugin.modules.live;

import com.torbedor.iReader.reject.VersionCode;

public interface LiveConn {
    @VersionCode(LIVE_PLUGIN_VERSION_CODE)
    LiveConn initLiveSdk();
    @VersionCode(LIVE_PLUGIN_VERSION_CODE)
    boolean isLiveSdkReady();
    @VersionCode(LIVE_PLUGIN_VERSION_CODE)
    boolean isEnabled();

    /**
     * A compile-time constant, which is why it can serve as the annotation value on the methods
     * above; it equals the literal 7320000 used below.
     */
    final int LIVE_PLUGIN_VERSION_CODE = 7320000;

    @VersionCode(7320000)
    final String JUMP_URL = "url";
    @VersionCode(7320000)
    final String START_SHELEF = "startShelef";
    @VersionCode(7320000)
    final String FROM_SHARE = "from_share";
    @VersionCode(7320000)
    final String FROM_PUSH = "from_push";
    @VersionCode(7320000)
    final String FROM_MINE = "from_mine";
    @VersionCode(7320000)
    final String FROM = "from";
    @VersionCode(7320000)
    final String CHECK_ENABLE = "check_enable";

    final String LIVE_QUERY_KEY_ROOMID = "room_id";
    final String LIVE_QUERY_KEY_ANCHORN_NUM = "anchor_num";



}
