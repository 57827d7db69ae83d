/*
 * Inflates the floating ad layout, which has an image and a close button, and fills the image with
 * a bitmap loaded by BlurUtil from a URL. A tap on the close button is forwarded to the listener
 * set by setClickListener; FloatRootView uses it to remove itself. Drags and taps on the whole
 * view are handled by FloatRootView's touch listener, not here.
 */
package com.torbedor.ReadComponent.ReadModule.Float;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.tools.BlurUtil;

public class FloatAnimView extends FrameLayout {

    private ImageView closeButton;
    private ImageView showImage;
    private OnClickListener clickListener = null;

    public FloatAnimView(Context context) {
        super(context);
        initView(context);
    }

    public FloatAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so both child views exist before any setter or loadImage call.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_float_view, this);
        closeButton = view.findViewById(R.id.iv_close);
        showImage = view.findViewById(R.id.iv_show);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until a listener is set, taps on the close button do nothing.
                if (clickListener != null) clickListener.onClick(view);
            }
        });
    }

    public void setClickListener(OnClickListener listener) {
        clickListener = listener;
    }


    public void loadImage(String url) {
        BlurUtil.ImageLoadListener listener = new BlurUtil.ImageLoadListener() {
            @Override
            public void onSuccess(Bitmap bitmap, String url, boolean sameUrl) {
                // On success the bitmap replaces the image; onError changes nothing, so the
                // previous image stays.
                showImage.setImageBitmap(bitmap);
            }

            @Override
            public void onError(Exception e, String url, Drawable drawable) {

            }
        };

        BlurUtil.loadBitmap(url, listener);
    }
}
