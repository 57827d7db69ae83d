/*
 * Builds a FrameLayout whose behaviour comes from a process object that it obtains asynchronously.
 * During construction it asks the ad proxy for a style, and a "delay" reply makes setView create a
 * DelayedProcess. Until a process exists, the forwarding methods return early with a default value
 * (false, null, true or nothing), so callers may invoke them at any time. Once a process exists,
 * each call is passed straight to it. Calls that only a PolyEyeProcess offers are forwarded only
 * when the process is of that type.
 */
package com.torbedor.iReader.bookshelf.ui.polyeye.level;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torbedor.iReader.bookshelf.ui.polyeye.PolyEyesCallBack;
import com.torbedor.iReader.bookshelf.ui.polyeye.TwoLevelCallBack;
import com.torbedor.iReader.bookshelf.ui.polyeye.TwoLevelLoading;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.base.TwoLevelProcess;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.process.DelayedProcess;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.process.PolyEyeProcess;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.proxy.AdProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.tools.LOG;

public class MyTwoLevel extends FrameLayout implements TwoLevelCallBack {
    private static final String TAG = "Level";
    private TwoLevelProcess mLevelProcess;
    /**
     * Cleared by the first dispatchDraw that finds a process; a process assigned by a later
     * setView call never receives completeDraw from this view.
     */
    private boolean isFirst = true;

    public MyTwoLevel(Context context) {
        this(context, null);
    }

    public MyTwoLevel(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * All constructors end here, so the style request goes out as soon as the view is created,
     * whether it is built in code or inflated.
     */
    public MyTwoLevel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getTwoLevelData(context);
    }

    private void getTwoLevelData(Context context) {
        LOG.E("Level", "【方法】getTwoLevelData 执行");
        Bundle bundle = new Bundle();
        bundle.putString("transact_command", "POLYEYESSCREEN");
        bundle.putString("action", "fetchData");
        AdProxy proxy = ProxyFactory.createProxy(AdProxy.class);
        // No request is sent when the proxy reports the SCREEN switch as off; the view then has no
        // process, and the forwarding methods keep returning defaults unless setView is called
        // directly.
        if (AdUtil.isSwitchAd(proxy, "SCREEN"))
            proxy.transact(bundle, new Callback() {
                @Override
                public void onReply(Bundle bundle2, Object... objects) {
                    if (bundle2 != null) {
                        // A missing key yields "", which is handled like an empty reply: setView
                        // is skipped.
                        String style = bundle2.getString("style", "");
                        LOG.E("Level", "【方法】getTwoLevelData 二楼样式 style :" + (TextUtils.isEmpty(style) ? "空" : style));
                        if (!TextUtils.isEmpty(style)) {
                            setView(context, style);
                        }
                    }
                }
            });
    }

    /**
     * Public, so a style can also be applied from outside; a null context or an empty style does
     * nothing.
     */
    public void setView(Context context, String style) {
        if (TextUtils.isEmpty(style) || context == null) {
            return;
        }
        LOG.E(TAG, " style :" + style);
        // "delay" is the only style that creates a process, and any other value leaves
        // mLevelProcess as it was; the new DelayedProcess receives this view and a fresh
        // DelayedTwoLevel.
        if (style.equals("delay")) {
            DelayedTwoLevel delayedTwoLevel = new DelayedTwoLevel();
            mLevelProcess = new DelayedProcess(context, this, delayedTwoLevel);
        }

    }

    private boolean isProcessValid() {
        return mLevelProcess != null;
    }

    /**
     * Guards the casts in secFloorPicAready and getTwoLevelLoad, so methods that only
     * PolyEyeProcess offers are reached only through this check.
     */
    private boolean isPolyEyes() {
        return mLevelProcess != null && mLevelProcess instanceof PolyEyeProcess;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // completeDraw is sent only once, on the first draw with a process, before the children
        // are drawn (the process comes with the ad plug-in's answer, after the screen's first draw)
        if (isFirst && isProcessValid()) {
            isFirst = false;
            mLevelProcess.completeDraw();
        }
        super.dispatchDraw(canvas);
    }

