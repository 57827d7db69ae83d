package com.torbedor.iReader.thirdplatform.push;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.Entrance.EntranceRouter;
import com.torbedor.iReader.plugin.modules.live.LiveConn;
import com.torbedor.iReader.plugin.modules.live.LiveUtil;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONException;
import org.json.JSONObject;

import app.main.UriRouter;

/**
 * Dispatches a tapped push message. The message is a JSON object whose "url" is the page the push
 * opens (the live link opens the live room, as from a push); from, when not empty, is passed to
 * that page as its "from" entry.
 */
public class PushDispatcher {

    private static final String TAG = "PushDispatcher";

    public static void dispatch(Context context, String pushMessage, String from) {
        if (context == null || TextUtils.isEmpty(pushMessage)) {
            LOG.E(TAG, "no push message");
            return;
        }
        String url;
        try {
            url = new JSONObject(pushMessage).optString("url");
        } catch (JSONException e) {
            LOG.E(TAG, "push message is not json: " + pushMessage);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LOG.E(TAG, "push message has no url");
            return;
        }
        if (LiveUtil.isGotoLivePage(url)) {
            UriRouter.openUri(Uri.parse(url), true, LiveConn.FROM_PUSH);
            return;
        }
        Bundle extras = null;
        if (!TextUtils.isEmpty(from)) {
            extras = new Bundle();
            extras.putString("from", from);
        }
        EntranceRouter.openUrl(context, url, true, extras);
    }
}
