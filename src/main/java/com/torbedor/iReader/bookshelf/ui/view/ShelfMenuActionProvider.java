package com.torbedor.iReader.bookshelf.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ActionProvider;

import com.torbedor.iReader.tools.Util;

/**
 * Action view of a shelf title-bar item: the item's icon, tinted in the theme's title colour. A
 * click goes to the click listener with the item's id as the view's tag.
 */
public class ShelfMenuActionProvider extends ActionProvider {

    private ImageView view;
    private View.OnClickListener clickListener;
    private int itemId;
    private int color;

    public ShelfMenuActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        return onCreateActionView(null);
    }

    @Override
    public View onCreateActionView(MenuItem forItem) {
        if (view == null) {
            view = new ImageView(getContext());
            int pad = Util.dipToPixel2(8);
            view.setPadding(pad, pad, pad, pad);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        if (forItem != null) {
            view.setImageDrawable(forItem.getIcon());
            if (itemId == 0) {
                itemId = forItem.getItemId();
            }
        }
        apply();
        return view;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
        apply();
    }

    /**
     * @param itemId the id the click listener reads from the view's tag
     */
    public void setBookCount(int itemId) {
        this.itemId = itemId;
        apply();
    }

    /**
     * @param color tint of the icon
     */
    public void setCount(int color) {
        this.color = color;
        apply();
    }

    /**
     * The action view (made now when the menu has not asked for it yet).
     */
    public View getView() {
        if (view == null) {
            onCreateActionView(null);
        }
        return view;
    }

    private void apply() {
        if (view == null) {
            return;
        }
        view.setTag(itemId);
        view.setOnClickListener(clickListener);
        if (color != 0) {
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            view.clearColorFilter();
        }
    }
}
