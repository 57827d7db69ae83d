/*
 * Three no-argument callbacks for free mode starting, stopping and updating.
 */
package com.torbedor.iReader.free;

/**
 * 免流模式状态更新接口
 */
public interface FreeModeObserver {

    void onFreeModeStart();

    void onFreeModeStop();

    void onFreeModeUpdate();
}
