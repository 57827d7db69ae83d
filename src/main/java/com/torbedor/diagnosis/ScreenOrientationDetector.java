/*
 * Tracks the device's physical rotation from OrientationEventListener callbacks, which arrive only
 * while the listener is enabled. Each reading is snapped to 0, 90, 180 or 270 degrees and reported
 * as portrait (0) or landscape (1).
 */
package com.torbedor.diagnosis;

import android.content.Context;
import android.view.OrientationEventListener;

public class ScreenOrientationDetector extends OrientationEventListener {

    /**
     * Starts at 0, so getOrientation reports portrait until a valid angle arrives.
     */
    private int mCurrentOrientation;

    public ScreenOrientationDetector(Context context, int rate) {
        super(context, rate);
    }

    /**
     * Returns the current orientation of the device.
     * 竖屏:0x0，横屏:0x1
     */
    public int getOrientation() {
        // 180 counts as portrait and 270 as landscape, so upside-down and the two landscape sides
        // are not told apart.
        switch (mCurrentOrientation) {
            case 0:
            case 180:
                return 0;
            case 90:
            case 270:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // An unknown reading leaves the last angle unchanged.
        if (orientation == ORIENTATION_UNKNOWN) {
            /**
             * 手机平放时检测不到有效的角度
             */
            return;
        }

        /**
         * 我们调整的角度范围(四个度数):0,90,180,270
         * 如果手机的orientation在315°~45°,则屏幕的orientation为0° 则其他同理
         */
        if (orientation > 315 || orientation < 45) {
            // Readings of exactly 45, 135, 225 or 315 match no branch and leave the previous value
            // in place.
            mCurrentOrientation = 0;
        } else if (orientation > 45 && orientation < 135) {
            mCurrentOrientation = 90;
        } else if (orientation > 135 && orientation < 225) {
            mCurrentOrientation = 180;
        } else if (orientation > 225 && orientation < 315) {
            mCurrentOrientation = 270;
        }
    }
}
