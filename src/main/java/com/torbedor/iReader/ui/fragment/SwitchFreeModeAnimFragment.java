package com.torbedor.iReader.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

/**
 * Full-screen cover shown while the app switches to free mode. The mode change itself runs 5 s
 * after show() (see its callers), so the cover closes itself after the same time.
 */
public class SwitchFreeModeAnimFragment extends BaseFragment {
    private static final long SHOW_DURATION = 5000L;

    private final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Covers the current activity; does nothing when it is not an ActivityBase.
     */
    public static void show() {
        Activity activity = APP.getCurrActivity();
        if (activity instanceof ActivityBase && !activity.isFinishing()) {
            ((ActivityBase) activity).getCoverFragmentManager().startFragment(new SwitchFreeModeAnimFragment());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        // Swallows taps so nothing below reacts while the mode changes.
        root.setClickable(true);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("正在切换到免费模式…");
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(Color.BLACK);
        root.addView(text);
        root.postDelayed(closeTask, SHOW_DURATION);
        return root;
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            getView().removeCallbacks(closeTask);
        }
        super.onDestroyView();
    }
}
