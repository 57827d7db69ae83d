/*
 * Contract for the drift bottle plugin, normally obtained as a proxy from
 * Injection.provideDriftBottle; every method carries a VersionCode annotation value.
 */
package com.torbedor.iReader.plugin.modules.driftbottle;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torbedor.iReader.reject.VersionCode;

public interface DriftBottleConn {
    @VersionCode(72500)
    void loadPage(@NonNull Fragment fragment, @NonNull String url, int type, int position, boolean flag, @Nullable Bundle bundle);

    @VersionCode(72500)
    boolean isShowBottle();

    @VersionCode(72500)
    boolean isShowNewBadge();

    @VersionCode(72500)
    boolean isEnabled();

    @VersionCode(72500)
    void createBottle(Fragment fragment, String content);

    /**
     * If the implementation is missing or the call throws, the proxy handler returns 0 here.
     */
    @VersionCode(72500)
    int getMsgCount();

    @VersionCode(72500)
    void switchBottleAnimotion();

    @VersionCode(7320000)
    void checkPermission(boolean showDialog, boolean toPage, Handler.Callback callback);
}
