package com.torbedor.iReader.knowledge.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.Util;

import theme.ColorUtils2;

/**
 * The reader's "more" panel: a head with the book (detailView, opens its details) and a close
 * button, over the ReadMoreMenu grid, which scrolls sideways when wider than the screen. In hide
 * mode the menu leaves out the forum and reward entries.
 */
public class ReadMoreLayout extends LinearLayout {
    public final ReadMoreMenu moreMenu;
    public final TextView detailView;
    public final ImageView closeView;

    public ReadMoreLayout(Context context, boolean hideMode) {
        super(context);
        setOrientation(VERTICAL);
        setClickable(true);
        ColorUtils2.tintBackground(this);
        int padding = Util.dipToPixel(context, 15);

        LinearLayout head = new LinearLayout(context);
        head.setGravity(Gravity.CENTER_VERTICAL);
        head.setPadding(padding, padding, padding, 0);
        detailView = new TextView(context);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        detailView.setSingleLine();
        detailView.setEllipsize(TextUtils.TruncateAt.END);
        ColorUtils2.tintText(detailView);
        head.addView(detailView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        ColorUtils2.tintImage(closeView);
        int closeSize = Util.dipToPixel(context, 30);
        head.addView(closeView, new LayoutParams(closeSize, closeSize));
        addView(head, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        moreMenu = new ReadMoreMenu(context, hideMode);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.setClipChildren(false);
        scroll.addView(moreMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the book's name in the head; without a book the head shows none.
     */
    public void bindBookItem(BookItem item) {
        if (item == null) {
            detailView.setVisibility(INVISIBLE);
            return;
        }
        detailView.setVisibility(VISIBLE);
        detailView.setText(item.mName);
    }
}
