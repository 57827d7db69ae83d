package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

/**
 * The AI cell of the shelf grid (cell type 7): a cover-sized card that leads to the AI book
 * channel of the store, with its title under it.
 */
public class AIBookView extends FrameLayout {

    private TextView coverView;
    private TextView titleView;

    public AIBookView(Context context) {
        super(context);
        init(context);
    }

    public AIBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        coverView = new TextView(context);
        coverView.setText("AI");
        coverView.setGravity(Gravity.CENTER);
        coverView.setTextColor(Color.WHITE);
        coverView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{Color.rgb(0x6A, 0x8D, 0xFF), Color.rgb(0x9B, 0x6B, 0xFF)});
        background.setCornerRadius(Util.dipToPixel2(4));
        coverView.setBackground(background);
        column.addView(coverView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Util.dipToPixel2(128)));
        titleView = new TextView(context);
        titleView.setText("AI为你推荐");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setSingleLine(true);
        titleView.setPadding(0, Util.dipToPixel2(6), 0, 0);
        column.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshContent();
    }

    /**
     * Sizes the card like a book cover once the shelf cells have been measured, and applies the
     * theme's text colour.
     */
    public void refreshContent() {
        if (BookImageView.imageWidth > 0 && BookImageView.imageHeight > 0) {
            ViewGroup.LayoutParams lp = coverView.getLayoutParams();
            lp.width = BookImageView.imageWidth;
            lp.height = BookImageView.imageHeight;
            coverView.setLayoutParams(lp);
        }
        titleView.setTextColor(ThemeManager.getInstance().isDefaultTheme() ? Color.rgb(0x33, 0x33, 0x33)
                : Color.rgb(0xCC, 0xCC, 0xCC));
    }
}
