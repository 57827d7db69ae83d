/*
 * Renders a book summary as a shareable card and turns it into an image. bindBook fills in the
 * title and a QR code for the book link, setSummaryData feeds grouped summary items to the list,
 * and setExpanded sizes the card for on-screen display. captureBitmap lays the view out tall
 * enough for the whole list, capped at three screen heights, then draws it into a bitmap and keeps
 * it. Data should therefore be set before the first capture. The view never handles touches.
 */
package com.torbedor.iReader.Platform.Share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellelor.xingmei.R
import com.torbedor.iReader.app.PATH
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.BitmapUtil
import com.torbedor.iReader.tools.QrBitmapUtil
import com.torbedor.iReader.tools.Util
import com.torbedor.iReader.ui.adapter.BookSummaryAdapter
import qrcode.DrawConstants
import util.DensityUtil

class BookSummaryShareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /**
     * Created on first use, which comes after init has inflated the layout, so the lookup finds
     * the list. The adapter set here is the one setSummaryData casts to.
     */
    private val rvContent: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.rv_content).apply {
            addItemDecoration(DividerItemDecoration(this@BookSummaryShareView.context, DividerItemDecoration.VERTICAL).apply {
                setDrawable(this@BookSummaryShareView.resources.getDrawable(R.drawable.divider_line_16))
            })
            layoutManager = LinearLayoutManager(this@BookSummaryShareView.context)
            adapter = BookSummaryShareAdapter(this@BookSummaryShareView.context)
        }
    }
    private var expanded = false
    private var qrCodeView: ImageView? = null
    private var titleView: TextView? = null
    private var contentLayout: FrameLayout? = null

    /**
     * Filled by drawToBitmap and not cleared anywhere here, so every captureBitmap after the first
     * returns that first image even if the data has changed.
     */
    private var cachedBitmap: Bitmap? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_book_summary_share, this, true)
        qrCodeView = findViewById<ImageView>(R.id.img_qrcode)
        titleView = findViewById<TextView>(com.torbedor.ui.R.id.tv_title)
        contentLayout = findViewById<FrameLayout>(R.id.layout_content)
        setBackgroundResource(R.drawable.bg_ai_book_summary_share)
    }

    /**
     * Draws the view as it is currently measured and laid out, so it must follow the measure and
     * layout calls in captureBitmap.
     */
    private fun drawToBitmap(width: Int, height: Int): Bitmap {
        cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(cachedBitmap!!)
        draw(canvas)
        return cachedBitmap!!
    }

    /**
     * 获取分享图片
     * 最大高度，为手机屏幕高 * 3
     * 内容高不超过最大高度时取recyclerView内容高，否则取最大高度
     */
    fun captureBitmap(): Bitmap {
        if (cachedBitmap != null) {
            return cachedBitmap!!
        }

        // This is the full scrollable height of the list, not just the visible part. On a 2000 px
        // screen the cap is 6000 px: content of 4500 px is kept as is, and 8000 px is cut to 6000.
        var contentHeight = rvContent.computeVerticalScrollRange()
        val displayHeight = PluginRely.getDisplayHeight()
        val displayWidth = PluginRely.getDisplayWidth()

        // 最大为屏幕高度3倍，超出的内容进行截取
        val maxContentHeight = displayHeight * 3
        if (contentHeight > maxContentHeight) {
            contentHeight = maxContentHeight
        }

        // Stretching the root to the content height lets the list lay out all its rows instead of
        // only those that fit on screen.
        val root = findViewById<LinearLayout>(R.id.layout_root)
        val params = root.layoutParams
        params.height = contentHeight
        root.layoutParams = params

        // The width is fixed to the screen width. The measured height may come out smaller than
        // contentHeight, but the bitmap below is still made contentHeight tall.
        measure(
            MeasureSpec.makeMeasureSpec(displayWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST)
        )
        layout(0, 0, measuredWidth, measuredHeight)

        val bitmap = drawToBitmap(displayWidth, contentHeight)
        // After the capture the root is set to the full display height. The bitmap is already
        // drawn, so this only affects the on-screen layout.
        params.height = displayHeight
        root.layoutParams = params
        return bitmap
    }

    fun isExpanded(): Boolean = expanded

    /**
     * Returning false without calling super means neither this view nor its children react to
     * touches, and the event is left to the views behind it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    /**
     * Each inner list is one group of items. The cast holds because rvContent always installs a
     * BookSummaryShareAdapter.
     */
    fun setSummaryData(dataList: List<List<BookSummaryAdapter.SummaryItem>>) {
        (rvContent.getAdapter() as BookSummaryShareAdapter).setDataList(dataList)
    }

    fun bindBook(messageReqBook: MessageReqBook) {
        titleView?.text = messageReqBook.mBookName

        val linkURL = messageReqBook.mLinkURL
        val centerBit2 = BitmapFactory.decodeResource(resources, R.drawable.icon)
        val c = context.resources.getColor(com.torbedor.ui.R.color.item_h1_text_color)
        // Builds a 50 dp square QR code for the link in white and the theme text color, with the
        // app icon in the middle. The cache path is keyed by the link's hash, or by the current
        // time when the link is empty, so empty links get a fresh name.
        val wxQR2 = QrBitmapUtil.createQrCode(
            linkURL, Util.dipToPixel2(50), Util.dipToPixel2(50), Color.WHITE, c, centerBit2,
            PATH.getCacheDir() + if (!TextUtils.isEmpty(linkURL)) linkURL.hashCode() else System.currentTimeMillis(),
            DrawConstants.H, Util.dipToPixel2(2)
        )
        val combineQRCodes2 = BitmapUtil.toRoundCorner(wxQR2, Util.dipToPixel2(2))
        // The rounded copy is shown only if it is not recycled; otherwise the image view keeps
        // whatever it showed before.
        if (!BitmapUtil.isRecycled(combineQRCodes2))
            qrCodeView?.setImageBitmap(combineQRCodes2)
    }

    /**
     * Expanding sets the root to 72 percent of the screen height, so 2000 px becomes 1440 px.
     * Collapsing only clears the flag and leaves the height as it was.
     */
    fun setExpanded(ex: Boolean) {
        if (ex) {
            val height = PluginRely.getDisplayHeight()
            val root = findViewById<LinearLayout>(R.id.layout_root)
            val params = root.layoutParams
            // 计算新的高度 = height * (72 / 100)，72 是百分比值，100 是原始值的基准
            params.height = (height * .72).toInt()
            root.layoutParams = params
        }
        expanded = ex
    }


    /**
     * A share-styled summary adapter that overrides the view builders of BookSummaryAdapter, so
     * the text and cards use the share card's colors and spacing.
     */
    inner class BookSummaryShareAdapter(context: Context) : BookSummaryAdapter(context) {
        override fun createContentView(content: String, itemView: LinearLayout, type: Int): View {
            val inflate: View =
                getInflater().inflate(R.layout.item_book_summary_share, itemView, false)
            val contentView = inflate.findViewById<TextView>(R.id.tv_content)
            val topLine: View = inflate.findViewById(R.id.line_top)
            val bottomLine: View = inflate.findViewById(R.id.line_bottom)
            // type picks the divider lines and padding. 0 shows only the bottom line, with no top
            // padding and 16 dp below. 2 shows only the top line and keeps the existing padding. 3
            // hides both lines and leaves the padding alone. Any other value shows both lines with
            // 16 dp below.
            when (type) {
                0 -> {
                    topLine.visibility = View.GONE
                    bottomLine.visibility = View.VISIBLE
                    contentView.setPadding(
                        contentView.paddingLeft,
                        0,
                        contentView.paddingRight,
                        Util.dipToPixel2(this@BookSummaryShareView.context, 16)
                    )
                }

                2 -> {
                    topLine.visibility = View.VISIBLE
                    bottomLine.visibility = View.GONE
                    contentView.setPadding(
                        contentView.paddingLeft,
                        contentView.paddingTop,
                        contentView.paddingRight, contentView.paddingBottom
                    )
                }

                3 -> {
                    topLine.visibility = View.GONE
                    bottomLine.visibility = View.GONE

                }

                else -> {
                    topLine.visibility = View.VISIBLE
                    bottomLine.visibility = View.VISIBLE
                    contentView.setPadding(
                        contentView.paddingLeft,
                        contentView.paddingTop,
                        contentView.paddingRight,
                        Util.dipToPixel2(this@BookSummaryShareView.context, 16)
                    )
                }
            }
            contentView.text = content
            return inflate
        }

        /**
         * Each group is a vertical card with its own background, an 8 dp gap below it and 12 dp of
         * padding at the top and bottom.
         */
        override fun createItemLayout(): LinearLayout {
            val layout = LinearLayout(this@BookSummaryShareView.context)
            layout.background =
                this@BookSummaryShareView.context.resources.getDrawable(R.drawable.bg_book_summary_share)
            val layoutParams: ViewGroup.LayoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            (layoutParams as LayoutParams).bottomMargin = Util.dipToPixel2(8)
            layout.layoutParams = layoutParams

            layout.orientation = LinearLayout.VERTICAL
            layout.setPadding(
                Util.dipToPixel2(0),
                Util.dipToPixel2(12),
                Util.dipToPixel2(0),
                Util.dipToPixel2(12)
            )
            return layout
        }

        /**
         * Subtitles are 14 sp with fake bold on the paint and 8 dp of space below. Small subtitles
         * use 12 sp and the same color, without bold.
         */
        override fun createSubTitleView(subTitle: String, itemView: LinearLayout): View {
            val textView = TextView(this@BookSummaryShareView.context)
            textView.setPadding(
                0, 0, 0,
                DensityUtil.dpToPx(this@BookSummaryShareView.context, 8f)
            )
            textView.text = subTitle
            textView.paint.isFakeBoldText = true
            textView.textSize = 14f
            textView.setTextColor(this@BookSummaryShareView.context.resources.getColor(R.color.color_A6FFFFFF))

            return textView
        }

        override fun createSmallSubTitleView(
            subTitle: String,
            itemView: LinearLayout
        ): View {
            val textView: TextView =
                TextView(this@BookSummaryShareView.context)
            textView.setPadding(
                0, 0, 0,
                DensityUtil.dpToPx(this@BookSummaryShareView.context, 8f)
            )
            textView.text = subTitle
            textView.textSize = 12f
            textView.setTextColor(this@BookSummaryShareView.context.resources.getColor(R.color.color_A6FFFFFF))
            return textView

        }

        /**
         * Titles are the largest text, 16 sp bold white, with the same 8 dp gap below.
         */
        public override fun createTitleView(
            title: String,
            itemView: LinearLayout
        ): View {
            val textView: TextView =
                TextView(this@BookSummaryShareView.context)
            textView.setPadding(
                0, 0, 0,
                DensityUtil.dpToPx(this@BookSummaryShareView.context, 8f)
            )
            textView.text = title
            textView.textSize = 16f
            textView.typeface = Typeface.DEFAULT_BOLD
            textView.setTextColor(this@BookSummaryShareView.context.resources.getColor(com.kwad.sdk.R.color.white))
            return textView
        }

        /**
         * A null data list counts as empty rather than failing.
         */
        override fun getItemCount(): Int {
            return getDataList()?.size ?: 0
        }

        /**
         * Every position gets the same type from getSummaryType, so all rows share one view type.
         */
        override fun getItemViewType(position: Int): Int {
            val type = getSummaryType()
            return type
        }

        /**
         * Rows start as empty full-width vertical containers with 8 dp of padding above and below.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val layout = LinearLayout(this@BookSummaryShareView.context)
            layout.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            layout.orientation = LinearLayout.VERTICAL
            layout.setPadding(
                0, DensityUtil.dpToPx(this@BookSummaryShareView.context, 8f), 0,
                DensityUtil.dpToPx(this@BookSummaryShareView.context, 8f)
            )
            return ViewHolder(layout)
        }
    }
}
