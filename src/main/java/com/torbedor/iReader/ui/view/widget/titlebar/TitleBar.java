package com.torbedor.iReader.ui.view.widget.titlebar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * The app's title bar: a Toolbar whose title is a plain TextView at the start, with text menus
 * added at the end.
 */
public class TitleBar extends Toolbar {

    private TextView mTitleView;
    private int mColorFilter;
    private boolean mHasColorFilter;

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    private TextView ensureTitleView() {
        if (mTitleView == null) {
            mTitleView = new TextView(getContext());
            mTitleView.setSingleLine();
            mTitleView.setGravity(Gravity.CENTER_VERTICAL);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        return mTitleView;
    }

    @Override
    public void setTitle(CharSequence title) {
        ensureTitleView().setText(title);
    }

    @Override
    public CharSequence getTitle() {
        return mTitleView == null ? null : mTitleView.getText();
    }

    public void setTitlePadding(int padding) {
        ensureTitleView().setPadding(padding, 0, padding, 0);
    }

    /** Size in dip. */
    public void setTitleSize(float size) {
        ensureTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setTitleColor(ColorStateList color) {
        ensureTitleView().setTextColor(color);
    }

    /**
     * The click goes to the title text, which keeps no pressed ripple.
     */
    public void setTitleOnClickListenerWithoutWaterWave(View.OnClickListener listener) {
        TextView titleView = ensureTitleView();
        titleView.setBackground(null);
        titleView.setOnClickListener(listener);
    }

    public void setContentInsetLeft(int inset) {
        setContentInsetsAbsolute(inset, getContentInsetRight());
    }

    public void setContentInsetRight(int inset) {
        setContentInsetsAbsolute(getContentInsetLeft(), inset);
    }

    /**
     * With immersive on, the bar gets the status bar height as extra top padding.
     */
    public void setImmersive(boolean immersive) {
        if (!immersive) {
            return;
        }
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        setPadding(getPaddingLeft(), getPaddingTop() + statusBarHeight, getPaddingRight(), getPaddingBottom());
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            setLayoutParams(lp);
        }
    }

    public void addMenu(Menu menu) {
        View view = menu.createView(getContext());
        if (mHasColorFilter && view instanceof TextView) {
            ((TextView) view).setTextColor(mColorFilter);
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * Tints the navigation icon and the title with the colour.
     */
    public void setColorFilter(int color) {
        mColorFilter = color;
        mHasColorFilter = true;
        Drawable icon = getNavigationIcon();
        if (icon != null) {
            icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        if (mTitleView != null) {
            mTitleView.setTextColor(color);
        }
    }

    @Override
    public void setNavigationIcon(Drawable icon) {
        if (icon != null && mHasColorFilter) {
            icon = icon.mutate();
            icon.setColorFilter(mColorFilter, PorterDuff.Mode.SRC_ATOP);
        }
        super.setNavigationIcon(icon);
    }

    /**
     * The button that shows the navigation icon, or null while there is no icon.
     */
    public View getNavigationView() {
        Drawable icon = getNavigationIcon();
        if (icon == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == icon) {
                return child;
            }
        }
        return null;
    }
}
