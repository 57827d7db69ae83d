/*
 * Adapts a level object of type T to the ILevelProcess interface by forwarding each call to the
 * mTwoLevel field, so callers can drive every level kind through one type. The constructor first
 * has the level build its views inside the given parent, then records the device touch slop. Every
 * override passes its arguments and result straight through to the level, except handleMove, which
 * does nothing here. Subclasses such as PolyEyeProcess override handleMove when their level needs
 * drag distances.
 */
package com.torbedor.iReader.bookshelf.ui.polyeye.level.base;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.torbedor.iReader.bookshelf.ui.polyeye.PolyEyesCallBack;

public class TwoLevelProcess<T extends BaseTwoLevel> implements ILevelProcess {

    /**
     * Public so subclasses can call level-specific methods that ILevelProcess does not declare.
     */
    public T mTwoLevel;
    private int mTouchSlop;

    /**
     * A null level returns before initView runs, which leaves mTwoLevel null and mTouchSlop at 0.
     */
    public TwoLevelProcess(Context context, ViewGroup parent, T level) {
        this.mTwoLevel = level;
        if (mTwoLevel == null) {
            return;
        }
        mTwoLevel.initView(context, parent);
        ViewConfiguration vc = ViewConfiguration.get(context);
        // Scaled touch slop is the distance in pixels, adjusted for screen density, that a finger
        // must move before the platform treats it as a drag.
        mTouchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean animIsRunning() {
        return mTwoLevel.animIsRunning();
    }

    @Override
    public void autoToFirstLevelFromTwoLevel() {
        mTwoLevel.autoToFirstLevelFromTwoLevel();
    }

    @Override
    public void completeDraw() {
        mTwoLevel.completeDraw();
    }

    @Override
    public String getUUID() {
        return mTwoLevel.getUUID();
    }

    @Override
    public void handleClickEvent(int x, int y) {
        mTwoLevel.handleClickEvent(x, y);
    }

    @Override
    public void handleCloseBtn(boolean hasTwoLevelImage, boolean isAnimSpring) {
        mTwoLevel.handleCloseBtn(hasTwoLevelImage, isAnimSpring);
    }

    /**
     * Drag distance stops here, so a level type that needs it must have a subclass that forwards
     * it.
     */
    @Override
    public void handleMove(int needMove) {
    }

    @Override
    public void handleUp() {
        mTwoLevel.handleUp();
    }

    @Override
    public void initTranslationY(int twoLoadHeight) {
        mTwoLevel.initTranslationY(twoLoadHeight);
    }

    @Override
    public boolean intervalValid() {
        return mTwoLevel.intervalValid();
    }


    @Override
    public boolean isClickCloseArea(int rawX, int rawY) {
        return mTwoLevel.isClickCloseArea(rawX, rawY);
    }

    @Override
    public boolean isLevelOnBottom() {
        return mTwoLevel.isLevelOnBottom();
    }

    @Override
    public boolean isTouchPointInTwoLevel(int x, int y) {
        return mTwoLevel.isTouchPointInTwoLevel(x, y);
    }

    @Override
    public void onLevelDestroy() {
        mTwoLevel.onLevelDestroy();
    }

    @Override
    public void onLevelPause() {
        mTwoLevel.onLevelPause();
    }

    @Override
    public void setCallBack(PolyEyesCallBack callBack) {
        mTwoLevel.setCallBack(callBack);
    }

    @Override
    public void updatePolyEyesData(Bundle bundle) {
        mTwoLevel.updatePolyEyesData(bundle);
    }
}
