package app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.dync.DynPluginLauncher;
import com.torbedor.iReader.plugin.modules.ProxyFactory;
import com.torbedor.iReader.plugin.modules.live.LiveConn;
import com.torbedor.iReader.plugin.modules.live.LiveUtil;
import com.torbedor.iReader.tools.LOG;

/**
 * Opens an in-app link (ireader://...): the live link (LiveUtil.LIVE_SHARE_URL) opens the live
 * plugin's room page, any other by starting the activity of this app that handles it.
 */
public final class UriRouter {

    private UriRouter() {
    }

    /**
     * @param newTask start it in a new task (needed when no activity is current)
     */
    public static void openUri(Uri uri, boolean newTask) {
        openUri(uri, newTask, LiveConn.FROM_SHARE);
    }

    /**
     * @param from where the link came from (LiveConn.FROM_PUSH, FROM_SHARE), handed to the live room
     */
    public static void openUri(Uri uri, boolean newTask, String from) {
        if (uri == null) {
            return;
        }
        Activity activity = APP.getCurrActivity();
        if (LiveUtil.isGotoLivePage(uri.toString())) {
            LiveConn live = ProxyFactory.newInstance(LiveConn.class, "pluginwebdiff_live");
            if (live != null && live.initLiveSdk().isEnabled()) {
                // the room (room_id, anchor_num) comes with the link's query
                Bundle args = new Bundle();
                args.putString(LiveConn.FROM, from);
                args.putString(LiveConn.JUMP_URL, uri.toString());
                String room = LiveUtil.LIVE_AUDIENCE_JUMPURL + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
                if (DynPluginLauncher.startFragment(activity, room, args)) {
                    return;
                }
            }
        }
        Context context = activity != null ? activity : APP.getAppContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (newTask || activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LOG.E("UriRouter", "no activity for " + uri);
        }
    }
}
