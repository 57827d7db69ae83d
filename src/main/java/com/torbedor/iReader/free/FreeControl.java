package com.torbedor.iReader.free;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Facade over the free-mode state: which mode the app runs in, the free-mode data last sent by the
 * server (FreeModeManager) and the VIP flags stored from it (FreeAdManager).
 * <p>
 * Modes: MODE_DEFAULT pay mode in which free mode may be offered, MODE_FEE pay mode, MODE_LITE
 * lite mode, MODE_FREE free mode. Without server data the app is in MODE_FEE and not VIP.
 */
public class FreeControl {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_FEE = 2;
    public static final int MODE_LITE = 3;
    public static final int MODE_FREE = 5;

    private static final FreeControl instance = new FreeControl();

    private final FreeModeManager manager = new FreeModeManager();
    private final FreeAdManager storage = new FreeAdManager();
    private final CopyOnWriteArrayList<FreeModeObserver> observers = new CopyOnWriteArrayList<>();

    private int currentMode = -1;
    private boolean assignPosition;

    private FreeControl() {
    }

    public static FreeControl getInstance() {
        return instance;
    }

    /**
     * The mode the server data last allowed.
     */
    public int getMode() {
        return SPHelper.getInstance().getInt(FreeConstants.FREE_MODE_PREF_KEY, MODE_FEE);
    }

    /**
     * The mode the app runs in now.
     */
    public synchronized int getCurrentMode() {
        if (currentMode == -1) {
            currentMode = SPHelper.getInstance().getInt(FreeConstants.CURRENT_FREE_MODE_KEY, MODE_FEE);
        }
        return currentMode;
    }

    public synchronized void saveCurrentMode(int mode) {
        currentMode = mode;
        SPHelper.getInstance().setInt(FreeConstants.CURRENT_FREE_MODE_KEY, mode);
    }

    /**
     * Sets the mode the app starts in; the observers build the main tabs for it.
     */
    public void initMode(int mode) {
        switchTo(mode);
    }

    public boolean isCurrentFreeMode() {
        return getCurrentMode() == MODE_FREE;
    }

    public boolean isCurrentLiteMode() {
        return getCurrentMode() == MODE_LITE;
    }

    public boolean isCurrentFreeAbleMode() {
        return getCurrentMode() == MODE_DEFAULT;
    }

    /**
     * Asks the server to switch free mode (status 5 on). The reply is stored before the callback
     * runs; the caller applies it with changeMode(info).
     */
    public void requestSetFree(int status, FreeFetcher.SetFreeCallback callback) {
        manager.setFree(status, callback);
    }

    /**
     * Applies the free-mode status the server returned.
     */
    public void changeMode(FreeModeInfo info) {
        if (info == null) {
            return;
        }
        int mode;
        if (info.isFreeOn()) {
            mode = MODE_FREE;
        } else if (info.isFreeOff() && info.canUseFree()) {
            mode = MODE_DEFAULT;
        } else {
            mode = MODE_FEE;
        }
        SPHelper.getInstance().setInt(FreeConstants.FREE_MODE_PREF_KEY, mode);
        switchTo(mode);
    }

    /**
     * Goes back to the mode the server data allows.
     */
    public void changeMode() {
        switchTo(getMode());
    }

    private void switchTo(int mode) {
        saveCurrentMode(mode);
        // Observers rebuild the main tabs for the mode: free, lite, or pay (every other mode).
        for (FreeModeObserver observer : observers) {
            if (mode == MODE_FREE) {
                observer.onFreeModeStart();
            } else if (mode == MODE_LITE) {
                observer.onFreeModeUpdate();
            } else {
                observer.onFreeModeStop();
            }
        }
        // The receiver (registered once) brings the free-mode data up to date after each change.
        FreeModelReceiver.registerReceiver();
        Intent intent = new Intent(FreeConstants.FREE_MODE_BROADCAST_ACTION);
        intent.putExtra(FreeConstants.INTENT_FREE_MODE_KEY, mode);
        LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(intent);
    }

    /**
     * The free-mode data of the last server reply, or null.
     */
    public FreeModeInfo getFreeData() {
        return manager.getInfo();
    }

    public void fetchUserInfo() {
        fetchUserInfo(null);
    }

    /**
     * Reloads the free-mode and VIP data from the server, then runs onDone (on success or a
     * failure reply).
     */
    public void fetchUserInfo(final Runnable onDone) {
        manager.loadFree(new FreeFetcher.LoadFreeCallback() {
            @Override
            public void onLoadSuccess(FreeModeInfo info) {
                if (onDone != null) {
                    onDone.run();
                }
            }

            @Override
            public void onLoadFail() {
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
    }

    /**
     * The server marked this account as a big VIP.
     */
    public boolean isBigVip() {
        return manager.isVipStored();
    }

    public boolean isBigVipAndLoginSuccess() {
        return isBigVip() && Account.getInstance().isLoggedIn();
    }

    /**
     * The server granted free reading with ads.
     */
    public boolean isFreeAd() {
        return storage.getFreeAd() == 1;
    }

    public void addObserver(FreeModeObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(FreeModeObserver observer) {
        observers.remove(observer);
    }

    /**
     * Set when the main tabs must select the default tab instead of restoring the last one.
     */
    public boolean isAssignPosition() {
        return assignPosition;
    }

    public void setAssignPosition(boolean assignPosition) {
        this.assignPosition = assignPosition;
    }

    public String getPopBackgroundUrl() {
        return manager.getPopBackground();
    }

    private boolean canOfferFree(int lastShownSeconds) {
        FreeModeInfo info = getFreeData();
        if (info == null || !info.isShowDialog() || isCurrentFreeMode()) {
            return false;
        }
        long now = System.currentTimeMillis() / 1000;
        return now - lastShownSeconds >= info.retainInterval;
    }

    /**
     * The server asks to offer free mode and the offer was not shown within its interval.
     */
    public boolean canShowRecomDialog() {
        return canOfferFree(manager.getStoredLocation());
    }

    public boolean needShowExitDialog() {
        return canOfferFree(manager.getStoredFreeCode());
    }

    public void saveRecomDialogShowTime() {
        manager.resetSavedState();
    }

    public void saveExitDialogShowTime() {
        manager.clearStoredState();
    }
}
