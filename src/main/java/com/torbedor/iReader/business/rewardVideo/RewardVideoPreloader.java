/*
 * Sends reward-video preload requests through an AdProxy from ProxyFactory, using a lazily created
 * singleton. Each request is a Bundle with action CODE_100, the position, a preload flag and, in
 * one variant, the codeId. The reply is only logged, so callers learn nothing of the outcome.
 */
package com.torbedor.iReader.business.rewardVideo;

import android.os.Bundle;

import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.proxy.AdProxy;
import com.torbedor.iReader.module.proxy.Proxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.tools.LOG;

public class RewardVideoPreloader {

    private static RewardVideoPreloader INSTANCE = null;

    /**
     * Creates the instance on first call, checking again inside the class lock before
     * constructing.
     */
    public static RewardVideoPreloader getInstance() {
        if (INSTANCE == null) {
            synchronized (RewardVideoPreloader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RewardVideoPreloader();
                }
            }
        }
        return INSTANCE;
    }

    public void preloadRewardVideo(String position) {
        LOG.D("GZGZ", "performPreLoadRewardVideo " + position);
        // When createProxy yields null, nothing is sent, and the log line above is the only trace
        // of the call.
        Proxy adProxy = ProxyFactory.createProxy(AdProxy.class);
        if (adProxy != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(RewardVideoConstants.EXTRA_ACTION, RewardVideoConstants.CODE_100);
            bundle.putString(RewardVideoConstants.EXTRA_POSITION, position);
            bundle.putBoolean(RewardVideoConstants.EXTRA_PRE_LOAD, true);
            adProxy.transact(bundle, new Callback() {
                @Override
                public void onReply(Bundle bundle, Object... objects) {
                    LOG.D("GZGZ", "onReply " + bundle.toString());
                }
            });
        }
    }

    /**
     * Same request as preloadRewardVideo, but also puts codeId under EXTRA_CODE_ID.
     */
    public void preloadRewardVideoWithCodeId(String position, String codeId) {
        LOG.D("GZGZ", "performPreLoadRewardVideo " + position);
        Proxy adProxy = ProxyFactory.createProxy(AdProxy.class);
        if (adProxy != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(RewardVideoConstants.EXTRA_ACTION, RewardVideoConstants.CODE_100);
            bundle.putString(RewardVideoConstants.EXTRA_POSITION, position);
            bundle.putBoolean(RewardVideoConstants.EXTRA_PRE_LOAD, true);
            bundle.putString(RewardVideoConstants.EXTRA_CODE_ID, codeId);
            adProxy.transact(bundle, new Callback() {
                @Override
                public void onReply(Bundle bundle, Object... objects) {
                    LOG.D("GZGZ", "onReply " + bundle.toString());
                }
            });
        }
    }
}
