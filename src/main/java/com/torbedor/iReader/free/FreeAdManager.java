/*
 * Holds the reader's free-reading and ad state: the ad reward end time, when the exit and renewal
 * dialogs were last shown, the ad URLs, the free-ad flag and the VIP type. Values are stored
 * either through SPHelper or directly in the named "com.torbedor.iReader.SharedPreferences" file.
 * The reward time, free-ad flag and VIP type are cached in volatile fields that are filled lazily
 * on first read. Writes update the cache before persisting. The dialog times and reward time
 * append the account user name to their key, so each account keeps its own entry, while the URLs
 * and expire date are shared.
 */
package com.torbedor.iReader.free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

public class FreeAdManager {

    private static final String KEY_EXIT_DIALOG_TIME = "exit_dialog_time";
    private static final String KEY_RECOMMEND_DIALOG_TIME = "recommend_dialog_time";
    private static final String KEY_EXPIRE_DATE_FREE_MODE = "expire_date_free_mode";
    private static final String KEY_FREE_AD_DIALOG_URL = "free_ad_dialog_url";
    private static final String KEY_FREE_AD_URL = "free_ad_url";
    private static final String KEY_FREE_AD_REWARD_TIME = "free_ad_reward_time";

    /**
     * Both start at 4, and this class never changes them. saveFreeMode and saveCurrentFreeMode
     * only persist whatever these fields hold.
     */
    private volatile int freeMode = 4;
    private volatile int currentFreeMode = 4;
    /**
     * -1 means "not yet read". getFreeAd and getVipType load the stored value on first call and
     * fall back to 0 if reading throws.
     */
    private volatile int freeAd = -1;
    private volatile int vipType = -1;

    private volatile String expireDateStr;

    /**
     * 0 means no reward, and getFreeAdRewardTime keeps rereading storage while the cache is 0. The
     * value is treated as milliseconds, since grantRewardTime scales seconds by 1000.
     */
    private volatile long freeAdRewardTime = 0;

    private long getTimeStamp() {
        return core.getTimeStamp();
    }

    /**
     * Extends the reward end time by the given seconds, starting from now if no reward time is stored.
     */
    public void grantRewardTime(int seconds) {
        final long rewardTime = getFreeAdRewardTime();
        // Grants stack onto an existing end time instead of restarting from now. For example, with
        // nothing stored, now T and 30 seconds, the end is T+30000; a second 30-second grant gives
        // T+60000.
        long endTime = (rewardTime == 0 ? getTimeStamp() : rewardTime) + seconds * 1000;
        freeAdRewardTime = endTime;

        // The cache is set first, so reads in this process see the new end time whatever the
        // storage call does.
        SPHelper.getInstance().setLong(KEY_FREE_AD_REWARD_TIME + Account.getInstance().getUserName(), endTime);
    }

    public void clearRewardTime() {
        // Storage is zeroed too; otherwise the next getFreeAdRewardTime would reload the old end
        // time from it.
        freeAdRewardTime = 0;

        SPHelper.getInstance().setLong(KEY_FREE_AD_REWARD_TIME + Account.getInstance().getUserName(), 0);
    }

    /**
     * 退出弹窗上次显示时间
     * 单位：s
     */
    int getExitDialogTime() {
        // Returns 0 if no time has been saved for the current user.
        return SPHelper.getInstance().getInt(KEY_EXIT_DIALOG_TIME + Account.getInstance().getUserName(), 0);
    }

    public String getFreeAdDialogUrl() {
        return SPHelper.getInstance().getString(KEY_FREE_AD_DIALOG_URL, "");
    }

    public String getExpireDateFreeMode() {
        return SPHelper.getInstance().getString(KEY_EXPIRE_DATE_FREE_MODE, "");
    }

    public String getFreeAdUrl() {
        return SPHelper.getInstance().getString(KEY_FREE_AD_URL, "");
    }

    /**
     * 续费弹窗上次显示时间
     * 单位：s
     */
    int getRecommendDialogTime() {
        return SPHelper.getInstance().getInt(KEY_RECOMMEND_DIALOG_TIME + Account.getInstance().getUserName(), 0);
    }

    public long getFreeAdRewardTime() {
        // Only a positive cached value counts as loaded; 0 falls through to a storage read for the
        // current user.
        if (freeAdRewardTime > 0) {
            return freeAdRewardTime;
        }
        freeAdRewardTime = SPHelper.getInstance().getLong(KEY_FREE_AD_REWARD_TIME + Account.getInstance().getUserName(), 0);
        return freeAdRewardTime;
    }

    public int getVipType() {
        // Read at most once; after that, only saveVipType changes the cached value.
        if (vipType == -1) {
            try {
                SharedPreferences sp = IreaderApplication.e()
                        .getSharedPreferences("com.torbedor.iReader.SharedPreferences", APP.getPreferenceMode());
                vipType = sp.getInt("vip_type", 0);
            } catch (Throwable e) {
                vipType = 0;
            }
        }
        return vipType;
    }

