/*
 * Extends ShakeLayout so the shake icon animation follows visibility: the parent's sensor handling
 * runs first, then the icon starts for VISIBLE and stops for INVISIBLE or GONE.
 */
package com.galtedor.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AutoShakeLayout extends ShakeLayout {

    public AutoShakeLayout(Context context) {
        super(context);
    }

    public AutoShakeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoShakeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The sensor has already been started or stopped by the parent before the icon state
        // follows it here.
        if (visibility == VISIBLE) {
            setIconAnimating(true);
        } else {
            setIconAnimating(false);
        }
    }
}
