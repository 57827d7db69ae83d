/*
 * Handles Umeng notification clicks through one shared instance. Each override first runs the
 * SDK's own handling, then logs. dealWithCustomAction also takes the msg entry from the message's
 * extra map and hands it to PushDispatcher.dispatch. openActivity ends by calling
 * dealWithCustomAction, so opening an activity from a notification dispatches the message as well.
 */
package com.vellelor.iReaderFree;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.torbedor.iReader.thirdplatform.push.PushDispatcher;
import com.torbedor.iReader.tools.LOG;

import java.util.Map;

public class UmengClickHandler extends UmengNotificationClickHandler {

    public static final String TAG = "UmengPushAgent.PushUmengClickHandler";
    /**
     * Created eagerly when the class loads; with the private constructor, getInstance always
     * returns this same object.
     */
    private static UmengClickHandler INSTANCE = new UmengClickHandler();

    private UmengClickHandler() {
    }

    public static UmengClickHandler getInstance(){
        return INSTANCE;
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage uMessage) {
        // The SDK's handling runs before the null check below, so it also receives a null
        // uMessage.
        super.dealWithCustomAction(context, uMessage);
        LOG.I(TAG, "====== dealWithCustomAction ======");
        // This stays null when there is no extra or no "msg" key. PushDispatcher.dispatch is still
        // called in that case, whereas MipushTestActivity skips empty messages.
        String pushMessage = null;
        if (uMessage == null) {
            LOG.E(TAG, "uMessage is null");
            return;
        }
        String key ;
        String value;
        Map<String, String> extra = uMessage.extra;
        if (extra != null) {
            // Every key is logged, but only the entry keyed msg sets pushMessage; map keys are
            // unique, so at most one entry matches.
            for (Map.Entry<String, String> kv : extra.entrySet()) {
                key = kv.getKey();
                value = kv.getValue();
                LOG.I(TAG, "extra -> key= "+key );
                if ("msg".equals(key)) {
                    LOG.I(TAG, "pushMessage valid");
                    pushMessage = value;
                }
            }
        } else {
            LOG.E(TAG, "uMessage extra is null");
        }
        // Exceptions from PushDispatcher.dispatch are caught and logged here, so they do not
        // propagate out of this SDK callback.
        try {
            PushDispatcher.dispatch(context, pushMessage, "");
        } catch (Exception e) {
            LOG.E(TAG, "处理厂商通道push发生错误："+"\n"+e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void dismissNotification(Context context, UMessage uMessage) {
        super.dismissNotification(context, uMessage);
        LOG.I(TAG, "====== dismissNotification ======");
        // getRaw() is checked for null before toString, so a message without raw data logs only
        // the header line.
        if (uMessage != null && uMessage.getRaw() != null) {
            LOG.I(TAG, uMessage.getRaw().toString());
        }
    }

    @Override
    public void launchApp(Context context, UMessage uMessage) {
        super.launchApp(context, uMessage);
        LOG.I(TAG, "====== launchApp ======");
        // Uses the same null guard as dismissNotification; this override only logs and dispatches
        // nothing itself.
        if (uMessage != null && uMessage.getRaw() != null) {
            LOG.I(TAG, uMessage.getRaw().toString());
        }
    }

    @Override
    public void openActivity(Context context, UMessage uMessage) {
        super.openActivity(context, uMessage);
        LOG.I(TAG, "====== openActivity ======");
        if (uMessage != null && uMessage.getRaw() != null) {
            LOG.I(TAG, uMessage.getRaw().toString());
        }
        // Runs after super.openActivity, so the message is dispatched in addition to the SDK's
        // handling. A null uMessage returns early inside dealWithCustomAction, after its super
        // call.
        dealWithCustomAction(context,uMessage);




    }
}
