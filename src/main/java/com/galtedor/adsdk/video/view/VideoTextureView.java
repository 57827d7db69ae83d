/*
 * A TextureView that shows video either center-cropped through a transform matrix or sized to the
 * video's aspect ratio while measuring. setVideoSize works from the current view size, so it has
 * an effect only after layout. onMeasure works from the videoWidth and videoHeight fields and
 * swaps its specs when the view is turned 90 or 270 degrees. setRotation asks for a new layout so
 * that this swap takes place.
 */
package com.galtedor.adsdk.video.view;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.AdLog;

public class VideoTextureView extends TextureView {
    public static final String TAG = GaltedorSDK.TAG_PREFIX + "TextureView";
    private int videoHeight;
    private int videoWidth;

    public VideoTextureView(Context context) {
        super(context);
    }

    /**
     * Scales the frame to cover the whole view, keeping its aspect and cropping the overflow. Take
     * a 1080x1920 view and 1920x1080 video. preScale (1.78, 0.5625) turns the view-stretched frame
     * back to 1920x1080, and preTranslate (-420, 420) centers it. postScale by max(0.5625, 1.78) =
     * 1.78 about the center grows it to about 3413x1920, so the height fits and the sides are cut.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        try {
            AdLog.d(TAG, "TextureView size Center Crop Video Width=" + videoWidth + "  Height=" + videoHeight);
            AdLog.d(TAG, "TextureView size Center Crop view Width=" + getWidth() + "  view=" + getHeight());
            // Before layout the view size is 0. Any zero leaves the current transform in place and
            // avoids dividing by zero.
            if (getWidth() == 0 || getHeight() == 0 || videoWidth == 0 || videoHeight == 0) {
                return;
            }

            float scale = Math.max((float) getWidth() / (float) videoWidth, (float) getHeight() / (float) videoHeight);

            Matrix matrix = new Matrix();
            matrix.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
            matrix.preScale((float) videoWidth / (float) getWidth(), (float) videoHeight / (float) getHeight());
            matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);

            setTransform(matrix);
            postInvalidate();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float rotation = getRotation();
        // Swapping the specs measures the unrotated content against the rotated space.
        if (rotation == 90.0F || rotation == 270.0F) {
            int i = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = i;
        }

        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            // 高和宽确定了
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // for compatibility, we adjust size based on aspect ratio
                int videoWidthTimesHeight = videoWidth * height;
                int widthTimesVideoHeight = width * videoHeight;
                if (videoWidthTimesHeight < widthTimesVideoHeight) {
                    // too wide, decrease width
                    width = videoWidthTimesHeight / videoHeight;
                } else if (videoWidthTimesHeight > widthTimesVideoHeight) {
                    // too tall, decrease height
                    height = widthTimesVideoHeight / videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // Height follows width, so 1080 wide with 1920x1080 video gives 607. If that
                // breaks an AT_MOST limit, the width shrinks to fit the height instead.
                int scaledHeight = width * videoHeight / videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && scaledHeight > height) {
                    width = videoWidth * height / videoHeight;
                } else {
                    height = scaledHeight;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                int scaledWidth = height * videoWidth / videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && scaledWidth > width) {
                    height = videoHeight * width / videoWidth;
                } else {
                    width = scaledWidth;
                }
            } else {
                // With neither side exact, the video's own size is used, scaled down to any
                // AT_MOST bound.
                int scaledWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && videoHeight > height) {
                    scaledWidth = height * videoWidth / videoHeight;
                } else {
                    scaledWidth = videoWidth;
                    height = videoHeight;
                }

                if (widthSpecMode == MeasureSpec.AT_MOST && scaledWidth > width) {
                    height = videoHeight * width / videoWidth;
                } else {
                    width = scaledWidth;
                }
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void setRotation(float rotation) {
        // Skipped when the angle is unchanged. Otherwise a new layout lets onMeasure swap its
        // specs for the new angle.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }
}
