package com.torbedor.iReader.thirdplatform.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.tools.LOG;

/**
 * Registers this device for push under an alias: the customer id, or the user name when there is
 * none. The alias is stored so that task reports can send it (PushHelper.getAlias).
 */
public class PushManager {

    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private String customerId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        PushInitializer.getInstance().init();
    }

    public void register(Context context, String customerId) {
        if (this.context == null) {
            init(context);
        }
        this.customerId = customerId;
        String alias = TextUtils.isEmpty(customerId) ? Account.getInstance().getUserName() : customerId;
        if (TextUtils.isEmpty(alias)) {
            LOG.I(TAG, "no alias to register");
            return;
        }
        SPHelper.getInstance().setString(PushHelper.KEY_ALIAS, alias);
        LOG.I(TAG, "push alias " + alias);
    }

    /**
     * Registers again after delayMillis, e.g. when the account changed. Does nothing before
     * init.
     */
    public void refresh(int delayMillis) {
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                register(context, customerId);
            }
        }, Math.max(delayMillis, 0));
    }
}
