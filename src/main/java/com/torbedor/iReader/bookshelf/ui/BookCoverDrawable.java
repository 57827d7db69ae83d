package com.torbedor.iReader.bookshelf.ui;

import android.graphics.drawable.Drawable;

/**
 * A book cover drawn on a shelf cell. While animating, it redraws itself each frame until its
 * state change has been shown.
 */
public abstract class BookCoverDrawable extends Drawable {

    protected boolean animating;

    public void setAnimating(boolean animating) {
        this.animating = animating;
        invalidateSelf();
    }
}
