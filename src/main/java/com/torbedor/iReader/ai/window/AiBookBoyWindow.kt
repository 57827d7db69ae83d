/*
 * Hosts the AI book companion fragment in a semi-transparent bottom window. Construction inflates
 * the root layout and creates the fragment from the book, chapter and mode arguments. It sizes the
 * panel from screen metrics, commits the fragment into the chat frame, and attaches the panel
 * through addButtom. Closing is handed to the fragment instead of running directly.
 */
package com.torbedor.iReader.ai.window

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.vellelor.xingmei.R
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel
import com.torbedor.iReader.ai.bookboy.AIBookBoyFragment
import com.torbedor.iReader.ai.view.AiRootLayout
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.Util
import com.torbedor.iReader.ui.window.WindowBase

/**
 * isBookMode, bookName and chapterIndex go unchanged to the fragment factory; bookData only
 * supplies the book id.
 */
class AiBookBoyWindow @JvmOverloads constructor(
    context: Context,
    fragmentManager: FragmentManager,
    private val isBookMode: Boolean,
    private val bookName: String?,
    private val chapterIndex: Int?,
    private val bookData: BookModel?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WindowBase(context, attrs, defStyleAttr) {

    private var rootLayout: AiRootLayout? = null
    private var bookBoyFragment: AIBookBoyFragment? = null
    private var transaction: FragmentTransaction? = null
    private var closeButton: ImageView? = null

    init {
        rootLayout = layoutInflater.inflate(R.layout.window_ai_book_boy_layout, null) as AiRootLayout?

        rootLayout?.apply{
            setBackgroundColor(Color.TRANSPARENT)

            // When bookData or its book item is null, the safe-call chain yields null, and
            // toString turns that into the text "null" as the id.
            bookBoyFragment = AIBookBoyFragment.factory.create(bookData?.getBookItem()?.mBookID.toString(),chapterIndex,bookName, isBookMode)

            transaction = fragmentManager.beginTransaction()

            // 计算窗口高度
            val screenHeight = if (APP.isScreenPortrait) {
                PluginRely.getDisplayHeight()
            } else {
                PluginRely.getDisplayWidth()
            }

            val statusBarHeight: Int = Util.getStatusBarHeight()
            val navigationBarHeight: Int = Util.getNavigationBarHeight(context)

            // Bar heights are added on top of the display size. For example, in portrait 2000 + 80
            // + 120 = 2200 gives a panel of 1870 pixels.
            val total_height =
                screenHeight + statusBarHeight + navigationBarHeight

            // 窗口高度：竖屏为总高度的85%，横屏为90%
            val param = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (total_height * if (APP.isScreenPortrait) 0.85f else 0.90f).toInt(),
            )
            layoutParams = param
            transaction?.replace(R.id.frame_chat, bookBoyFragment!!)
            // commit only schedules the replace, so the fragment is not yet attached when the
            // constructor returns.
            transaction?.commit();
            // 设置关闭按钮点击事件
            closeButton = findViewById(R.id.iv_close)
            closeButton?.setOnClickListener { onCloseClicked(it) }
        }

        // 设置背景
        setBackgroundColor(Color.parseColor("#99000000")) // 半透明黑色背景
        // 设置底部背景
        setButtomBackground(R.color.transparent)
        addButtom(rootLayout)
    }

    /**
     * The base close runs only when the fragment invokes the action it is given; if
     * bookBoyFragment is null, nothing happens and the window stays open.
     */
    override fun close(){
        bookBoyFragment?.setCloseAction {
            super.close()
        }
    }

    private fun onCloseClicked(view: View) {
        close()
    }
}
