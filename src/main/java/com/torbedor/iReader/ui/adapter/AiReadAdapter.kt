/*
 * Shows each chapter's AI summary in a card and loads it lazily when the card is attached to the
 * window. If chapter.data is already filled, it is shown at once; otherwise a CachedHttpRequest
 * fetches chapter.url. A successful reply is parsed with fastjson, stored back into chapter.data
 * so later attachments skip the network, and shown on the main thread. Each card shows exactly one
 * of three panes: loading, content or error. Detaching a card cancels its request. Text colour and
 * click callback are copied into a holder when it is created, so setting them later only reaches
 * new holders.
 */
package com.torbedor.iReader.ui.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.vellelor.iReaderFree.databinding.LayoutItemAiReadBinding
import com.torbedor.iReader.bean.ChapterSummaryResBean.ChapterSummaryBean
import com.torbedor.iReader.bean.ChapterSummaryResBean.ChapterSummaryBeanBody
import com.torbedor.net.AbstractHttpRequest
import com.torbedor.net.CachedHttpRequest

import kotlin.Unit

class AiReadAdapter(context: Context, private val chapters: List<ChapterSummaryBean>) :
    RecyclerView.Adapter<AiReadAdapter.ViewHolder>() {

    /**
     * Runs on the main looper, so successful results are posted through it before the views are
     * updated.
     */
    val handler: Handler = Handler(Looper.getMainLooper())


    private val inflater = LayoutInflater.from(context)

    /**
     * Applied when a holder is created and on every bind; setItemMinHeight rebinds all rows so
     * existing cards pick up a new value.
     */
    private var itemMinHeight = 0

    private var textColor = 0xFF3A3938.toInt()

    var clickCallback: ((Int) -> Unit)? = null


    var autoLoadEnabled: Boolean = true


    inner class ViewHolder(val binding: LayoutItemAiReadBinding) :
        RecyclerView.ViewHolder(binding.root) {


        var chapter: ChapterSummaryBean? = null
        var loading = false
        /**
         * Kept so that release can cancel a request that is still in flight when the card leaves
         * the window.
         */
        private var loader: CachedHttpRequest? = null
        var clickCallback: ((Int) -> Unit)? = null

        /**
         * A value of -1 means nothing is bound yet; binding compares by chapterSeq, so two
         * chapters sharing a seq count as the same.
         */
        var boundChapterSeq = -1

        var textColor = 0x3A3938

        /**
         * Only records the chapter; views are filled later by startLoading on attach.
         */
        fun bind(data: ChapterSummaryBean) {
            chapter = data
            boundChapterSeq = data.chapterSeq
        }

        fun release() {
            loading = false
            loader?.cancel()
        }

        fun clearTexts() {
            binding.tvTitle.setText("")
            binding.tvSummary.setText("")

        }

        fun showSummary(data: ChapterSummaryBean) {
            binding.tvTitle.setText(data.title)
            binding.tvSummary.setText(data.chapterSummary)
            binding.tvSummary.setTextColor(textColor)
            binding.tvTitle.setTextColor(textColor)
            // Posted to the view's queue, so the callback runs after this pass; it fires every
            // time a summary is shown, including from the cache, not on a tap.
            itemView.post {
                postClickCallback(this)
            }

        }

        fun startLoading() {

            // Data already cached on the chapter takes precedence over any network request.
            val data = chapter?.data;
            if (data != null) {
                showContent()
                showSummary(data!!)
            } else {
                // Stops a second fetch while one is pending; release and onRequestResult both
                // clear the flag.
                if (loading) {
                    return
                }
                loading = true;
                clearTexts()
                showLoading()

                loader = CachedHttpRequest().also {
                    it.setListener { request, state, data ->
                        onRequestResult(this, this@AiReadAdapter, request, state, data)
                    }

                    it.fetch(chapter?.url)
                }

            }

        }

        fun showError() {
            binding.loadingView.visibility = View.GONE
            binding.contentView.visibility = View.GONE
            binding.errorView.visibility = View.VISIBLE
        }

        fun showLoading() {
            binding.loadingView.visibility = View.VISIBLE
            binding.contentView.visibility = View.GONE
            binding.errorView.visibility = View.GONE
        }

        fun showContent() {
            binding.loadingView.visibility = View.GONE
            binding.contentView.visibility = View.VISIBLE
            binding.errorView.visibility = View.GONE
        }

        /**
         * Does nothing unless the chapter has loaded data and a callback is set; the callback
         * receives that data's freeChapter value.
         */
        fun invokeClickCallback() {
            chapter?.also { bean ->
                bean.data?.also {
                    this.clickCallback?.also { callback ->
                        callback(it.freeChapter)
                    }

                }
            }
        }


    }


    private fun postClickCallback(holder: ViewHolder) {
        holder.invokeClickCallback()
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = chapters[position]
        holder.binding.root.minHeight = itemMinHeight
        // rebind only when the holder shows a different chapter
        if (holder.boundChapterSeq != bean.chapterSeq) {
            holder.bind(bean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LayoutItemAiReadBinding.inflate(inflater, parent, false)
        // Minimum height is applied when a holder is created and again on each bind.
        binding.root.minHeight = itemMinHeight
        return ViewHolder(binding).also {
            it.textColor = textColor
            it.clickCallback = this.clickCallback
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        holder.startLoading()
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {

        holder.release()
    }

    override fun getItemCount(): Int {
        return chapters.size
    }

    fun setItemMinHeight(height: Int) {
        this.itemMinHeight = height
        // Marks every row as changed so onBindViewHolder reapplies the new minimum height.
        this.notifyItemRangeChanged(0, itemCount)
    }

    /**
     * Only holders created after this call get the new colour, because it is copied into each
     * holder in onCreateViewHolder.
     */
    fun setTextColor(color: Int) {
        this.textColor = color
    }

}

private fun showBody(
    holder: AiReadAdapter.ViewHolder,
    body: ChapterSummaryBeanBody
) {
    holder.showContent()
    holder.showSummary(body.body)
}

private fun onRequestResult(
    holder: AiReadAdapter.ViewHolder,
    adapter: AiReadAdapter,
    request: AbstractHttpRequest,
    state: Int,
    data: Any?
) {
    // Cleared before the result is handled, so whatever the outcome, a later attach can request
    // again.
    holder.loading = false
    when (state) {
        // State 5 is treated as a successful String reply and state 0 as a failure; any other
        // state leaves the card in the loading pane.
        5 -> {
            data as String

            val bean = JSON.parseObject(data, ChapterSummaryBeanBody::class.java)
            val body = bean.body
            if (body != null) {
                // Caching the body on the chapter lets the next startLoading show it without
                // fetching.
                holder.chapter?.also {
                    it.data = body
                }
                adapter.handler.post {
                    showBody(holder, bean)
                }

            } else {
                // A reply that parses but has no body is shown as an error.
                holder.showError()
            }

        }

        0 -> {
            data as String
            holder.showError()
        }

    }
}
