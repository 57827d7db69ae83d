package com.torbedor.iReader.ui.activity

import android.content.Context
import android.content.Intent
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbedor.iReader.ai.bean.ChapterAINotesBean
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.ui.ActivityBase
import com.torbedor.iReader.bean.ChapterSummaryResBean.ChapterSummaryBean
import com.torbedor.iReader.ui.adapter.AICatalogueAdapter
import com.torbedor.iReader.ui.adapter.AiReadAdapter
import com.torbedor.iReader.ui.window.WindowAIReadHighlight
import com.vellelor.xingmei.R

/**
 * AI reading: the AI summaries of a book's chapters up to the one opened, each fetched when its
 * card comes into view, with a catalogue of the same chapters above; the list opens at the chosen
 * chapter.
 */
class ActivityAIRead : ActivityBase() {

    private lateinit var readList: RecyclerView
    private lateinit var catalogueAdapter: AICatalogueAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_read)
        val bookExtId = intent.getStringExtra(EXTRA_BOOK_EXT_ID) ?: ""
        val chapterSeq = intent.getIntExtra(EXTRA_CHAPTER_SEQ, 1).coerceAtLeast(1)
        val bookName = intent.getStringExtra(EXTRA_BOOK_NAME) ?: ""
        val authorName = intent.getStringExtra(EXTRA_AUTHOR_NAME) ?: ""
        findViewById<TextView>(R.id.tv_ai_read_title).text = "《$bookName》 $authorName"

        val chapters = ArrayList<ChapterSummaryBean>()
        for (seq in 1..chapterSeq) {
            val chapter = ChapterSummaryBean()
            chapter.bookId = bookExtId
            chapter.bookExtId = bookExtId
            chapter.chapterSeq = seq
            chapter.title = "第${seq}章"
            chapters.add(chapter)
        }
        val render = RenderConfigFactory()

        readList = findViewById(R.id.ai_read_list)
        readList.layoutManager = LinearLayoutManager(this)
        readList.setPadding(render.paddingLeft, 0, render.paddingRight, 0)
        val readAdapter = AiReadAdapter(this, chapters)
        readAdapter.setTextColor(render.fontColor)
        readList.adapter = readAdapter
        readList.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                val summary = view.findViewById<TextView>(R.id.tv_summary)
                summary.setOnLongClickListener { showHighlightMenu(summary, bookExtId, bookName) }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })

        val catalogue = findViewById<RecyclerView>(R.id.ai_read_catalogue)
        catalogue.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        catalogueAdapter = AICatalogueAdapter(this, chapters)
        catalogueAdapter.setTextColor2(render.fontColor)
        catalogueAdapter.dimUnselected = true
        catalogueAdapter.listener = object : AICatalogueAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                scrollToChapter(position)
            }
        }
        catalogue.adapter = catalogueAdapter
        scrollToChapter(chapters.size - 1)
    }

    /**
     * A long press on a chapter's summary selects it and opens the AI selection menu over it:
     * line, colours (of a marked summary), erase, copy.
     */
    private fun showHighlightMenu(summary: TextView, bookExtId: String, bookName: String): Boolean {
        val text = summary.text.toString()
        if (text.isEmpty()) {
            return false
        }
        if (summary.text !is Spannable) {
            summary.setText(SpannableString(text), TextView.BufferType.SPANNABLE)
        }
        val page = summary.text as Spannable
        val window = WindowAIReadHighlight(this, false, bookExtId, bookName, true, null, false, false, false)
        window.setDictText(text, null, false)
        // a marked summary offers its colours and the eraser
        val colours = page.getSpans(0, page.length, BackgroundColorSpan::class.java)
        window.setShowRubber(colours.isNotEmpty() || page.getSpans(0, page.length, UnderlineSpan::class.java).isNotEmpty())
        if (colours.isNotEmpty()) {
            window.setPaintColor(colours[0].backgroundColor)
        }
        window.setListener(object : WindowAIReadHighlight.OnNewHighlightClickListener {
            override fun onClick(menuId: Int, selectedText: String?) {
                if (menuId == WindowAIReadHighlight.OnHighlightClickListener.MENU_ID_RUBBER) {
                    page.getSpans(0, page.length, Any::class.java).forEach { page.removeSpan(it) }
                } else if (menuId == WindowAIReadHighlight.OnHighlightClickListener.MENU_ID_COPY) {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("summary", selectedText))
                    APP.showToast(R.string.high_line_copied)
                }
                windowControl.dismiss(WINDOW_HIGHLIGHT)
            }

            override fun onHighLightLineClick(menuId: Int, notes: ChapterAINotesBean?) {
                val color = when (menuId) {
                    WindowAIReadHighlight.OnHighlightClickListener.MENU_ID_COLOR_ORGANGE -> -945548
                    WindowAIReadHighlight.OnHighlightClickListener.MENU_ID_COLOR_GREEN -> -10571412
                    WindowAIReadHighlight.OnHighlightClickListener.MENU_ID_COLOR_BLUE -> -10115858
                    WindowAIReadHighlight.OnHighlightClickListener.MENU_ID_COLOR_PURPLE -> -5466645
                    else -> 0
                }
                if (color != 0) {
                    page.getSpans(0, page.length, BackgroundColorSpan::class.java).forEach { page.removeSpan(it) }
                    page.setSpan(BackgroundColorSpan(color), 0, page.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else if (menuId == WindowAIReadHighlight.OnHighlightClickListener.MENU_ID_COLOR_LINE) {
                    page.setSpan(UnderlineSpan(), 0, page.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                windowControl.dismiss(WINDOW_HIGHLIGHT)
            }
        })
        window.build(0)
        windowControl.show(WINDOW_HIGHLIGHT, window)
        window.setParams()
        return true
    }

    private fun scrollToChapter(position: Int) {
        catalogueAdapter.selectedPosition = position
        catalogueAdapter.notifyDataSetChanged()
        val scroller = ActivityAIReadSmoothScroller(this)
        scroller.targetPosition = position
        readList.layoutManager?.startSmoothScroll(scroller)
    }

    companion object {
        private const val WINDOW_HIGHLIGHT = 1
        const val EXTRA_BOOK_EXT_ID = "bookExtId"
        const val EXTRA_CHAPTER_SEQ = "chapterSeq"
        const val EXTRA_BOOK_NAME = "bookName"
        const val EXTRA_AUTHOR_NAME = "authorName"
        const val EXTRA_ENC_STR = "encStr"

        fun start(context: Context?, bookExtId: String?, chapterSeq: Int, bookName: String?, authorName: String?, encStr: String?) {
            if (context == null) {
                return
            }
            val intent = Intent(context, ActivityAIRead::class.java)
            intent.putExtra(EXTRA_BOOK_EXT_ID, bookExtId)
            intent.putExtra(EXTRA_CHAPTER_SEQ, chapterSeq)
            intent.putExtra(EXTRA_BOOK_NAME, bookName)
            intent.putExtra(EXTRA_AUTHOR_NAME, authorName)
            intent.putExtra(EXTRA_ENC_STR, encStr)
            context.startActivity(intent)
        }
    }
}
