/*
 * Stand-in for the classic header of the maker's repackaged SmartRefreshLayout; only the members
 * that BookBoyRefreshHeader overrides. It shows nothing itself: a subclass gives its view.
 */
package com.torbedor.ui.smartrefresh.header.material;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import api.RefreshLayout;
import constant.RefreshState;

public class ClassicsHeader extends RelativeLayout {

    public ClassicsHeader(Context context) {
        super(context);
    }

    /**
     * The view SmartRefreshLayout places above its content.
     */
    public View getView() {
        return this;
    }

    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    /**
     * @return how long, in ms, the header stays after the refresh ended
     */
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    /**
     * @return whether the header took the change
     */
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
