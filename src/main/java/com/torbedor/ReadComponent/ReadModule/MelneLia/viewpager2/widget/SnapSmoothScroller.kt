/*
 * Linear smooth scroller with a fixed pace of 80/densityDpi ms per pixel, e.g. about 0.17 ms at
 * 480 dpi.
 */
package com.torbedor.ReadComponent.ReadModule.MelneLia.viewpager2.widget

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 翻页匀速滚动器
 */
class SnapSmoothScroller(
    context: Context
) : LinearSmoothScroller(context) {

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // 每像素耗时，值越大滚动越慢
        return 80f / displayMetrics.densityDpi
    }
}
