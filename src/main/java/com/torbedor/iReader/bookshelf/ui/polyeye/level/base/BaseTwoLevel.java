/*
 * Provides the shared base for two-level implementations, typed by view V and animator A. initView
 * creates the view and animator once through the subclass factories, records the level container
 * and hands both to init. updatePolyEyesData turns a bundle into EyeOpenParams, which the getters
 * and intervalValid read and which bindData passes to subclasses. mCurState, set through
 * setCurState with the state constants, answers isLevelOnBottom. mLevelMeasureHeight, stored by
 * initTranslationY, is read directly by DelayedAnimator. Several process methods get do-nothing or
 * false defaults, and the ones not implemented at all, such as handleMove and completeDraw, are
 * left to subclasses.
 */
package com.torbedor.iReader.bookshelf.ui.polyeye.level.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.polyeye.EyeOpenParams;
import com.torbedor.iReader.bookshelf.ui.polyeye.IUpdateTwoLevelAdPicBytes;
import com.torbedor.iReader.bookshelf.ui.polyeye.PolyEyeTool;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

public abstract class BaseTwoLevel<V extends ILevelView, A extends ILevelAnimator> implements ITwoLevel<V, A> {
    public static final String TAG = "level";
    /**
     * Public so animators can read it directly; it stays 0 until initTranslationY is called.
     */
    public int mLevelMeasureHeight;
    /**
     * 59 dp converted to pixels once, when the class is first loaded, using the application
     * context.
     */
    public static final int sMainTabBarHeight = Util.dipToPixel2(APP.getAppContext(), 59);
    protected static final int PULL_TO_REFRESH = 0;
    protected static final int RELEASE_TO_TWO_LEVEL = 1;
    protected static final int BACK_TO_FIRST_LEVEL = 2;
    protected static final int TWO_LEVEL = 3;
    protected static final int IDLE = -1;


    protected EyeOpenParams eyeOpenParams;

    protected ViewGroup mLevel;

    protected V mLevelView;
    protected A mAnimator;
    /**
     * Starts at 0 (PULL_TO_REFRESH), so a fresh instance is not reported as on the bottom.
     */
    protected int mCurState;
    /**
     * Written only by setBackPress and read only by isBackPress in this class.
     */
    private boolean mBackPress;

    @Override
    public void init(V pView, A pAnimator) {
    }

    protected void bindData(EyeOpenParams pEyeOpenParams) {

    }

    @Override
    public boolean isLevelOnBottom() {
        // True only for IDLE (-1) and BACK_TO_FIRST_LEVEL (2); PULL_TO_REFRESH,
        // RELEASE_TO_TWO_LEVEL and TWO_LEVEL all report false.
        return mCurState == IDLE || mCurState == BACK_TO_FIRST_LEVEL;
    }

    @Override
    public boolean isClickCloseArea(int curX, int curY) {
        return false;
    }

    @Override
    public void handleClickEvent(int curX, int curY) {

    }

    @Override
    public void handleCloseBtn(boolean withOutAnim, boolean isGuide) {

    }

    @Override
    public String getUUID() {
        if (eyeOpenParams == null) {
            return null;
        }
        return eyeOpenParams.uuid;
    }


    @Override
    public boolean intervalValid() {
        // Without loaded data the check reports false.
        if (eyeOpenParams != null) {
            long interval = 0l;
            try {
                // secFloorInterval holds seconds, so "30" becomes 30000 ms; a missing value is
                // null and also lands in the catch, so with no interval every check passes.
                interval = Long.parseLong(eyeOpenParams.secFloorInterval) * 1000;
            } catch (NumberFormatException e) {
                // 间隔无效时按0处理
            }

            // The stored last show time is compared as milliseconds and defaults to 0, so a value
            // that was never stored makes the elapsed time huge and the check passes.
            long preStartTime = SPHelperTemp.getInstance().getLong("cy_pp_last_show_ad_pos_bookShelfPolyEye", 0l);
            // abs also treats a stored time in the future as elapsed time; e.g. interval 30000
            // with the last show 10000 ms ago gives 10000 < 30000, so false.
            return Math.abs(System.currentTimeMillis() - preStartTime) >= interval;
        }
        return false;
    }

