/*
 * Makes a RecyclerView with a LinearLayoutManager page one item at a time, each item settling with
 * its left edge at the start padding. The constructor attaches StartSnapHelper, a scroll listener
 * that corrects the position once scrolling goes idle, and a fling listener that starts a
 * SnapSmoothScroller toward the chosen item.
 */
package com.torbedor.ReadComponent.ReadModule.MelneLia.viewpager2.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class SnapRecyclerViewHelper(private val recyclerView: RecyclerView) {

    val snapHelper = StartSnapHelper()
    /**
     * Read once at construction; if it isn't a LinearLayoutManager then, attachSnapping returns
     * early and nothing is attached.
     */
    private val layoutManager = recyclerView.layoutManager as? LinearLayoutManager

    init {
        attachSnapping()
    }

    private fun attachSnapping() {
        val lm = layoutManager ?: return

        // 吸附逻辑
        snapHelper.attachToRecyclerView(recyclerView)

        // 不预取后面item
        lm.isItemPrefetchEnabled = false

        // 监听滑动停止，修正吸附
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val view = snapHelper.findSnapView(lm) ?: return
                    val pos = lm.getPosition(view)
                    // 到最后一个直接平滑滚到最末尾
                    if (pos == lm.itemCount - 1) {
                        rv.smoothScrollToPosition(pos)
                        return
                    }
                    val distance = snapHelper.calculateDistanceToFinalSnap(lm, view)
                    distance?.let {
                        // Gaps of 10 px or less are left alone.
                        if (abs(it[0]) > 10) rv.smoothScrollBy(it[0], 0)
                    }
                }
            }
        })

        // 自定义快速滑动翻页
        recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            // attachToRecyclerView already installed the snap helper as the fling listener and
            // refuses a view that has one, so this must be set afterwards, and it replaces that
            // listener.
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return false
                val firstVisiblePos = lm.findFirstVisibleItemPosition()
                val firstVisibleView = lm.findViewByPosition(firstVisiblePos) ?: return false

                // 以宽度的一半作为速度阈值
                val minFlingDistance = firstVisibleView.width / 2

                val nextPos = when {
                    // velocityX, in pixels per second, is compared with half the first visible
                    // item's width: for a 300 px item, above 150 moves forward, below -150 moves
                    // back, and anything between stays.
                    velocityX > minFlingDistance -> {
                        (firstVisiblePos + 1).coerceAtMost(lm.itemCount - 1)
                    }

                    velocityX < -minFlingDistance -> {
                        // With 10 items, a backward fling while item 8 is first stays on 8.
                        if (firstVisiblePos == lm.itemCount - 2) {
                            firstVisiblePos
                        } else {
                            (firstVisiblePos - 1).coerceAtLeast(0)
                        }
                    }

                    else -> {
                        // 速度不足时停留在当前item
                        firstVisiblePos
                    }
                }

                val scroller = SnapSmoothScroller(recyclerView.context)
                scroller.targetPosition = nextPos
                lm.startSmoothScroll(scroller)
                return true
            }
        }
    }
}
