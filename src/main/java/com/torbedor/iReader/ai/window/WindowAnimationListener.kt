/*
 * Shows the view when a window animation starts and clears the window's animating flag when it
 * ends; repeats are ignored.
 */
package com.torbedor.iReader.ai.window

import android.view.View
import android.view.animation.Animation

class WindowAnimationListener internal constructor(
    private val view: View?,
    private val window: ChapterQasWindow
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        view?.setVisibility(View.VISIBLE)
    }

    override fun onAnimationEnd(animation: Animation) {
        window.setAnimating(false)
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
