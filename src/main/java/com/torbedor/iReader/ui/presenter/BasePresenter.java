/*
 * Base for presenters. The constructor links the presenter to a non-null view through
 * setPresenter. destroyUI drops the view and hands the presenter to APP.watch, after which
 * isViewAttached returns false.
 */
package com.torbedor.iReader.ui.presenter;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.ui.view.BaseView;

public abstract class BasePresenter<V extends BaseView> {

    protected V mView;

    public BasePresenter(V v) {
        if (v == null)
            throw new NullPointerException("View cannot be null!");
        else {
            mView = v;
            v.setPresenter(this);
        }
    }

    public V getView(){
        return mView;
    }

    public boolean isViewAttached(){
        return mView != null;
    }

    public final void destroyUI(){
        mView = null;
        APP.watch(this);
    }
}
