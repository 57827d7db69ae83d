/*
 * Implements FreeFetcher on top of FreeNetworkRequester, keeping the last successful reply in
 * memory and persisting parts of it through FreeAdManager. When loadFree or setFree succeeds, the
 * reply becomes modeInfo, is saved, and is then passed to the caller's callback. Getters prefer
 * modeInfo and fall back to stored values or defaults before any reply arrives. The VIP expiry is
 * stored encrypted with a lazily created key and read back into a cached field.
 */
package com.torbedor.iReader.free;

import android.text.TextUtils;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.CryptoUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.StringUtil;

public class FreeModeManager implements FreeFetcher {

    /**
     * Null until the first successful load or set.
     */
    private FreeModeInfo modeInfo;
    private String secretKey;
    /**
     * -1 means the value has not been read yet. readVipExpire fills it from storage on first use,
     * and every save overwrites it.
     */
    private int vipExpire = -1;

    private FreeNetworkRequester requester = new FreeNetworkRequester();
    private FreeAdManager storage = new FreeAdManager();

    private String createSecretKey() {
        return CryptoUtil.generateKey("dddddddd");
    }

    /**
     * Decrypts the stored expiry with secretKey and parses it as an int. On empty input or any
     * failure the value stays -1, so the next call tries again.
     */
    private int readVipExpire() {
        if (vipExpire == -1) {
            String expireStr = storage.getExpireDateFreeMode();
            if (!StringUtil.isEmpty(expireStr)) {
                try {
                    String source = CryptoUtil.decrypt(expireStr, secretKey);
                    if (!StringUtil.isEmpty(source))
                        vipExpire = Integer.parseInt(source);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return vipExpire;
    }

    /**
     * True when the timestamp is positive and the stored expiry lies after it in seconds. For a
     * timestamp of 1,700,000,000,000 and a stored expiry of 1,700,003,600, the check is
     * 1,700,003,600 > 1,700,000,000, which is true.
     */
    private boolean isFreeExpired() {
        return getTimeStamp() > 0 && readVipExpire() > getTimeStamp() / 1000;
    }

    /**
     * Writes vipType, bigVipType and both URLs, then encrypts vipExpire, creating the key on first
     * save. An encryption failure is only printed, and the in-memory value stays updated.
     */
    public void saveInfo(FreeModeInfo info) {
        if (info == null) {
            return;
        }
        storage.saveFreeAd(info.vipType);
        storage.saveVipType(info.getBigVipType());
        storage.saveFreeAdUrl(info.url);
        storage.saveFreeAdDialogUrl(info.halfScreenUrl);
        vipExpire = info.vipExpire;
        if (StringUtil.isEmpty(secretKey)) {
            secretKey = createSecretKey();
        }
        try {
            String vipExpireCipher = CryptoUtil.encrypt(String.valueOf(vipExpire), secretKey);
            storage.saveExpireDateFreeMode(vipExpireCipher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearSavedInfo() {
        storage.saveFreeMode();
    }

    public void resetSavedState() {
        storage.saveRecommendDialogTime();
    }

    public void saveVipExpire(int mVipExpire) {
        storage.saveVipType(mVipExpire);
    }

    @Override
    public void loadFree(final LoadFreeCallback callback) {
        requester.requestLoadFree(new LoadFreeCallback() {
            @Override
            public void onLoadFail() {
                if (callback != null) {
                    callback.onLoadFail();
                }
            }

            @Override
            public void onLoadSuccess(FreeModeInfo freeInfo) {
                // modeInfo is set and saved before the caller's callback runs, so getters called
                // from inside the callback already see the new reply.
                modeInfo = freeInfo;
                saveInfo(freeInfo);
                if (callback != null) {
                    callback.onLoadSuccess(freeInfo);
                }
            }
        });
    }

    @Override
    public void setFree(int status, final SetFreeCallback callback) {
        requester.requestSetFree(status, new SetFreeCallback() {
            @Override
            public void onSuccess(FreeModeInfo freeInfo) {
                modeInfo = freeInfo;
                saveInfo(freeInfo);
                if (callback != null) {
                    callback.onSuccess(freeInfo);
                }
            }

            @Override
            public void onFail(String errMsg) {
                // The toast shows only when a callback was given and the message is non-empty.
                if (callback != null) {
                    callback.onFail(errMsg);
                    if (!TextUtils.isEmpty(errMsg)) {
                        APP.showToast(errMsg);
                    }
                }
            }
        });
    }

    public long getTimeStamp() {
        return core.getTimeStamp();
    }

    public int getStoredRemainingTime() {
        return storage.getDefaultType();
    }

    public int getStoredFreeCode() {
        return storage.getExitDialogTime();
    }

    public String getHalfScreenUrl() {
        // Falls back to the stored dialog URL until a reply is cached.
        return modeInfo != null ? modeInfo.halfScreenUrl : storage.getFreeAdDialogUrl();
    }

    public String getUrl() {
        return modeInfo != null ? modeInfo.url : storage.getFreeAdUrl();
    }

    public FreeModeInfo getInfo() {
        return modeInfo;
    }

    public int getStoredFreeStatus() {
        return storage.getFreeAd();
    }

    public String getPopBackground() {
        return modeInfo != null ? modeInfo.popBackground : "";
    }

    public String getQuestionnaireUrl() {
        return modeInfo != null ? modeInfo.questionnaireUrl : "";
    }

    public int getStoredLocation() {
        return storage.getRecommendDialogTime();
    }

    public int getRetainInterval() {
        return modeInfo != null ? modeInfo.retainInterval : 0;
    }

    public String getStoredString() {
        return storage.getExpireDateFreeMode();
    }

    public boolean isVipStored() {
        return storage.getVipType() == 1;
    }

    public boolean isStoredFree() {
        return storage.isTypeZero();
    }

    public boolean isStoredVipFlag() {
        return storage.isTypeFive();
    }

    public boolean isStoredShowDialog() {
        return storage.isTypeThreeOrFour();
    }

    public boolean isFreeAvailable() {
        // Available when the stored free-ad flag is 1 and isFreeExpired holds, or whenever the
        // stored VIP type is 1.
        return (storage.getFreeAd() == 1 && isFreeExpired()) || isVipStored();
    }

    public void clearStoredFlags() {
        storage.saveCurrentFreeMode();
    }

    public void clearStoredState() {
        storage.saveExitDialogTime();
    }

    public void saveFreeAd(int freeAd, String expireDate, int mVipExpire) {
        // Unlike saveInfo, freeAd goes to saveVipType here, so it is the value isVipStored later
        // compares with 1. The expiry date string is stored as given; only the numeric expiry is
        // encrypted.
        LOG.D("hchy", "saveFreeAd:" + freeAd + " expireData:" + expireDate + " vipExpire:" + mVipExpire);
        storage.saveVipType(freeAd);
        storage.saveExpireDateFreeModeStr(expireDate);
        vipExpire = mVipExpire;
        if (StringUtil.isEmpty(secretKey)) {
            secretKey = createSecretKey();
        }
        try {
            String vipExpireCipher = CryptoUtil.encrypt(String.valueOf(vipExpire), secretKey);
            storage.saveExpireDateFreeMode(vipExpireCipher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