    @Override
    public void initView(Context context, ViewGroup level) {
        // The view and animator are created only on the first call; later calls reuse them but
        // still replace mLevel and call init again.
        if (mLevelView == null) {
            mLevelView = getLevelView(context, level);
        }
        if (mAnimator == null) {
            mAnimator = getTransitionsAnimator();
        }
        mLevel = level;

        init(mLevelView, mAnimator);
    }

    @Override
    public void onLevelPause() {

    }

    @Override
    public boolean isTouchPointInTwoLevel(int curX, int curY) {
        return false;
    }

    @Override
    public boolean animIsRunning() {
        return false;
    }

    protected void setViewVisibility(View pView, int visibility) {
        PolyEyeTool.setViewVisibility(pView, visibility);
    }


    protected void setAlpha(View pView, float pAlpha) {
        PolyEyeTool.setAlpha(pView, pAlpha);
    }

    protected void translationY(View pView, float pY) {
        PolyEyeTool.translationY(pView, pY);
    }


    @Override
    public void updatePolyEyesData(Bundle bundle) {
        // This local shadows the field and stays null unless the bundle exists and has
        // polyEyeSupport set to true.
        EyeOpenParams eyeOpenParams = null;
        LOG.E("bk_polyEye", " updatePolyEyesData   1.: " + "\n"
                + "======================================" + "\n"
                + " bundle: " + (bundle != null) + "\n"
                + "======================================");
        if (bundle != null) {
            boolean isSupportPolyEye = bundle.getBoolean("polyEyeSupport");
            LOG.E("bk_polyEye", " updatePolyEyesData   2.: " + "\n"
                    + "======================================" + "\n"
                    + " isSupportPolyEye: " + isSupportPolyEye + "\n"
                    + " hotLaunch: " + bundle.getBoolean("launchMode") + "\n"
                    + "======================================");
            if (isSupportPolyEye) {
                eyeOpenParams = new EyeOpenParams();
                // Strings default to "" when absent, except uuid and secFloorInterval, which
                // become null; missing byte arrays are null.
                eyeOpenParams.openScreenPicUrl = bundle.getString("openScreenPicUrl", "");
                eyeOpenParams.openScreenPic = bundle.getByteArray("openPic");

                eyeOpenParams.secFloorPicUrl = bundle.getString("secFloorPicUrl", "");
                eyeOpenParams.secFloorVideoUrl = bundle.getString("secFloorVideoUrl", "");
                eyeOpenParams.downUrl = bundle.getString("downUrl", "");
                eyeOpenParams.mark = bundle.getString("mark", "");
                eyeOpenParams.secFloorPic = bundle.getByteArray("secFloorPic");
                eyeOpenParams.downPic = bundle.getByteArray("downPic");
                eyeOpenParams.floatTime = bundle.getString("floatTime", "");
                eyeOpenParams.from = bundle.getString("from", "");

                eyeOpenParams.localVideoCache = bundle.getString("cacheVideoMatrial", "");
                eyeOpenParams.uuid = bundle.getString("polyEyeUUID", null);
                eyeOpenParams.hotLaunch = bundle.getBoolean("launchMode");
                eyeOpenParams.secFloorInterval = bundle.getString("polyInterval");
                eyeOpenParams.isAreadyEnterAd = bundle.getBoolean("polyEnterAd", false);
                eyeOpenParams.screenTimeOut = bundle.getBoolean("polyScreenTimeOut", false);
                eyeOpenParams.statusIsClickSkip = bundle.getBoolean("polySkip");
                eyeOpenParams.webpPath = bundle.getString("delayVideoPath", "");
                LOG.E("bk_polyEye", " 聚眼开屏相关素材 " + "\n"
                        + "======================================" + "\n"
                        + " isAreadyEnterAd: " + eyeOpenParams.isAreadyEnterAd + "\n"
                        + " openScreenPicUrl: " + eyeOpenParams.openScreenPicUrl + "\n"
                        + " secFloorPicUrl: " + eyeOpenParams.secFloorPicUrl + "\n"
                        + " secFloorVideoUrl: " + eyeOpenParams.secFloorVideoUrl + "\n"
                        + " downUrl: " + eyeOpenParams.downUrl + "\n"
                        + " mark: " + eyeOpenParams.mark + "\n"
                        + " openScreenPic: " + (eyeOpenParams.openScreenPic != null) + "\n"
                        + " secFloorPic: " + (eyeOpenParams.secFloorPic != null) + "\n"
                        + " downPic: " + (eyeOpenParams.downPic != null) + "\n"
                        + " floatTime: " + eyeOpenParams.floatTime + "\n"
                        + " from: " + eyeOpenParams.from + "\n"
                        + " fromLogo: " + eyeOpenParams.fromLogo + "\n"
                        + " localVideoCache: " + eyeOpenParams.localVideoCache + "\n"
                        + " hotLaunch: " + eyeOpenParams.hotLaunch + "\n"
                        + " uuid: " + eyeOpenParams.uuid + "\n"
                        + " secFloorInterval: " + eyeOpenParams.secFloorInterval + "\n"
                        + " isAreadyEnterAd: " + eyeOpenParams.isAreadyEnterAd + "\n"
                        + " screenTimeOut: " + eyeOpenParams.screenTimeOut + "\n"
                        + "======================================");
                // Assigned before bindData so that the getters already return the new data while
                // subclasses bind it.
                this.eyeOpenParams = eyeOpenParams;
                bindData(eyeOpenParams);
            }
        }

        // Always runs: a null bundle or unsupported PolyEye clears earlier data, making getUUID,
        // getMark and getFrom return null and intervalValid return false.
        this.eyeOpenParams = eyeOpenParams;


    }

