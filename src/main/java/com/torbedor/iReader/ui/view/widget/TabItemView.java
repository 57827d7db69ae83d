package com.torbedor.iReader.ui.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One item of the main tab bar: an icon over a title, with a checked state and two badges, a red
 * point (a dot, or a "新" label for badge type 1) and the daily sign-in point.
 */
public class TabItemView extends FrameLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#FF999999");
    private static final int COLOR_CHECKED = Color.parseColor("#FFE8554D");
    private static final int COLOR_NORMAL_VIP = Color.parseColor("#FF8C8C8C");
    private static final int COLOR_CHECKED_VIP = Color.parseColor("#FFE6C48E");

    protected final ImageView mIconView;
    protected final TextView mTitleView;
    private final TextView mRedPoint;
    private final TextView mSignPoint;
    private int mIconNormal;
    private int mIconChecked;
    private boolean mChecked;
    private boolean mVipStyle;
    private int mBadgeType;

    public TabItemView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        mIconView = new ImageView(context);
        content.addView(mIconView, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mTitleView.setSingleLine();
        content.addView(mTitleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mRedPoint = createPoint(context, (int) (14 * density));
        mSignPoint = createPoint(context, (int) (-14 * density));
        mSignPoint.setText("签");
        refreshColors();
    }

    private TextView createPoint(Context context, int offsetX) {
        TextView point = new TextView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FFF5412F"));
        background.setCornerRadius(getResources().getDisplayMetrics().density * 8);
        point.setBackground(background);
        point.setTextColor(Color.WHITE);
        point.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        point.setGravity(Gravity.CENTER);
        point.setVisibility(View.GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Centred, then shifted right (positive) or left (negative) of the icon.
        lp.leftMargin = Math.max(offsetX, 0);
        lp.rightMargin = Math.max(-offsetX, 0);
        lp.topMargin = (int) (getResources().getDisplayMetrics().density * 4);
        addView(point, lp);
        return point;
    }

    protected void setIcons(int iconNormal, int iconChecked) {
        mIconNormal = iconNormal;
        mIconChecked = iconChecked;
        refreshColors();
    }

    protected void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * @param force refresh even when the state does not change, as on a reselect
     */
    public void setChecked(boolean checked, boolean force) {
        if (checked == mChecked && !force) {
            return;
        }
        mChecked = checked;
        refreshColors();
        if (checked && force) {
            mIconView.setScaleX(0.85F);
            mIconView.setScaleY(0.85F);
            mIconView.animate().scaleX(1F).scaleY(1F).setDuration(200).start();
        }
    }

    /**
     * The dark (VIP) tab bar uses its own title colours.
     */
    public void setVipStyle(boolean vipStyle) {
        mVipStyle = vipStyle;
        refreshColors();
    }

    public void setBadgeType(int badgeType) {
        mBadgeType = badgeType;
        if (mRedPoint.getVisibility() == View.VISIBLE) {
            showRedPoint(true);
        }
    }

    public void showRedPoint(boolean show) {
        if (!show) {
            mRedPoint.setVisibility(View.GONE);
            return;
        }
        int dot = (int) (getResources().getDisplayMetrics().density * 7);
        if (mBadgeType == 1) {
            mRedPoint.setText("新");
            mRedPoint.setMinWidth(0);
            mRedPoint.setMinHeight(0);
            int pad = dot / 3;
            mRedPoint.setPadding(pad * 2, 0, pad * 2, 0);
            mRedPoint.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            mRedPoint.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        } else {
            mRedPoint.setText("");
            mRedPoint.setPadding(0, 0, 0, 0);
            mRedPoint.setMinWidth(dot);
            mRedPoint.setMinHeight(dot);
            mRedPoint.getLayoutParams().width = dot;
            mRedPoint.getLayoutParams().height = dot;
        }
        mRedPoint.setVisibility(View.VISIBLE);
        mRedPoint.requestLayout();
    }

    public void showSignPoint(boolean show) {
        mSignPoint.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void refreshColors() {
        int color;
        if (mVipStyle) {
            color = mChecked ? COLOR_CHECKED_VIP : COLOR_NORMAL_VIP;
        } else {
            color = mChecked ? COLOR_CHECKED : COLOR_NORMAL;
        }
        mTitleView.setTextColor(color);
        int icon = mChecked ? mIconChecked : mIconNormal;
        if (icon != 0) {
            mIconView.setImageResource(icon);
        }
    }
}
