package com.torbedor.iReader.bookshelf.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ActionProvider;

import com.torbedor.iReader.tools.Util;

/**
 * Action view of a shelf title-bar item: its icon with a red dot for something new behind it.
 */
public class CustomActionProvider extends ActionProvider {

    private FrameLayout view;
    private ImageView iconView;
    private View redPoint;
    private int iconRes;
    private boolean showRedPoint;

    public CustomActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        if (view == null) {
            Context context = getContext();
            view = new FrameLayout(context);
            int pad = Util.dipToPixel2(8);
            view.setPadding(pad, pad, pad, pad);
            iconView = new ImageView(context);
            view.addView(iconView, new FrameLayout.LayoutParams(Util.dipToPixel2(24), Util.dipToPixel2(24), Gravity.CENTER));
            redPoint = new View(context);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.rgb(0xE8, 0x55, 0x4D));
            redPoint.setBackground(dot);
            int size = Util.dipToPixel2(6);
            view.addView(redPoint, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
            apply();
        }
        return view;
    }

    /**
     * @param iconRes drawable resource of the item's icon
     */
    public void setCount(int iconRes) {
        this.iconRes = iconRes;
        apply();
    }

    public void setHasNew(boolean hasNew) {
        setShowRedPoint(hasNew);
    }

    public void setShowRedPoint(boolean show) {
        showRedPoint = show;
        apply();
    }

    private void apply() {
        if (view == null) {
            return;
        }
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        redPoint.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
    }
}
