/*
 * Defines the operations a two-level process offers its host view. MyTwoLevel forwards its touch,
 * draw, lifecycle, measurement and data calls to these methods, each behind a null check on the
 * process.
 */
package com.torbedor.iReader.bookshelf.ui.polyeye.level.base;

import android.os.Bundle;

import com.torbedor.iReader.bookshelf.ui.polyeye.PolyEyesCallBack;

public interface ILevelProcess {

    /**
     * @description 监听二楼回调
     */
    void setCallBack(PolyEyesCallBack callBack);


    /**
     * @description 判断点击区域
     */
    boolean isClickCloseArea(int curX, int curY);

    /**
     * @description 点击二楼关闭事件
     */
    void handleCloseBtn(boolean withOutAnim, boolean isGuide);


    boolean isLevelOnBottom();

    boolean intervalValid();

    void onLevelPause();

    void onLevelDestroy();


    void initTranslationY(int measuredHeight);

    void handleMove(int totalOffset);

    /**
     * MyTwoLevel calls this once, on its first dispatchDraw after the process has been set.
     */
    void completeDraw();

    void autoToFirstLevelFromTwoLevel();

    boolean animIsRunning();

    /**
     * @description 点击事件处理
     */
    void handleClickEvent(int curX, int curY);

    /**
     * @description 点击点是否在二楼区域
     */
    boolean isTouchPointInTwoLevel(int curX, int curY);

    /**
     * @description 处理手指抬起事件
     */
    void handleUp();

    /**
     * @description 更新数据
     */
    void updatePolyEyesData(Bundle bundle);

    String getUUID();
}
