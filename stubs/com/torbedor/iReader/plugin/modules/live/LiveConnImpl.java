/*
 * Stand-in for the live plugin ("pluginwebdiff_live"), a separate package that is not in this tree;
 * ProxyFactory loads its connector under this name as the plugin shipped with the app. Its live SDK
 * is ready once initialised and live is on; its room page is AudienceLiveRoomFragment
 * (LiveUtil.LIVE_AUDIENCE_JUMPURL). No stream (the live service is not here).
 */
package com.torbedor.iReader.plugin.modules.live;

public class LiveConnImpl implements LiveConn {

    private boolean ready;

    @Override
    public LiveConn initLiveSdk() {
        ready = true;
        return this;
    }

    @Override
    public boolean isLiveSdkReady() {
        return ready;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
