package com.torbedor.iReader.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

/**
 * Shows a one-time guide: a dimmed layer over the activity with a hint bubble next to the view the
 * guide is about. A tap anywhere closes it; showing it marks the guide as seen.
 */
public class GuideUI {
    private FrameLayout layer;

    public void postShow(Activity activity, final View anchor, final String key) {
        postShow(activity, anchor, null, key);
    }

    /**
     * position, when given, is where the bubble points (x, y in window coordinates) instead of the
     * anchor's own place. A null activity falls back to the anchor's.
     */
    public void postShow(Activity activity, final View anchor, final int[] position, final String key) {
        final Activity host = activity != null ? activity
                : (anchor != null && anchor.getContext() instanceof Activity) ? (Activity) anchor.getContext()
                : APP.getCurrActivity();
        if (host == null || anchor == null) {
            return;
        }
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (host.isFinishing() || isShowing()) {
                    return;
                }
                int[] at = position;
                if (at == null) {
                    at = new int[2];
                    anchor.getLocationInWindow(at);
                    at[1] += anchor.getHeight() / 2;
                }
                show(host, at, hintFor(key));
                GuideUtil.setGuideShown(key);
            }
        });
    }

    /**
     * The "close recommendation" choice next to closeView: close for a week, or not interested.
     */
    public void showCloseShelfRecommend(Activity activity, View closeView, final View.OnClickListener weekListener,
                                        final View.OnClickListener dislikeListener, final View.OnClickListener cancelListener) {
        if (activity == null || closeView == null || isShowing()) {
            return;
        }
        int[] at = new int[2];
        closeView.getLocationInWindow(at);
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.addView(option(activity, "7日内关闭推荐位", weekListener));
        menu.addView(option(activity, "此类书籍不感兴趣", dislikeListener));
        attach(activity, menu, at, cancelListener);
    }

    private TextView option(Context context, String text, final View.OnClickListener listener) {
        TextView tv = bubbleText(context, text);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return tv;
    }

    private void show(Activity activity, int[] at, String hint) {
        attach(activity, bubbleText(activity, hint), at, null);
    }

    private void attach(Activity activity, View bubble, int[] at, final View.OnClickListener onOutside) {
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(Color.argb(153, 0, 0, 0));
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onOutside != null) {
                    onOutside.onClick(v);
                }
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        int margin = Util.dipToPixel2(16);
        lp.leftMargin = Math.max(margin, at[0]);
        lp.topMargin = Math.max(margin, at[1]);
        layer.addView(bubble, lp);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static TextView bubbleText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = Util.dipToPixel2(12);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(Util.dipToPixel2(6));
        tv.setBackground(bg);
        return tv;
    }

    private static String hintFor(String key) {
        if ("guideNew2".equals(key)) {
            return "长按书籍拖到另一本书上，可以建立文件夹";
        } else if ("guide10".equals(key)) {
            return "下拉书架，发现更多好书";
        } else if ("guide9".equals(key)) {
            return "点这里切换书架和书城";
        }
        return "";
    }

    public boolean isShowing() {
        return layer != null && layer.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
    }
}
