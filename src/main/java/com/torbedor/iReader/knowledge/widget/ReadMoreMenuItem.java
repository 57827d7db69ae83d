/*
 * Builds one cell of the more menu in code: a 44dp icon centered horizontally, a 12sp title below
 * it, a numeric red-point badge at the top right and a small new-icon overlay. The last two stay
 * hidden until ReadMoreMenu shows them. The four child views are public fields that ReadMoreMenu
 * fills directly after construction.
 */
package com.torbedor.iReader.knowledge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.AlphaImageView;

public class ReadMoreMenuItem extends RelativeLayout {
    public AlphaImageView icon;

    public TextView title;

    public TextView redPoint;

    public AlphaImageView newIcon;

    public ReadMoreMenuItem(Context context) {
        this(context, null);
    }

    public ReadMoreMenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadMoreMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * All sizes are converted from dp once here. The top padding is 20dp in portrait and 6dp in
     * landscape, decided when the cell is created.
     */
    private void initViews(final Context context) {
        int iconSize = Util.dipToPixel(context, 44), newIconMarginLeft = Util.dipToPixel(context, 33), padding = Util.dipToPixel(context, 20),
                redPointMargin = Util.dipToPixel(context, 10), titlePadding = Util.dipToPixel(context, 6),
                newIconSizeAndMarginTop = Util.dipToPixel(context, 5);
        int newIconWH = Util.dipToPixel(context, 25), padding12 = Util.dipToPixel(context, 12);
        setPadding(0, isScreenPortrait3() ? padding : titlePadding, 0, 0);
        setClipChildren(false);
        setClipToPadding(false);

        icon = new AlphaImageView(context);
        // The icon needs an id because the title and the new icon are positioned relative to it.
        icon.setId(R.id.id_menu_more_item_icon);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 12dp of inner padding on each side leaves a 20dp area for the image inside the 44dp box;
        // CENTER_INSIDE scales a larger image down and never scales one up.
        icon.setPadding(padding12, padding12, padding12, padding12);
        LayoutParams iconLp = new LayoutParams(iconSize, iconSize);
        iconLp.topMargin = Util.dipToPixel(context, 10);
        iconLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(icon, iconLp);

        title = new TextView(context);
        title.setId(R.id.id_menu_more_item_title);
        title.setTextColor(context.getResources().getColor(R.color.color_6F6F6F));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = titlePadding;
        titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleLp.addRule(RelativeLayout.BELOW, icon.getId());
        addView(title, titleLp);

        redPoint = new TextView(context);
        redPoint.setGravity(Gravity.CENTER);
        redPoint.setTextColor(context.getResources().getColor(android.R.color.white));
        redPoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        redPoint.setBackgroundResource(R.drawable.shape_redpoint_num_fc5858);
        LayoutParams redPointLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinned to the cell's right edge, inset 10dp from the top and the right.
        redPointLp.topMargin = redPointMargin;
        redPointLp.rightMargin = redPointMargin;
        redPointLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(redPoint, redPointLp);
        redPoint.setVisibility(GONE);

        newIcon = new AlphaImageView(context);
        LayoutParams newIconLp = new LayoutParams(newIconWH, newIconWH);
        newIconLp.topMargin = newIconSizeAndMarginTop;
        // ALIGN_LEFT plus a 33dp margin puts the left edge of the 25dp new icon 33dp into the 44dp
        // icon. It therefore sits over and past the icon's right side, 5dp from the top of the
        // cell.
        newIconLp.leftMargin = newIconMarginLeft;
        newIconLp.addRule(RelativeLayout.ALIGN_LEFT, icon.getId());
        newIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        newIcon.setImageResource(R.drawable.menu_more_new_icon);
        addView(newIcon, newIconLp);
        newIcon.setVisibility(View.GONE);
    }

    /**
     * Falls back to portrait when the current activity is not an ActivityBase.
     */
    private boolean isScreenPortrait3() {
        if (APP.getCurrActivity() != null && APP.getCurrActivity() instanceof ActivityBase) {
            return ((ActivityBase) APP.getCurrActivity()).isScreenPortrait();
        }
        return true;
    }
}
