/*
 * When scrolling stops, finds the snapped child's layout position. If the continue manager is not
 * already at that position, it posts an update 100 ms later. The update switches the continue book
 * and passes the current book to the story container fragment.
 */
package com.torbedor.ReadComponent.ReadModule.MelneLia

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbedor.ReadComponent.ReadModule.MelneLia.viewpager2.widget.SnapRecyclerViewHelper
import com.torbedor.iReader.tools.LOG

internal class DividerSnapScrollListener(
    private val snapHelper: SnapRecyclerViewHelper, private val layoutManager: LinearLayoutManager, private val fragment: MelneLiaBrowserFragment,
) : RecyclerView.OnScrollListener() {

    companion object {
        /**
         * Runs on the main handler after the delay, so it sees the state at that time. The
         * container may receive a null book.
         */
        private fun MelneLiaBrowserFragment.onSnapPositionSettled(position: Int) {
            changeContinueBookOnPosition(position)
            LOG.D(getLogTag(), "changeContinueBookOnPosition: $position")
            getStoryContainerFragment()?.updateContinueBook(MelneLiaBrowserFragment.getContinueManager(this)?.getCurrentBook())
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            snapHelper.snapHelper.findSnapView(layoutManager)?.let {
                val position = recyclerView.getChildLayoutPosition(it)
                // A null continue manager counts as not being at the position, so the update is
                // still posted.
                val hasPostScroll = MelneLiaBrowserFragment.getContinueManager(fragment)?.let {
                        fii ->
                    fii.getCurrentPosition() == position
                } ?: false
                if (!hasPostScroll) {
                    fragment.getMainHandler().postDelayed({ fragment.onSnapPositionSettled(position) }, 100)
                }
            }
        }
    }
}
