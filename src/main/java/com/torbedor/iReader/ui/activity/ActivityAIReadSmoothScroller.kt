/*
 * Smooth-scrolls a RecyclerView so the target item ends aligned with the list's top edge.
 */
package com.torbedor.iReader.ui.activity

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

internal class ActivityAIReadSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
}
