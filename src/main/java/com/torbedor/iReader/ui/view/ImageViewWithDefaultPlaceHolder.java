package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.glide.ZyImageLoaderListener;
import com.torbedor.iReader.plugin.PluginRely;
import com.vellelor.xingmei.R;

/**
 * An image loaded from a URL that shows the default picture until (and unless) the image
 * arrives.
 */
public class ImageViewWithDefaultPlaceHolder extends ImageView {
    private String url;

    public ImageViewWithDefaultPlaceHolder(Context context) {
        this(context, null);
    }

    public ImageViewWithDefaultPlaceHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.img_book_cover_default);
    }

    public void loadImage(String imageUrl) {
        url = imageUrl;
        setImageResource(R.drawable.img_book_cover_default);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        PluginRely.loadImage(imageUrl, new ZyImageLoaderListener() {
            @Override
            public void onResponse(final Bitmap bitmap, final String loaded, boolean isImmediate) {
                APP.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && loaded != null && loaded.equals(url)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception, String failed, Drawable errorDrawable) {
            }
        }, 0, 0, Bitmap.Config.ARGB_8888);
    }
}
