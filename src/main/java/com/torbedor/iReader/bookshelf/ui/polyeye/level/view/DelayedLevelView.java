/*
 * Builds the overlay for the delayed screen inside a given parent. It dims the parent with a
 * half-transparent black background, then adds a small skip label pinned to the top right. Next it
 * asks an ad proxy for an ad view and places it full size under the label. The label and the ad
 * view are kept in public fields so other code can reach them after construction.
 */
package com.torbedor.iReader.bookshelf.ui.polyeye.level.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.base.ILevelView;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.module.proxy.AdProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.tools.Util;

public class DelayedLevelView implements ILevelView {

    public IAdView mWebpView;
    public TextView mTvSkipView;

    private static final int sCloseWH = Util.dipToPixel2(APP.getAppContext(), 44);
    private static final int sCloseMR = Util.dipToPixel2(APP.getAppContext(), 15);
    public static final int sCloseMT = Util.dipToPixel2(APP.getAppContext(), 14);
    private static final int sDp4 = Util.dipToPixel2(APP.getAppContext(), 4);
    private static final int sDp5 = Util.dipToPixel2(APP.getAppContext(), 5);
    private static final int sDp60 = Util.dipToPixel2(APP.getAppContext(), 60);
    private static final int sDp30 = Util.dipToPixel2(APP.getAppContext(), 30);

    public DelayedLevelView(Context context, ViewGroup parent) {
        initView(context, parent);
    }

    @Override
    public void initView(Context context, ViewGroup parent) {
        parent.setBackgroundColor(0x80000000);

        mTvSkipView = new TextView(context);
        mTvSkipView.setTextColor(0xfffcfcfc);
        mTvSkipView.setGravity(Gravity.CENTER);
        mTvSkipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        mTvSkipView.setBackgroundResource(R.drawable.delayed_skip_background);
        mTvSkipView.setPadding(sDp4, sDp5, sDp4, sDp5);
        mTvSkipView.setText("跳过");
        // The label is 60dp wide and as tall as its text. With right-and-top gravity it sits 15dp
        // from the right edge and 14dp + 30dp = 44dp from the top.
        mTvSkipView.setLayoutParams(new FrameLayout.LayoutParams(sDp60, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((FrameLayout.LayoutParams) mTvSkipView.getLayoutParams()).rightMargin = sCloseMR;
        ((FrameLayout.LayoutParams) mTvSkipView.getLayoutParams()).topMargin = sCloseMT + sDp30;
        ((FrameLayout.LayoutParams) mTvSkipView.getLayoutParams()).gravity = Gravity.RIGHT | Gravity.TOP;
        // The full-size ad view added below is inserted beneath this button, so the button stays on top.
        parent.addView(mTvSkipView);

        AdProxy mProxy = ProxyFactory.createProxy(AdProxy.class);
        // Without a proxy the method returns with only the skip label added, and mWebpView stays
        // null.
        if (mProxy == null) {
            return;
        }

        // The returned IAdView is cast to View, so the proxy's ad implementation must also be a
        // View.
        View view = (View) (mWebpView = mProxy.getAdView("DELAYED_SCREEN", (Activity) context, null));
        parent.addView(view, parent.indexOfChild(mTvSkipView), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

}
