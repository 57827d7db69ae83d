package com.torbedor.iReader.bookshelf.ui.polyeye.level;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.bookshelf.ui.polyeye.EyeOpenParams;
import com.torbedor.iReader.bookshelf.ui.polyeye.PolyEyeTool;
import com.torbedor.iReader.bookshelf.ui.polyeye.PolyEyesCallBack;
import com.torbedor.iReader.bookshelf.ui.polyeye.TwoLevelLoading;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.base.BaseTwoLevel;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.base.ILevelAnimator;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.view.PolyEyeLevelView;

/**
 * "polyEye" style: pulling the shelf down reveals the second-floor picture; pulled far enough and
 * released, the picture stays open until closed or pushed back.
 */
public class PolyEyesTwoLevel extends BaseTwoLevel<PolyEyeLevelView, ILevelAnimator> {

    private PolyEyesCallBack callBack;

    @Override
    public PolyEyeLevelView getLevelView(Context context, ViewGroup level) {
        return new PolyEyeLevelView(context, level);
    }

    /**
     * The transition hides the second floor and puts the level back at rest.
     */
    @Override
    public ILevelAnimator getTransitionsAnimator() {
        return new ILevelAnimator() {
            @Override
            public void translationAnimator() {
                showPicture(false);
                setCurState(BACK_TO_FIRST_LEVEL);
            }

            @Override
            public void destroy() {
            }
        };
    }

    @Override
    protected void bindData(EyeOpenParams params) {
        if (mLevelView != null && params != null) {
            setImageView(mLevelView.mTwoLevelIvAd, params.secFloorPic, params.secFloorPicUrl);
        }
    }

    public TwoLevelLoading getTwoLevelLoad(Context context) {
        return mLevelView == null ? null : mLevelView.getTwoLevelLoad(context);
    }

    /**
     * The second-floor picture has been received.
     */
    public boolean secFloorPicAready() {
        return eyeOpenParams != null && eyeOpenParams.secFloorPic != null;
    }

    private void showPicture(boolean show) {
        if (mLevelView == null) {
            return;
        }
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        setViewVisibility(mLevelView.mTwoLevelIvAd, visibility);
        setViewVisibility(mLevelView.mTwoLevelFloatHeader, visibility);
        setViewVisibility(mLevelView.mBottomView, visibility);
        setAlpha(mLevelView.mBottomView, show ? 1f : 0f);
    }

    /**
     * Pulled by totalOffset pixels: the picture fades in, and past a third of the level's height a
     * release opens the second floor.
     */
    @Override
    public void handleMove(int totalOffset) {
        if (mLevelView == null || !secFloorPicAready()) {
            return;
        }
        setViewVisibility(mLevelView.mTwoLevelIvAd, totalOffset > 0 ? View.VISIBLE : View.INVISIBLE);
        float fraction = mLevelMeasureHeight <= 0 ? 1f : Math.min(1f, totalOffset / (float) mLevelMeasureHeight);
        setAlpha(mLevelView.mTwoLevelIvAd, fraction);
        setCurState(mLevelMeasureHeight > 0 && totalOffset > mLevelMeasureHeight / 3 ? RELEASE_TO_TWO_LEVEL : PULL_TO_REFRESH);
    }

    @Override
    public void handleUp() {
        if (mCurState == RELEASE_TO_TWO_LEVEL) {
            showPicture(true);
            setAlpha(mLevelView.mTwoLevelIvAd, 1f);
            setCurState(TWO_LEVEL);
            PolyEyeTool.reportPolyEyesFloorBIExpose(PolyEyeTool.STYLE_POLY_EYE, getUUID());
        } else {
            autoToFirstLevelFromTwoLevel();
        }
    }

    @Override
    public void autoToFirstLevelFromTwoLevel() {
        if (mAnimator != null) {
            mAnimator.translationAnimator();
        }
    }

    @Override
    public void completeDraw() {
    }

    @Override
    public void setCallBack(PolyEyesCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean isTouchPointInTwoLevel(int curX, int curY) {
        return mCurState == TWO_LEVEL && mLevelView != null
                && PolyEyeTool.isTouchPointInView(mLevelView.mTwoLevelIvAd, curX, curY);
    }

    @Override
    public boolean isClickCloseArea(int curX, int curY) {
        return mLevelView != null && PolyEyeTool.isTouchPointInView(mLevelView.mIvClose, curX, curY);
    }

    @Override
    public void handleClickEvent(int curX, int curY) {
        if (isTouchPointInTwoLevel(curX, curY)) {
            PolyEyeTool.reportPolyEyesFloorBIClick(PolyEyeTool.STYLE_POLY_EYE, getUUID());
            PolyEyeTool.handleClickEvent(getUUID());
        }
    }

    @Override
    public void handleCloseBtn(boolean withOutAnim, boolean isGuide) {
        autoToFirstLevelFromTwoLevel();
    }

    @Override
    public void onLevelDestroy() {
        callBack = null;
    }
}
