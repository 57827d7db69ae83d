/*
 * Full-screen loading view for the promotion flow: a FrameLayout with a centered BallProgressBar,
 * built in code, that animates from view creation until the fragment is destroyed. TAG also serves
 * as the log tag for PromoteRequest. startLoading and stopLoading depend on progressBar, which
 * exists only after onCreateView has run.
 */
package com.vellelor.iReader.ui.activity.toufang;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.ui.extension.view.BallProgressBar;

public class TouFangLoadingFragment extends Fragment {

    public static final String TAG = "TouFang";

    private FrameLayout container;
    private BallProgressBar progressBar;

    public TouFangLoadingFragment() {
    }

    /**
     * This must not be called before onCreateView, because progressBar is still null until then.
     */
    public void startLoading(){
        progressBar.startBallAnimation();
    }

    public void stopLoading(){
        progressBar.stopBallAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The field is assigned here; the parameter of the same name is the parent view and is not
        // used.
        this.container = new FrameLayout(getContext());
        this.container.setBackgroundColor(getResources().getColor(R.color.color_fffcfcfc));
        this.progressBar = new BallProgressBar(getContext());
        this.progressBar.setMaxRadius(7);
        this.progressBar.setMinRadius(3);
        this.progressBar.setmDistance(10);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        lp.gravity = Gravity.CENTER;
        this.progressBar.setLayoutParams(lp);
        this.container.addView(progressBar);
        // The animation starts as soon as the view is built, with no separate call needed.
        startLoading();
        return this.container;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment that is destroyed without its view ever being created.
        if (progressBar != null) {
            stopLoading();
        }
    }
}
