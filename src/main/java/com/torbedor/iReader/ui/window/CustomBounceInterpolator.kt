/*
 * Maps animation time to progress with a quadratic rise, then a shallow curve held near 0.9 to
 * 1.0.
 */
package com.torbedor.iReader.ui.window

import android.view.animation.Interpolator

class CustomBounceInterpolator : Interpolator {
    override fun getInterpolation(time: Float): Float {
        // For example, time 0.5 gives 3 × 0.25 = 0.75, and time 0.7 gives 0.9 + 2 × 0.01 = 0.92.
        if (time < 0.578f) {
            return firstArc(time)
        } else if (time < 0.8f) {
            return 0.9f + secondArc(time - 0.8f)
        } else if (time >= 0.8f) {
            return 0.9f + secondArc(time - 0.78f)
        }
        return 1f
    }
    private fun firstArc(x: Float): Float {
        return (x * x * 3)
    }

    private fun secondArc(t: Float): Float {
        return t * t * 2
    }
}
