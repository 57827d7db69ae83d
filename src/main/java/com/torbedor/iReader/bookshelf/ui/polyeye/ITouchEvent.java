package com.torbedor.iReader.bookshelf.ui.polyeye;

import android.view.MotionEvent;

/**
 * Gesture gate: the two can* checks allow each drag direction, and onUpEvent marks finger release.
 */
public interface ITouchEvent
{
	/**
	 * 判断当前这种启动流程，启动页是不是可以转变成二楼
	 *
	 * @return boolean
	 */
	boolean isSupportTwoLevel();

	/**
	 * 图书库是否可以下拉
	 *
	 * @return boolean
	 */
	boolean canPullDown();

	/**
	 * 图书库是否可以上推
	 *
	 * @return boolean
	 */
	boolean canPushUp();

	/**
	 * 手指抬起事件
	 *
	 * @param ev 触摸事件
	 */
	void onUpEvent(MotionEvent ev);

}
