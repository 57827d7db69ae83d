/*
 * Pull-to-refresh header that shows its own inflated layout, a progress indicator and a tip line,
 * in place of the inherited classic header view. Pulling down shows the spinning indicator and
 * hides the tip. The load-more state, the no-more-data signal and a failed finish each hide the
 * indicator and show a text message. Every callback uses the same two child views, which are
 * looked up once at construction.
 */
package com.torbedor.iReader.ai.bookboy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.ui.smartrefresh.header.material.ClassicsHeader;

import api.RefreshLayout;

import constant.RefreshState;

public class BookBoyRefreshHeader extends ClassicsHeader {

    public final View headerView;
    private final View progressBar;
    private TextView tipText;
    private Animation rotateAnimation;

    public BookBoyRefreshHeader(Context context) {
        super(context);
        // Inflated with no parent, so the root's layout parameters from the XML are not applied at
        // inflate time.
        headerView = LayoutInflater.from(context).inflate(R.layout.refresh_layout_top_header, null);
        progressBar = headerView.findViewById(R.id.refresh_footer_progress_bar);
        tipText = headerView.findViewById(R.id.refresh_footer_tip);
    }

    /**
     * Builds a full turn around the view's centre at constant speed, 700 ms per turn, repeating
     * forever, then caches it so later pulls reuse the same object.
     */
    private Animation getLoadingAnimation() {
        if (rotateAnimation == null) {
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(700);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setStartOffset(0);
            this.rotateAnimation = rotateAnimation;
        }
        return rotateAnimation;
    }

    /**
     * Only a true value changes the views; false leaves them as they are, and true is returned in
     * both cases.
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        LOG.e("setNoMoreData "+noMoreData);
        if (noMoreData) {
            tipText.setText("已经是最新了");
            tipText.setVisibility(View.VISIBLE);
            progressBar.clearAnimation();
            progressBar.setVisibility(View.GONE);
        }

        return true;
    }

    @NonNull
    @Override
    public View getView() {
        return headerView;
    }

    /**
     * States other than these two leave the views untouched, so whatever the last handled state
     * showed stays on screen.
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.PullUpToLoad) {
            tipText.setText("下拉加载更多");
            tipText.setVisibility(View.VISIBLE);

            progressBar.clearAnimation();
            progressBar.setVisibility(View.GONE);
        } else if (newState == RefreshState.PullDownToRefresh) {
            tipText.setVisibility(View.GONE);

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setAnimation(getLoadingAnimation());
        }
    }

    /**
     * On failure this shows the error text, stops the indicator and returns 500; success returns 0
     * and changes no view.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (!success) {
            tipText.setText("加载失败，稍后重试");
            tipText.setVisibility(View.VISIBLE);
            progressBar.clearAnimation();
            progressBar.setVisibility(View.GONE);
            return 500;
        }

        return 0;
    }
}