    int getDefaultMode() {
        return 4;
    }

    boolean isTypeZero() {
        // getDefaultType returns the constant 4. That makes this method and isTypeFive return
        // false, and isTypeThreeOrFour return true.
        final int defaultType = getDefaultType();
        return defaultType == 0;
    }

    boolean isTypeFive() {
        final int defaultType = getDefaultType();
        return defaultType == 5;
    }

    boolean isTypeThreeOrFour() {
        return getDefaultType() == 3 || getDefaultType() == 4;
    }

    int getDefaultType() {
        return 4;
    }

    public int getFreeAd() {
        if (freeAd == -1) {
            try {
                SharedPreferences sp = IreaderApplication.e()
                        .getSharedPreferences("com.torbedor.iReader.SharedPreferences", APP.getPreferenceMode());
                freeAd = sp.getInt("free_ad", 0);
            } catch (Throwable e) {
                freeAd = 0;
            }
        }
        return freeAd;
    }

    void saveCurrentFreeMode() {
        try {
            SharedPreferences sp = IreaderApplication.e()
                    .getSharedPreferences("com.torbedor.iReader.SharedPreferences", APP.getPreferenceMode());
            // apply() writes asynchronously, and failures are logged rather than thrown.
            Editor edit = sp.edit();
            edit.putInt("current_free_mode", currentFreeMode);
            edit.apply();
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    void saveExitDialogTime() {
        // Stored as int seconds, the unit getExitDialogTime reads back.
        SPHelper.getInstance().setInt(KEY_EXIT_DIALOG_TIME + Account.getInstance().getUserName(), (int) Util.currentTimeSecond());
    }

    public void saveExpireDateFreeModeStr(String dataStr) {
        try {
            SharedPreferences sp = IreaderApplication.e()
                    .getSharedPreferences("com.torbedor.iReader.SharedPreferences", APP.getPreferenceMode());
            Editor edit = sp.edit();
            // This uses a different key in the named preferences file. It is separate from
            // KEY_EXPIRE_DATE_FREE_MODE, which saveExpireDateFreeMode writes through SPHelper.
            edit.putString("expire_date_free_mode_str", dataStr);
            edit.apply();
        } catch (Throwable ignored) {
        }
    }

    public void saveFreeAd(int value) {
        // The cache is updated first, so if persisting throws, the new value still holds for this
        // process.
        freeAd = value;
        try {
            SharedPreferences sp = IreaderApplication.e()
                    .getSharedPreferences("com.torbedor.iReader.SharedPreferences", APP.getPreferenceMode());
            Editor edit = sp.edit();
            edit.putInt("free_ad", value);
            edit.apply();
        } catch (Throwable ignored) {
        }
    }

    public void saveFreeAdDialogUrl(String url) {
        SPHelper.getInstance().setString(KEY_FREE_AD_DIALOG_URL, url);
    }

    public void saveExpireDateFreeMode(String expireDate) {
        SPHelper.getInstance().setString(KEY_EXPIRE_DATE_FREE_MODE, expireDate);
    }

    public void saveFreeAdUrl(String url) {
        SPHelper.getInstance().setString(KEY_FREE_AD_URL, url);
    }

    void saveFreeMode() {
        try {
            SharedPreferences sp = IreaderApplication.e()
                    .getSharedPreferences("com.torbedor.iReader.SharedPreferences", APP.getPreferenceMode());
            Editor edit = sp.edit();
            edit.putInt("free_mode", freeMode);
            edit.apply();
        } catch (Throwable e) {
        }
    }

    void saveRecommendDialogTime() {
        // Seconds are derived by dividing milliseconds by 1000 and cast to int, matching what
        // getRecommendDialogTime reads.
        SPHelper.getInstance().setInt(KEY_RECOMMEND_DIALOG_TIME + Account.getInstance().getUserName(),
                (int) (System.currentTimeMillis() / 1000));
    }

    public void saveVipType(int type) {
        LOG.D("hchy", "saveVipType:" + type);
        // The refresh broadcast goes out only on a change. While the cache is still -1 (never
        // read), any type other than -1 counts as a change.
        if (vipType != type) {
            this.vipType = type;

            Intent intent = new Intent();
            intent.setAction("key_action_vip_status_refresh");
            LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(intent);
        }
        // The type is persisted on every call, even when unchanged and no broadcast was sent.
        try {
            SharedPreferences sp = IreaderApplication.e()
                    .getSharedPreferences("com.torbedor.iReader.SharedPreferences", APP.getPreferenceMode());
            Editor edit = sp.edit();
            edit.putInt("vip_type", type);
            edit.apply();
        } catch (Throwable ignored) {
        }
    }

}