    @Override
    public void initTranslationY(int measuredHeight) {
        this.mLevelMeasureHeight = measuredHeight;
    }

    public ViewGroup getLevel() {
        return mLevel;
    }

    public void setCurState(int curState) {
        this.mCurState = curState;
    }


    public int getLevelMeasureHeight() {
        return mLevelMeasureHeight;
    }


    public String getMark() {
        if (eyeOpenParams == null) {
            return null;
        }
        return eyeOpenParams.mark;
    }

    public String getFrom() {
        if (eyeOpenParams == null) {
            return null;
        }
        return eyeOpenParams.from;
    }

    public boolean isBackPress() {
        return this.mBackPress;
    }

    public void setBackPress(boolean pBackPress) {
        this.mBackPress = pBackPress;
    }

    public void setImageView(ImageView pImageView, byte[] resourceBytes, String pUrl,
                             IUpdateTwoLevelAdPicBytes pIUpdatePicBytes) {
        PolyEyeTool.setImageView(pImageView, resourceBytes, pUrl, pIUpdatePicBytes);
    }

    /**
     * Same as the four-argument form, with no update listener.
     */
    public void setImageView(ImageView pImageView, byte[] resourceBytes, String pUrl) {
        PolyEyeTool.setImageView(pImageView, resourceBytes, pUrl, null);
    }

    /**
     * This flag and isEnterAdDetail both read false when no data is loaded.
     */
    public boolean isClickSkip() {
        if (eyeOpenParams == null) {
            return false;
        }
        return eyeOpenParams.statusIsClickSkip;
    }

    public boolean isEnterAdDetail() {
        return eyeOpenParams != null && eyeOpenParams.isAreadyEnterAd;
    }
}