    /**
     * @kdescription 初始化监听
     */
    @Override
    public void setCallBack(PolyEyesCallBack callBack) {
        // A null callback is dropped here, so the process's setCallBack is never called with null.
        if (!isProcessValid()) {
            return;
        }
        if (callBack != null)
            mLevelProcess.setCallBack(callBack);
    }

    /**
     * @param x 点击点x坐标
     * @param y 点击点y坐标
     * @kdescription 判断点击区域
     */
    public boolean isClickCloseArea(int x, int y) {
        if (!isProcessValid()) {
            return false;
        }
        return mLevelProcess.isClickCloseArea(x, y);
    }

    public void handleCloseBtn(boolean withOutAnim, boolean isGuide) {
        if (!isProcessValid()) {
            return;
        }

        mLevelProcess.handleCloseBtn(withOutAnim, isGuide);
    }

    /**
     * @description 是否在二楼拦
     */
    public boolean isLevelOnBottom() {
        if (!isProcessValid()) {
            return false;
        }

        return mLevelProcess.isLevelOnBottom();
    }

    /**
     * Reports true whenever the process is absent or is not a PolyEyeProcess, so the picture
     * counts as ready unless a PolyEye process says otherwise.
     */
    public boolean secFloorPicAready() {
        if (!isPolyEyes()) {
            return true;
        }

        return ((PolyEyeProcess) mLevelProcess).secFloorPicAready();
    }

    // 唤醒二楼得检测
    public boolean intervalValid() {
        if (!isProcessValid()) {
            return false;
        }

        return mLevelProcess.intervalValid();
    }


    /**
     * @description 保存二楼测量高度
     */
    public void initTranslationY(int pMeasuredHeight) {
        if (!isProcessValid()) {
            return;
        }
        LOG.E(TAG, "【方法】执行 :initTranslationY(int measuredHeight)" + "  measuredHeight" + pMeasuredHeight);
        mLevelProcess.initTranslationY(pMeasuredHeight);
    }

    public void onLevelPause() {
        LOG.D("hycoon", "MyTwoLevel onPause（）");
        if (!isProcessValid()) {
            return;
        }
        mLevelProcess.onLevelPause();
    }

    public void onLevelDestroy() {
        LOG.D("hycoon", "MyTwoLevel onLevelDestroy（）");
        if (!isProcessValid()) {
            return;
        }

        mLevelProcess.onLevelDestroy();
    }

    /**
     * Returns null unless the process is a PolyEyeProcess; callers must handle null.
     */
    public TwoLevelLoading getTwoLevelLoad(Context context) {
        if (!isPolyEyes()) {
            return null;
        }

        return ((PolyEyeProcess) mLevelProcess).getTwoLevelLoad(context);
    }

    /**
     * @description 处理二楼滑动事件
     */
    public void handleMove(int totalOffset) {
        if (!isProcessValid()) {
            return;
        }
        mLevelProcess.handleMove(totalOffset);
    }

    public boolean isTouchPointInTwoLevel(int x, int y) {
        if (!isProcessValid()) {
            return false;
        }

        return mLevelProcess.isTouchPointInTwoLevel(x, y);
    }


    public void handleClickEvent(int curX, int curY) {
        if (!isProcessValid()) {
            return;
        }
        mLevelProcess.handleClickEvent(curX, curY);
    }


    /**
     * Returns null while no process exists.
     */
    public String getUUID() {
        if (!isProcessValid()) {
            return null;
        }
        return mLevelProcess.getUUID();
    }


    /**
     * @description 处理手指抬起事件
     */
    public void handleUp() {
        if (!isProcessValid()) {
            return;
        }
        mLevelProcess.handleUp();
    }


    /**
     * @description 动画是否运行中
     */
    public boolean animIsRunning() {
        if (!isProcessValid()) {
            return false;
        }
        return mLevelProcess.animIsRunning();
    }

    public void updatePolyEyesData(Bundle bundle) {
        if (!isProcessValid()) {
            return;
        }
        mLevelProcess.updatePolyEyesData(bundle);
    }
}
