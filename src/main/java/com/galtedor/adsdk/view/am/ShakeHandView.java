/*
 * Inflates the mh_anim_item_shake_view layout. showShake sets the hand icon and background, fills
 * the subtitle and starts the icon shaking.
 */
package com.galtedor.adsdk.view.am;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedor.adsdk.R;
import com.galtedor.adsdk.view.imageview.ShakeImageView;

public class ShakeHandView extends LinearLayout {
    /**
     * Cached after its first lookup by id in updateState.
     */
    private ShakeImageView shakeIcon;

    public ShakeHandView(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mh_anim_item_shake_view, this, true);
    }

    public void showShake(String title, boolean showTitle) {
        updateState(showTitle, true, title, null);
    }

    /**
     * showShake always passes isStart true and no listener. It therefore always takes the start
     * branch and calls startShake, never startShakeWithListener.
     */
    private void updateState(boolean showTitle, boolean isStart, String title, Animation.AnimationListener animationListener) {
        if (isStart) {
            if (shakeIcon == null) {
                shakeIcon = findViewById(R.id.mh_shake_center_icon);
            }
            ImageView bg = findViewById(R.id.mh_shake_center_circle_area_bg);
            // Both branches set the same hand icon. showTitle only chooses between the normal
            // background and the white one.
            if (showTitle) {
                shakeIcon.setImageResource(R.drawable.mh_ic_shake_hand);
                bg.setImageResource(R.drawable.mh_shake_center_bg);
            } else {
                shakeIcon.setImageResource(R.drawable.mh_ic_shake_hand);
                bg.setImageResource(R.drawable.mh_shake_center_bg_white);
            }
            TextView subTitle = findViewById(R.id.mh_shake_center_sub_title);
            if (subTitle != null) {
                // A null or empty title clears any earlier subtitle text instead of leaving it in
                // place.
                if (TextUtils.isEmpty(title)) {
                    subTitle.setText("");
                } else {
                    subTitle.setText(title);
                }
            }
            if (shakeIcon != null) {
                if (animationListener != null) {
                    shakeIcon.startShakeWithListener(animationListener);
                } else {
                    shakeIcon.startShake();
                }
            }
        } else {
            if (shakeIcon != null) {
                shakeIcon.stopShake();
            }
        }
    }
}
