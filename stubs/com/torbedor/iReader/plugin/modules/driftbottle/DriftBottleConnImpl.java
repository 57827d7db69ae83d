/*
 * Stand-in for the social plugin ("pluginwebdiff_social"), a separate package that is not in this
 * tree; ProxyFactory loads its drift bottle under this name as the plugin shipped with the app. The
 * bottle is on unless the app restrains it (Utils.restrainDriftBottle); it is new until its page
 * was opened; no message waits (the plugin's server is not here). Its page (DriftBottleFragment)
 * opens with the book and chapter it is given; the throwing of a bottle and its permission check do
 * nothing.
 */
package com.torbedor.iReader.plugin.modules.driftbottle;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torbedor.iReader.plugin.PluginRely;

public class DriftBottleConnImpl implements DriftBottleConn {

    private static final String PAGE = "plugin://pluginwebdiff_social/DriftBottleFragment";

    private boolean pageOpened;

    @Override
    public void loadPage(@NonNull Fragment fragment, @NonNull String url, int type, int position, boolean flag, @Nullable Bundle bundle) {
        pageOpened = true;
        PluginRely.startActivityOrFragment(fragment.getActivity(), PAGE, bundle);
    }

    @Override
    public boolean isShowBottle() {
        return isEnabled();
    }

    @Override
    public boolean isShowNewBadge() {
        return isEnabled() && !pageOpened;
    }

    @Override
    public boolean isEnabled() {
        return !Utils.restrainDriftBottle;
    }

    @Override
    public void createBottle(Fragment fragment, String content) {
    }

    @Override
    public int getMsgCount() {
        return 0;
    }

    @Override
    public void switchBottleAnimotion() {
    }

    @Override
    public void checkPermission(boolean showDialog, boolean toPage, Handler.Callback callback) {
    }
}
