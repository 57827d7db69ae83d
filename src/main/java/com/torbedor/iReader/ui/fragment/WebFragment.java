package com.torbedor.iReader.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.WebPresenter;

/**
 * A web page as a fragment: a title bar, a progress bar and a CustomWebView. Arguments: "url"
 * (loaded at once when present), "channelName" (the first title), "isShowTitlebar" (default true)
 * and "isHomePage" (a tab page, which has no back button).
 */
public class WebFragment extends BaseFragment<WebPresenter> {
    private CustomWebView webView;
    private View titleBar;
    private TextView titleText;
    private ProgressBar progressBar;

    public WebFragment() {
        setPresenter(new WebPresenter(this));
    }

    public static WebFragment newInstance(Bundle args) {
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleBar = buildTitleBar(context, args.getString("channelName", ""), !args.getBoolean("isHomePage", false));
        titleBar.setVisibility(args.getBoolean("isShowTitlebar", true) ? View.VISIBLE : View.GONE);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel2(48)));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel2(2)));

        webView = new CustomWebView(context);
        webView.init(mPresenter.getWebViewEventListener());
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        String url = args.getString("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return root;
    }

    private View buildTitleBar(Context context, String title, boolean showBack) {
        FrameLayout bar = new FrameLayout(context);
        TextView back = new TextView(context);
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        back.setText("\u2039");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onBackPress()) {
                    finish();
                }
            }
        });
        bar.addView(back, new FrameLayout.LayoutParams(Util.dipToPixel2(48), ViewGroup.LayoutParams.MATCH_PARENT));
        titleText = new TextView(context);
        titleText.setText(title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setTextColor(Color.BLACK);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.leftMargin = lp.rightMargin = Util.dipToPixel2(56);
        bar.addView(titleText, lp);
        return bar;
    }

    @Override
    public boolean hasWebView() {
        return true;
    }

    public CustomWebView getWebView() {
        return webView;
    }

    public View getTitleBar() {
        return titleBar;
    }

    public void setTitle(String title) {
        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * Shows the bar while loading; 100 hides it.
     */
    public void setProgress(int progress) {
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(progress);
        progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    /**
     * The page's web view with its loading bar.
     */
    public ProgressWebView getProgressWebView() {
        return new ProgressWebView();
    }

    public class ProgressWebView {
        /** The listener the page's web view was set up with. */
        public com.torbedor.iReader.online.ui.OnWebViewEventListener getWebViewEventListener() {
            return mPresenter.getWebViewEventListener();
        }

        public void hideProgressBar() {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void removeProgressBar() {
        if (progressBar != null && progressBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);
        }
        progressBar = null;
    }

    /**
     * Back goes through the page history first.
     */
    @Override
    public boolean onBackPress() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
