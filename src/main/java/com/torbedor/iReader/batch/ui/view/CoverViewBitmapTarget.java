/*
 * A Glide bitmap target bound to a CoverView. The constructor hands the request URL to the base
 * target, and a loaded bitmap is placed straight onto the view. Every other lifecycle callback
 * simply delegates to the base target.
 */
package com.torbedor.iReader.batch.ui.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;
import com.torbedor.iReader.cache.glide.ZyImageLoaderListener;
import com.torbedor.iReader.cache.glide.request.target.BitmapCustomViewTarget7400;

public class CoverViewBitmapTarget extends BitmapCustomViewTarget7400<CoverView> {
    /**
     * The URL is passed to the base target inside the constructor, so it is already set before the
     * target is handed to any load request.
     */
    public CoverViewBitmapTarget(CoverView view, String url) {
        super(view);
        setRequestUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        super.onResourceCleared(placeholder);
    }

    @Override
    protected void onResourceLoading(@Nullable Drawable placeholder) {
        super.onResourceLoading(placeholder);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setImageListener(ZyImageLoaderListener imageListener) {
        super.setImageListener(imageListener);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // Does not call super, so the base class's onResourceReady handling is bypassed and only
        // the view's bitmap is updated here.
        view.setImageBitmap(resource);
    }
}
