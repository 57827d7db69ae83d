package com.torbedor.iReader.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbedor.iReader.app.ui.ActivityBase
import com.torbedor.iReader.bean.ChapterSummaryResBean.ChapterSummaryBean
import com.torbedor.iReader.ui.adapter.AICatalogueAdapter
import com.torbedor.iReader.ui.adapter.AiReadAdapter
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

    private fun scrollToChapter(position: Int) {
        catalogueAdapter.selectedPosition = position
        catalogueAdapter.notifyDataSetChanged()
        val scroller = ActivityAIReadSmoothScroller(this)
        scroller.targetPosition = position
        readList.layoutManager?.startSmoothScroll(scroller)
    }

    companion object {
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
