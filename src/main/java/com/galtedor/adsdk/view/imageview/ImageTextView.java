/*
 * Compound view that inflates its image layout into itself and forwards image resource changes to
 * the ImageView found there.
 */
package com.galtedor.adsdk.view.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import com.galtedor.adsdk.R;

public class ImageTextView extends LinearLayout {

    ImageView imageView;

    public ImageTextView(Context context) {
        super(context);
        initView(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        // Passing this as root attaches the layout to this view; if the id is missing, imageView
        // stays null and setImageResource does nothing.
        imageView = (ImageView) LinearLayout.inflate(context, R.layout.mh_image_text_layout, this)
                .findViewById(R.id.mh_imageView);
    }

    public void setImageResource(@DrawableRes int resId){
        if (imageView!=null){
           imageView.setImageResource(resId);
        }
    }
 }
