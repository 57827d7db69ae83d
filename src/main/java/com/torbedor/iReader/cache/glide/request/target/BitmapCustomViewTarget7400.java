package com.torbedor.iReader.cache.glide.request.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torbedor.iReader.cache.glide.ZyImageLoaderListener;

/**
 * A Glide bitmap target on a view that tells the image listener, with the url it was built for,
 * of the loaded bitmap or of the failure.
 */
public abstract class BitmapCustomViewTarget7400<T extends View> extends CustomViewTarget<T, Bitmap> {

    private String requestUrl;
    private ZyImageLoaderListener imageListener;

    public BitmapCustomViewTarget7400(@NonNull T view) {
        super(view);
    }

    public void setRequestUrl(String url) {
        requestUrl = url;
    }

    public void setImageListener(ZyImageLoaderListener imageListener) {
        this.imageListener = imageListener;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (imageListener != null) {
            imageListener.onError(new Exception("image load failed: " + requestUrl), requestUrl, errorDrawable);
        }
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (imageListener != null) {
            imageListener.onResponse(resource, requestUrl, false);
        }
    }
}
