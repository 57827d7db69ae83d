/*
 * Runs the switch into the two-level state for a DelayedTwoLevel. It either plays the level's webp
 * first and starts the transition when playback reports completion, or starts the transition at
 * once. The transition hides the level, shifts it up by its measured height and sets its state to
 * 3.
 */
package com.torbedor.iReader.bookshelf.ui.polyeye.level.animator;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.bookshelf.ui.polyeye.PolyEyeTool;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.DelayedTwoLevel;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.base.ILevelAnimator;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.tools.LOG;

public class DelayedAnimator implements ILevelAnimator {
    public static final String TAG = "level【延时】";
    private DelayedTwoLevel mTwoLevel;
    /**
     * Starts true, so animIsRunning reports a running animation until handleTranslationAnimator
     * has executed.
     */
    private boolean mAnimIsRunning = true;

    public DelayedAnimator(DelayedTwoLevel pTwoLevel) {
        mTwoLevel = pTwoLevel;
    }

    @Override
    public void translationAnimator() {
        if (mTwoLevel == null) {
            return;
        }
        LOG.E(TAG, "【回调】做转场动画条件是否成立"
                + "\n mTwoLevel.isHaveWebp() : " + mTwoLevel.isHaveWebp()
                + "\n mTwoLevel.isClickSkip() : " + mTwoLevel.isClickSkip()
                + "\n PolyEyeTool.isFirstEnterBookShelf() : " + PolyEyeTool.isFirstEnterBookShelf()
                + "\n mTwoLevel.isAccountChange() : " + mTwoLevel.isAccountChange()
        );
        // The webp plays only when all five conditions hold: a webp exists, skip was not clicked,
        // the ad detail was not entered, this is the first bookshelf entry and the account has not
        // changed; failing any one goes straight to the transition.
        if (mTwoLevel.isHaveWebp() && !mTwoLevel.isClickSkip() && !mTwoLevel.isEnterAdDetail()
                && PolyEyeTool.isFirstEnterBookShelf() && !mTwoLevel.isAccountChange()) {
            Uri uri = Uri.parse(mTwoLevel.getWepbPath());
            // The transition waits for the playback-complete reply, while showAdEvent below runs
            // right after playback starts, not after it ends.
            mTwoLevel.playWebp(uri.toString(), new Callback() {
                @Override
                public void onReply(Bundle bundle, Object... objects) {
                    LOG.E(TAG, "【回调】书城收到webp播放完成回调信息"
                            + " 开始做转场动画");
                    LOG.E(TAG, "转场前动画数据\n"
                            + "=======================level========================\n"
                            + "translateY : " + mTwoLevel.getLevel().getTranslationY() + "\n"
                            + "alpha : " + mTwoLevel.getLevel().getAlpha() + "\n"
                            + "=======================level========================");
                    handleTranslationAnimator();
                }
            });
            mTwoLevel.showAdEvent();
        } else {
            handleTranslationAnimator();
        }
    }

    /**
     * @description 转场动画
     */
    public void handleTranslationAnimator() {
        setAlpha(mTwoLevel.getLevel(),0f);
        // Moves the level up by its own height, e.g. mLevelMeasureHeight 1200 gives translationY
        // -1200; if initTranslationY was never called, the height is 0 and the level stays in
        // place.
        translationY(mTwoLevel.getLevel(), -mTwoLevel.mLevelMeasureHeight);
        mAnimIsRunning = false;
        // 3: 二楼状态
        setCurState(3);
        LOG.E(TAG, "转场后动画数据\n"
                + "=======================level========================\n"
                + "translateY : " + mTwoLevel.getLevel().getTranslationY() + "\n"
                + "alpha : " + mTwoLevel.getLevel().getAlpha() + "\n"
                + "=======================level========================");

    }

    @Override
    public void destroy() {
    }

    private void setAlpha(View pView, float pAlpha) {
        PolyEyeTool.setAlpha(pView, pAlpha);
    }

    private void translationY(View pView, float pY) {
        PolyEyeTool.translationY(pView, pY);
    }

    public void setCurState(int curSate) {
        mTwoLevel.setCurState(curSate);
    }

    public boolean animIsRunning() {
        return mAnimIsRunning;
    }
}
