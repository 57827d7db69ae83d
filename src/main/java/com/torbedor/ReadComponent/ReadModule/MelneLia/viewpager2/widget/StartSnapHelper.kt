/*
 * Snap helper that aligns the chosen item's left edge to the layout's start padding rather than
 * centering it. findSnapView is inherited from LinearSnapHelper, so the view picked is still the
 * one nearest the center, and only the distance changes.
 */
package com.torbedor.ReadComponent.ReadModule.MelneLia.viewpager2.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 左对齐滑动修改
 */
class StartSnapHelper : LinearSnapHelper() {

    // 计算让targetView左边缘对齐到起始padding所需的滚动距离
    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray? {
        if (layoutManager !is LinearLayoutManager) return null
        // E.g. a decorated left of 40 with 16 padding gives 24, scrolling forward 24 px; a
        // negative value scrolls back.
        val start = layoutManager.getDecoratedLeft(targetView) - layoutManager.paddingStart
        return intArrayOf(start, 0)
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        if (layoutManager !is LinearLayoutManager) return RecyclerView.NO_POSITION

        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

        if (firstVisiblePosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION
        }
        //获取到屏幕上第一个item的view。
        val firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition) ?: return -1
        val minFlingDistance = firstVisibleView.width / 2

        // Forward picks first visible + 1 capped at last visible, while backward picks last
        // visible - 1: with items 3 to 5 visible, both give 4.
        val nextPos = when {
            velocityX > minFlingDistance -> (firstVisiblePosition + 1).coerceAtMost(lastVisiblePosition)
            velocityX < -minFlingDistance -> (lastVisiblePosition - 1).coerceAtLeast(0)
            else -> {
                firstVisiblePosition
            }
        }
        return nextPos
    }
}
