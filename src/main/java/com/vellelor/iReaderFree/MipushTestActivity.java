/*
 * Receives pushes opened through a vendor channel via the Umeng click activity. It takes the msg
 * value from the extra object in the intent's body JSON and passes it to PushDispatcher.dispatch.
 * onMessage and onNewIntent both route to handleIntent, and every path through handleIntent ends
 * in finish(), so the screen closes whether the push is handled or rejected.
 */
package com.vellelor.iReaderFree;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.message.UmengNotifyClickActivity;
import com.torbedor.iReader.thirdplatform.push.PushDispatcher;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

public class MipushTestActivity extends UmengNotifyClickActivity {
    public static final String TAG = "UmengPushAgent.MipushTestActivity";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mipush);
        LOG.I(TAG, "onCreate");
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        LOG.I(TAG, "====== onMessage ======");
        handleIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this new intent instead of the one that
        // started the activity.
        setIntent(intent);
        LOG.I(TAG, "====== onNewIntent ======");
        handleIntent(intent);
    }

    /**
     * Needs a non-null intent with a non-empty body extra. For example, a body of
     * {"extra":{"msg":"m"}} dispatches m, while a body without extra only logs and finishes.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            LOG.E(TAG, "intent is null, finish activity");
            finish();
            return;
        }
        String body = intent.getStringExtra("body");
        if (TextUtils.isEmpty(body)) {
            LOG.E(TAG, "body is empty");
            finish();
            return;
        }
        LOG.I(TAG, "----- body ----- \n" + body + "\n\n");
        String pushMessage = null;
        try {
            JSONObject bodyJson = new JSONObject(body);
            JSONObject extraJson = bodyJson.optJSONObject("extra");
            if (extraJson != null) {
                // optString returns an empty string when msg is missing, and the isEmpty check
                // below treats that the same as a missing extra.
                pushMessage = extraJson.optString("msg");
                LOG.I(TAG, "extra -> msg valid ");
            } else {
                LOG.E(TAG, "extra is null");
            }

            if (!TextUtils.isEmpty(pushMessage)) {
                PushDispatcher.dispatch(this, pushMessage, "");
            } else {
                LOG.E(TAG, "处理厂商通道push发生错误：pushMessage 为空" + "\n");
            }
            finish();
        } catch (Exception e) {
            LOG.E(TAG, "处理厂商通道push发生错误：" + "\n" + e.getMessage());
            e.printStackTrace();
            finish();
        }


    }
}
