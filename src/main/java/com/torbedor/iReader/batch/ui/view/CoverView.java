package com.torbedor.iReader.batch.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A book or album cover that can fade its picture in when it was just loaded.
 */
public class CoverView extends ImageView {

    private static final int FADE_DURATION = 300;

    public CoverView(Context context) {
        super(context);
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the cover; with animate the picture fades in.
     */
    public void setCover(Bitmap cover, boolean animate) {
        setImageBitmap(cover);
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(FADE_DURATION).start();
        } else {
            setAlpha(1f);
        }
    }
}
