/*
 * Shows a list of BookInfo2 as rows inflated from layout_divider_holder. onCreateViewHolder
 * inflates a row, and its ViewHolder looks up the cover, title, tag and score views once.
 * onBindViewHolder then hands the item at that index to bind. The list is read directly by index
 * and size, so it must not change without the adapter being notified. Clicks go through the single
 * listener set by setOnItemClickListener.
 */
package com.torbedor.ReadComponent.ReadModule.MelneLia.viewpager2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellelor.xingmei.R
import com.torbedor.ReadComponent.ReadModule.MelneLia.Continue.BookInfo2
import com.torbedor.iReader.plugin.PluginRely

class DividerViewPagerAdapter(val list: ArrayList<BookInfo2>) :
    RecyclerView.Adapter<DividerViewPagerAdapter.ViewHolder>() {

    interface ItemClickListener {
        fun onItemClick(position: Int, bookId: Int)
    }

    /**
     * Null until setOnItemClickListener is called; clicks before then do nothing because of the
     * safe call.
     */
    private var listener: ItemClickListener? = null

    fun setOnItemClickListener(listener: ItemClickListener) {
        this.listener = listener
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_divider_holder, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cover: ImageView = itemView.findViewById(R.id.iv_book_cover)
        private val title: TextView = itemView.findViewById(com.torbedor.ui.R.id.tv_title)
        private val tag: TextView = itemView.findViewById(R.id.tv_tag)
        private val point: TextView = itemView.findViewById(R.id.tv_point)

        fun bind(item: BookInfo2, position: Int) {
            PluginRely.loadImage(cover, item.bookCover, 0, 0, null)
            title.text = item.bookName
            tag.text = item.bookTag
            point.text = item.bookScore
            itemView.setOnClickListener {
                // Reports the position given at bind time, so it keeps the value from this
                // holder's latest bind.
                listener?.onItemClick(position, item.bookId)
            }
        }
    }

}
