/*
 * Builds the poly-eye level's views in a parent that is resized to fill its own container. Four
 * children are stacked in the order they are added, so later ones draw over earlier ones. From
 * bottom to top they are a hidden bottom strip, a full-screen cropped ad image, a float header
 * pinned to the bottom, and a close button at the top right. All but the close button start
 * hidden, and the fields are public so the level can show, move and fade them. The loading view is
 * created separately, on first request, and is not added to the parent here.
 */
package com.torbedor.iReader.bookshelf.ui.polyeye.level.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.polyeye.TwoLevelFloatHeader;
import com.torbedor.iReader.bookshelf.ui.polyeye.TwoLevelLoading;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.base.ILevelView;
import com.torbedor.iReader.tools.Util;

public class PolyEyeLevelView implements ILevelView {

    public ImageView mTwoLevelIvAd;
    public TwoLevelFloatHeader mTwoLevelFloatHeader;
    public ImageView mIvClose;
    public View mBottomView;
    public TwoLevelLoading mTwoLevelLoad;

    /**
     * The 59dp value sets the bottom strip's height; the other three constants size and place the
     * close button.
     */
    private static final int sMainTabBarHeight = Util.dipToPixel2(APP.getAppContext(), 59);
    private static final int sCloseWH = Util.dipToPixel2(APP.getAppContext(), 44);
    private static final int sCloseMR = Util.dipToPixel2(APP.getAppContext(), 10);
    private static final int sCloseMT = Util.dipToPixel2(APP.getAppContext(), 14);

    public PolyEyeLevelView(Context context, ViewGroup parent) {
        initView(context, parent);
    }

    public View getBottomView() {
        return mBottomView;
    }

    /**
     * Creates the loading view on the first call and returns the same instance afterwards, so a
     * context passed on later calls is ignored.
     */
    public TwoLevelLoading getTwoLevelLoad(Context mContext) {
        if (mTwoLevelLoad == null) {
            mTwoLevelLoad = new TwoLevelLoading(mContext);
            mTwoLevelLoad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return mTwoLevelLoad;
    }

    @Override
    public void initView(Context context, ViewGroup parent) {
        // Replaces whatever layout params the caller set, so the parent fills its container in
        // both directions.
        parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //底部白色占位view
        mBottomView = new View(context);
        mBottomView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sMainTabBarHeight));
        ((FrameLayout.LayoutParams) mBottomView.getLayoutParams()).gravity = Gravity.BOTTOM;
        // The strip starts invisible, fully transparent and not clickable, so it neither shows nor
        // takes touches until these are changed.
        mBottomView.setVisibility(View.INVISIBLE);
        mBottomView.setAlpha(0f);
        mBottomView.setClickable(false);
        mBottomView.setBackgroundColor(0xfffcfcfc);
        parent.addView(mBottomView);


        mTwoLevelIvAd = new ImageView(context);
        // CENTER_CROP fills the whole parent while keeping the image's aspect ratio, trimming
        // whichever side overflows.
        mTwoLevelIvAd.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mTwoLevelIvAd.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTwoLevelIvAd.setVisibility(View.INVISIBLE);
        parent.addView(mTwoLevelIvAd);

        mTwoLevelFloatHeader = new TwoLevelFloatHeader(context);
        mTwoLevelFloatHeader.setVisibility(View.INVISIBLE);
        mTwoLevelFloatHeader.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((FrameLayout.LayoutParams) mTwoLevelFloatHeader.getLayoutParams()).gravity = Gravity.BOTTOM;
        parent.addView(mTwoLevelFloatHeader);

        mIvClose = new ImageView(context);
        mIvClose.setImageResource(R.drawable.poly_eye_close);
        mIvClose.setLayoutParams(new FrameLayout.LayoutParams(sCloseWH, sCloseWH));
        // The 10dp margin constant is reused as padding, so inside the 44dp square the icon gets
        // 44 - 2 × 10 = 24dp.
        mIvClose.setPadding(sCloseMR, sCloseMR, sCloseMR, sCloseMR);
        ((FrameLayout.LayoutParams) mIvClose.getLayoutParams()).rightMargin = sCloseMR;
        ((FrameLayout.LayoutParams) mIvClose.getLayoutParams()).topMargin = sCloseMT;
        ((FrameLayout.LayoutParams) mIvClose.getLayoutParams()).gravity = Gravity.RIGHT | Gravity.TOP;
        // Added last, so the close button draws above the ad image and the header and is offered
        // touches before them.
        parent.addView(mIvClose);
    }
}
