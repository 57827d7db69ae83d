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

    /**
     * The skip button stays over the ad's view.
     */
    @Override
    public void init(DelayedLevelView view, DelayedAnimator animator) {
        view.mTvSkipView.bringToFront();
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
     * The skip button (or Back): end the ad, slide the level away and bring the shelf back.
     */
    @Override
    public void handleCloseBtn(boolean withOutAnim, boolean isGuide) {
        if (eyeOpenParams != null) {
            eyeOpenParams.statusIsClickSkip = true;
        }
        autoToFirstLevelFromTwoLevel();
        if (callBack != null) {
            callBack.dampBack(0, -callBack.getInnerViewTranslationY(), 300, null);
        }
    }

    @Override
    public void handleMove(int totalOffset) {
    }

    /**
     * Let go: the shelf pulled down past a third of the screen brings the level down over it (on
     * bottom, IDLE); pushed up past a third from there, the level goes back up (TWO_LEVEL).
     */
    @Override
    public void handleUp() {
        float pulled = callBack == null ? 0 : callBack.getInnerViewTranslationY() / callBack.getInnerViewBottomBorder();
        if (!isLevelOnBottom() && pulled > 1 / 3f) {
            setAlpha(mLevel, 1f);
            translationY(mLevel, 0);
            setCurState(IDLE);
        } else if (isLevelOnBottom() && pulled < 2 / 3f) {
            autoToFirstLevelFromTwoLevel();
        }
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
