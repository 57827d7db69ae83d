package com.torbedor.iReader.ui.window

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import app.promo.TouFangApi
import com.torbedor.iReader.ui.fetcher.Model.TouFangBackConfirmBean.BodyBean.RecommendBookBean.RecommendBookItemBean
import com.torbedor.iReader.ui.view.newuserundertake.NewUserUndertakeUtil
import com.vellelor.xingmei.R

/**
 * Exit pop-up for promotion users: one recommended book with the opening of its first chapter.
 * A book whose chapter cannot be had is dropped and the next one tried; after the fourth failure
 * the empty view shows.
 */
class WindowTouFangRecommend(
    context: Context,
    books: List<RecommendBookItemBean>,
    private val onCloseListener: (AbsWindow) -> Unit
) : AbsWindow(context) {

    /** the books as the server sent them */
    val oraglelist: MutableList<RecommendBookItemBean> = ArrayList(books)
    /** the books still to be offered */
    val list: MutableList<RecommendBookItemBean> = ArrayList(books)
    var reTryCount = 0
    private val mRootView: View
    val con_has_data: View
    val con_no_data: View
    val txtContext: TextView
    private val txtBookName: TextView

    init {
        val mask = View(context)
        mask.id = R.id.id_back_confirm_bg
        mask.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        mask.setBackgroundColor(-0x80000000)
        addRoot(mask)
        mRootView = inflate(context, R.layout.toufang_recommend, null)
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        mRootView.layoutParams = params
        addRoot(mRootView)
        con_has_data = mRootView.findViewById(R.id.con_has_data)
        con_no_data = mRootView.findViewById(R.id.con_no_data)
        txtContext = mRootView.findViewById(R.id.txt_context)
        txtBookName = mRootView.findViewById(R.id.txt_book_name)
        mRootView.findViewById<View>(R.id.img_close).setOnClickListener { onCloseListener(this) }
        mRootView.findViewById<View>(R.id.txt_read_now).setOnClickListener {
            if (list.isNotEmpty()) {
                NewUserUndertakeUtil.openBookPageInternal(list[0].id.toString(), null, false)
            }
            onCloseListener(this)
        }
        bindRecommendData()
    }

    /**
     * Shows the first book still on offer and fetches the opening of its first chapter.
     */
    fun bindRecommendData() {
        if (list.isEmpty()) {
            con_has_data.visibility = View.GONE
            con_no_data.visibility = View.VISIBLE
            return
        }
        val book = list[0]
        con_has_data.visibility = View.VISIBLE
        con_no_data.visibility = View.GONE
        txtBookName.text = "《${book.name}》"
        txtContext.text = book.desc
        TouFangApi.fetchChapterContent(book.id.toString(), "1", { detail ->
            TouFangApi.fetchFirstChapterPreview(detail.body.chapter_url, WindowTouFangRecommendTextCallback(this))
        }, WindowTouFangRecommendRetryCallback(book, this), {
            con_has_data.visibility = View.GONE
            con_no_data.visibility = View.VISIBLE
        })
    }

    override fun contains(x: Float, y: Float): Boolean {
        return y > mRootView.top && y < mRootView.bottom
    }
}
