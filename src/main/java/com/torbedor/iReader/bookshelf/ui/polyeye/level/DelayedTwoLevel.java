package com.torbedor.iReader.bookshelf.ui.polyeye.level;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.torbedor.iReader.bookshelf.ui.polyeye.PolyEyeTool;
import com.torbedor.iReader.bookshelf.ui.polyeye.PolyEyesCallBack;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.animator.DelayedAnimator;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.base.BaseTwoLevel;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.view.DelayedLevelView;
import com.torbedor.iReader.module.idriver.Callback;

import java.io.File;

/**
 * "delay" style: the splash ad goes on over the shelf as a webp animation with a skip button, then
 * the level slides away.
 */
public class DelayedTwoLevel extends BaseTwoLevel<DelayedLevelView, DelayedAnimator> {

    private PolyEyesCallBack callBack;

    @Override
    public DelayedLevelView getLevelView(Context context, ViewGroup level) {
        return new DelayedLevelView(context, level);
    }

    @Override
    public DelayedAnimator getTransitionsAnimator() {
        return new DelayedAnimator(this);
    }

    public String getWepbPath() {
        return eyeOpenParams == null ? null : eyeOpenParams.webpPath;
    }

    public boolean isHaveWebp() {
        String path = getWepbPath();
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public boolean isAccountChange() {
        return PolyEyeTool.isChangeAccount();
    }

    /**
     * Plays the webp in the ad view; onDone gets the ad view's reply when it ends, or runs at once
     * when there is no ad view.
     */
    public void playWebp(String path, Callback onDone) {
        if (mLevelView == null || mLevelView.mWebpView == null) {
            if (onDone != null) {
                onDone.onReply(null);
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("transact_command", "DELAYED_SCREEN");
        bundle.putString("action", "playWebp");
        bundle.putString("webpPath", path);
        mLevelView.mWebpView.transact(bundle, onDone);
    }

    public void showAdEvent() {
        PolyEyeTool.reportPolyEyesFullBIExpose(PolyEyeTool.STYLE_DELAY, getUUID());
    }

    @Override
    public void setCallBack(PolyEyesCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The shelf is drawn under the level: start the transition.
     */
    @Override
    public void completeDraw() {
        if (mAnimator != null) {
            mAnimator.translationAnimator();
        }
    }

    @Override
    public boolean animIsRunning() {
        return mAnimator != null && mAnimator.animIsRunning();
    }

    @Override
    public void autoToFirstLevelFromTwoLevel() {
        if (mAnimator != null) {
            mAnimator.handleTranslationAnimator();
        }
    }

    @Override
    public boolean isClickCloseArea(int curX, int curY) {
        return mLevelView != null && PolyEyeTool.isTouchPointInView(mLevelView.mTvSkipView, curX, curY);
    }

    /**
     * The skip button: end the ad and slide the level away.
     */
    @Override
    public void handleCloseBtn(boolean withOutAnim, boolean isGuide) {
        if (eyeOpenParams != null) {
            eyeOpenParams.statusIsClickSkip = true;
        }
        autoToFirstLevelFromTwoLevel();
    }

    @Override
    public void handleMove(int totalOffset) {
    }

    @Override
    public void handleUp() {
    }

    @Override
    public void onLevelDestroy() {
        if (mAnimator != null) {
            mAnimator.destroy();
        }
        if (mLevelView != null && mLevelView.mWebpView != null) {
            mLevelView.mWebpView.onDestroy();
        }
        callBack = null;
    }
}
