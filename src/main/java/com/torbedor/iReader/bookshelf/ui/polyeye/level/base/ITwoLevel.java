/*
 * Adds view and animator factories to ILevelProcess; BaseTwoLevel.initView calls them once, then
 * passes both results to init.
 */
package com.torbedor.iReader.bookshelf.ui.polyeye.level.base;

import android.content.Context;
import android.view.ViewGroup;

public interface ITwoLevel<T extends ILevelView, V extends  ILevelAnimator> extends ILevelProcess {
    T getLevelView(Context context, ViewGroup level);

    void initView(Context context, ViewGroup level);

    V getTransitionsAnimator();

    void init(T pView, V pAnimator);
}
