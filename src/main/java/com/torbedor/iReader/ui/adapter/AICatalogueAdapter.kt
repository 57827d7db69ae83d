/*
 * Renders chapter summaries as catalogue rows. The row at selectedPosition is drawn bold at full
 * opacity, and when dimUnselected is on, the other rows are faded. A click on a row passes through
 * the top-level dispatchClick to the optional listener with the row's bound position. Changing
 * selectedPosition, dimUnselected or the text colour does not redraw anything by itself, so new
 * values only show once rows are rebound.
 */
package com.torbedor.iReader.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vellelor.xingmei.R
import com.torbedor.iReader.bean.ChapterSummaryResBean.ChapterSummaryBean

class AICatalogueAdapter(private val context: Context, private val chapters: List<ChapterSummaryBean>) : RecyclerView.Adapter<AICatalogueAdapter.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    var listener: OnItemClickListener? = null

    private var textColor = 0xFF222222.toInt()

    /**
     * Index into chapters, not a chapter id; a new value only shows on rows that bind again.
     */
    var selectedPosition = 0

    var dimUnselected = false //淡化未选择的

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_chapter)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.titleView.setTextColor(textColor)
        if (position == selectedPosition) {
            holder.titleView.typeface = Typeface.DEFAULT_BOLD
            // Resetting alpha here matters because a recycled row may still carry the 0.65 fade
            // from an earlier unselected position.
            holder.titleView.alpha = 1F
        } else {
            // The selected row is never faded; for example, with dimUnselected on, every other row
            // is drawn at 0.65 alpha.
            holder.titleView.alpha = if (dimUnselected) 0.65F else 1F
            holder.titleView.typeface = Typeface.DEFAULT
        }
        holder.titleView.text = chapters[position].title
        holder.itemView.setOnClickListener { dispatchClick(this, position, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.layout_item_catalogue, parent, false))
    }

    override fun getItemCount(): Int {
        return chapters.size
    }


    fun setTextColor2(color: Int) {
        textColor = color
    }
}

private fun dispatchClick(
    adapter: AICatalogueAdapter,
    position: Int,
    view: View
) {
    // With no listener set, the click is silently ignored.
    adapter.listener?.also { it.onItemClick(position) }
}
