/*
 * Shows one recommended book as a shelf card, with a cover and a name taken from a list of beans,
 * and rotates it every four seconds through a self-posting Runnable. setBookData fills the list
 * and schedules rotation. Each tick places a copy of the card tagged "dismissView" over the shelf
 * head parent, animates it through BookShelfHelper and advances currentIndex, which is always read
 * modulo the list size. The host list forwards onScroll and onScrollStateChanged, so rotation
 * stops when the card scrolls away and restarts when scrolling settles with the card mostly
 * visible. Closing opens a dialog, and either of its choices clears the data and reloads the
 * shelf.
 */
package com.torbedor.iReader.bookshelf.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.main.ShelfDataManager
import app.main.ShelfRecommend

import com.vellelor.xingmei.R
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util
import com.torbedor.iReader.ui.view.widget.TipToast
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog

class RecommendBookView : RelativeLayout {

    private val tag = "RecommendCardView"
    private var contentView: View
    private var coverView: ImageView? = null
    private var nameView: TextView? = null
    private val closeView: ImageView
    private val coverTopView: View
    private var adapter: RecommendGridAdapter? = null
    /**
     * Holds this view's own copy of the beans. setBookData refills it and clearRecommend empties
     * it, and an empty list ends the SwitchTask chain.
     */
    private val bookData = ArrayList<ShelfRecommend.ShelfRecommendBean>()
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so
     * switchTask and the tip removal run on that thread.
     */
    private val handler = Handler()
    private val switchTask = SwitchTask()
    var shelfFragment: BookShelfFragment? = null
    private var dialog: ZYDialog? = null

    /**
     * Grows with every switch and is never reset. Each read takes it modulo bookData.size, so
     * index 7 with 3 books shows book 1.
     */
    private var currentIndex = 0

    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)

    /**
     * Only this constructor sets adapter. Without an adapter, the close click below shows no
     * dialog, because null == false is false.
     */
    constructor(
        context: Context, adapterGridList: RecommendGridAdapter
    ) : this(context) {
        this.adapter = adapterGridList
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Inflating with this as root attaches the layout's children to this view and returns
        // this, so contentView is the card itself.
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_recommand_book_view, this)
        contentView = rootView
        coverView = rootView.findViewById<ImageView>(R.id.iv_book_cover)
        nameView = rootView.findViewById<TextView>(R.id.tv_book_name)
        val hanSansSCBold = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        nameView?.typeface = hanSansSCBold
        nameView?.visibility = VISIBLE
        closeView = rootView.findViewById<ImageView>(R.id.img_close)
        closeView.setOnClickListener {
            if (adapter?.recommendInitialized == false) {
                BookShelfStats.reportCloseClicked()
                showDialog()
            }
        }
        coverTopView = rootView.findViewById<View>(R.id.book_cover_top)
        coverTopView.setOnClickListener {
            TipToast.show("推荐书籍不可编辑")
        }
        coverView?.setOnClickListener {
            // Ignores clicks that PluginRely reports as quick within 500, clicks during a cover
            // switch, and clicks when there is no data.
            if (PluginRely.inQuickClick(500).not() && isAnimating.not() && bookData.isNotEmpty()) {
                val bean = bookData[currentIndex % bookData.size]
                BookShelfHelper.openBook(bean)
            }
        }
    }

    private fun showDialog() {
        // The dialog is built lazily once and reused, and both of its callbacks run the same
        // steps.
        if (dialog == null) {
            dialog = BookShelfHelper.createCloseDialog(context, {
                showClosedTip()
                clearRecommend()
            }, {
                showClosedTip()
                clearRecommend()
            })
        }

        val dialog = dialog!!
        // Not shown again while already visible or while a cover switch is running.
        if (dialog.isShowing.not() && isAnimating.not()) {
            dialog.show()
            BookShelfStats.reportDialogShown()
        }
    }

    /**
     * Builds a centred white tip and adds it full size to the FrameLayoutWithListener that holds
     * the shelf head parent, then removes it after 5000 ms. If the context is not an Activity or
     * that parent is not found, no tip appears.
     */
    private fun showClosedTip() {
        val context = context
        val rootView = RelativeLayout(context)
        val container = TextView(context)
        container.text = "已关闭推荐书籍\n可在「我的-设置-书架推书」开启"
        container.gravity = Gravity.CENTER
        container.setLineSpacing(0f, 1.2f)
        val lr = Util.dipToPixel2(16)
        val tb = Util.dipToPixel2(8)
        container.setPadding(lr, tb, lr, tb)
        container.background = context.getDrawable(R.drawable.bg_recommend_close_tip)
        container.setTextColor(Color.WHITE)
        container.textSize = 14f
        val layoutParams = RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        layoutParams.topMargin = Util.dipToPixel2(10)
        rootView.addView(container, layoutParams)
        if (rootView.parent != null) {
            (rootView.parent as ViewGroup).removeView(rootView)
        }
        var handlerParent: FrameLayoutWithListener? = null
        if (context is Activity) {
            handlerParent =
                (context.window?.decorView?.findViewById<ViewShelfHeadParent>(R.id.bookshelf_view_shelf_head_parent))?.parent as? FrameLayoutWithListener
        }
        handlerParent?.let {
            it.addView(
                rootView, RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                )
            )
            // stopChangeAnimation removes only switchTask, so this removal still runs after
            // rotation stops.
            handler.postDelayed({
                it.removeView(rootView)
            }, 5000)
        }
    }

    // Switches the shown recommended book every 4 seconds while data is present.
    private inner class SwitchTask : Runnable {
        /**
         * Reposts itself every 4000 ms only while data exists. In editing mode runChangeAnimation
         * returns early, but the chain keeps ticking.
         */
        override fun run() {
            if (bookData.isNotEmpty()) {
                runChangeAnimation()
                handler.postDelayed(this, 4000)
            }
        }

    }

    private fun runChangeAnimation() {
        // A visible coverTopView means editing mode, as set by setEditing.
        if (coverTopView.visibility == VISIBLE || bookData.isEmpty()) {
            LOG.D(tag, "resumeChangeAnimation: 编辑状态，无切书封换动画")
            return
        }

        // Makes sure the overlay exists and shows the current cover before the index moves on.
        showDismissBookView()
        BookShelfHelper.prepareCardView(contentView)
        dismissView?.let {
            // The first callback sets isAnimating, increments currentIndex and loads the next
            // cover and name into the card. The second clears the flag and hides the overlay.
            BookShelfHelper.animateCoverSwitch(it, {
                isAnimating = true
                currentIndex += 1
                coverView?.let{ v ->
                    BookShelfHelper.loadCover(v, bookData[currentIndex % bookData.size].picUrl)
                }
                nameView?.text = bookData[currentIndex % bookData.size].bookName
            }) {
                isAnimating = false
                dismissView?.visibility = GONE
            }
        }
    }

    private fun withShelfHeadParent(function: (ViewShelfHeadParent?) -> Unit) {
        val context = context
        var parent: ViewShelfHeadParent? = null
        if (context is Activity) {
            parent = context.window?.decorView?.findViewById<ViewShelfHeadParent>(R.id.bookshelf_view_shelf_head_parent)
        }
        function(parent)
    }

    /**
     * While true, cover clicks and the close dialog are blocked.
     */
    private var isAnimating = false

    // Copy of the current cover placed over the shelf head, tagged "dismissView", used by the switch animation.
    private var dismissView: View? = null
    /**
     * Reuses a view tagged "dismissView" under the shelf head parent if one exists. Otherwise it
     * inflates a new card, tags it, and places it at the grid shelf's left padding, with its top
     * at paddingTop + grid topMargin − topMarginOffset. For example, 20 + 100 − 30 gives 90.
     */
    private fun showDismissBookView() {
        if (bookData.isEmpty()) {
            return
        }
        val context = context
        var parent: ViewShelfHeadParent? = null
        if (context is Activity) {
            parent = context.window?.decorView?.findViewById<ViewShelfHeadParent>(R.id.bookshelf_view_shelf_head_parent)
        }
        val dismissView = parent?.findViewWithTag<View>("dismissView")
        if (dismissView != null) {
            adjustDismissBookSize()
            dismissView.findViewById<ImageView>(R.id.iv_book_cover)?.let {
                BookShelfHelper.loadCover(it, bookData[currentIndex % bookData.size].picUrl)
            }
            this.dismissView = dismissView
            this.dismissView?.visibility = VISIBLE
            return
        }
        // Inflated without a root, so the card stays detached unless the parent and the grid shelf
        // are both found.
        this.dismissView = LayoutInflater.from(context).inflate(R.layout.layout_recommand_book_view, null)
        this.dismissView?.tag = "dismissView"
        this.dismissView?.findViewById<ImageView>(R.id.iv_book_cover)?.let {
            BookShelfHelper.loadCover(it, bookData[currentIndex % bookData.size].picUrl)
        }
        if (parent != null) {
            val gridShelf = parent.findViewById<ViewGridBookShelf>(R.id.bookshelf_view_grid_shelf)
            gridShelf?.let {
                val layoutParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                layoutParams.leftMargin = it.paddingLeft
                layoutParams.topMargin = it.paddingTop + (it.layoutParams as FrameLayout.LayoutParams).topMargin - topMarginOffset
                LOG.D(tag, "initDismissBookView: top: ${it.paddingTop} -- left: ${it.paddingLeft}")
                parent.addView(this.dismissView, layoutParams)
                // Sizing must follow addView, because adjustDismissBookSize looks the overlay up
                // by its tag inside the parent.
                adjustDismissBookSize()
            }
        }
    }

    /**
     * An empty list is ignored and the previous data stays. currentIndex is kept, so a new list
     * starts at currentIndex % newSize.
     */
    fun setBookData(bookData: ArrayList<ShelfRecommend.ShelfRecommendBean>) {
        if (bookData.isEmpty()) {
            return
        }
        this.bookData.clear()
        this.bookData.addAll(bookData)
        if (this.bookData.isEmpty()) {
            return
        }
        coverView?.let {
            BookShelfHelper.loadCover(it, this.bookData[currentIndex % this.bookData.size].picUrl)
        }
        nameView?.text = this.bookData[currentIndex % this.bookData.size].bookName

        // Removing before posting keeps a single pending tick, however often this is called.
        handler.removeCallbacks(switchTask)
        handler.postDelayed(switchTask, 4000)
    }

    /**
     * Editing disables the close and cover clicks and shows coverTopView. That overlay answers
     * clicks with a toast and makes both runChangeAnimation and startChangeAnimation skip
     * rotation. The name turns to black at alpha 0x59.
     */
    fun setEditing(editing: Boolean) {
        closeView.isClickable = !editing
        coverView?.isClickable = !editing
        if (editing) {
            nameView?.setTextColor(Color.parseColor("#59000000"))
            coverTopView.visibility = View.VISIBLE
        } else {
            nameView?.setTextColor(Color.parseColor("#FF000000"))
            coverTopView.visibility = View.GONE
        }
    }

    /**
     * Hides the overlay and cancels the pending tick. startChangeAnimation or setBookData posts a
     * new one.
     */
    fun stopChangeAnimation() {
        dismissView?.visibility = GONE
        handler.removeCallbacks(switchTask)
        LOG.D(tag, "stopChangeAnimation: 停止书封切换动画")
    }

    /**
     * Copies sizes from BookImageView's shared values. The outer height comes from savedItemHeight
     * only when it is not -1, and the cover root and the image take imageHeight by imageWidth.
     */
    fun adjustDismissBookSize() {
        val context = context
        var parent: ViewShelfHeadParent? = null
        if (context is Activity) {
            parent = context.window?.decorView?.findViewById<ViewShelfHeadParent>(R.id.bookshelf_view_shelf_head_parent)
        }
        val dismissView = parent?.findViewWithTag<View>("dismissView")
        dismissView?.let {
            val itemLayoutParams = it.layoutParams
            if (itemLayoutParams != null) {
                val savedItemHeight = BookImageView.savedItemHeight
                if (savedItemHeight != -1) {
                    itemLayoutParams.height = savedItemHeight
                    itemLayoutParams.width = BookImageView.imageWidth
                    it.layoutParams = itemLayoutParams
                }
            }
            it.findViewById<RelativeLayout>(R.id.iv_book_cover_root)?.let { frameLayoutRoot ->
                val frameRootLayoutParams = frameLayoutRoot.layoutParams
                if (frameRootLayoutParams != null) {
                    frameRootLayoutParams.height = BookImageView.imageHeight
                    frameRootLayoutParams.width = BookImageView.imageWidth
                    frameLayoutRoot.layoutParams = frameRootLayoutParams
                }
            }
            it.findViewById<ImageView>(R.id.iv_book_cover)?.let { cover ->
                val coverLayoutParams = cover.layoutParams
                if (coverLayoutParams != null) {
                    coverLayoutParams.height = BookImageView.imageHeight
                    coverLayoutParams.width = BookImageView.imageWidth
                    cover.layoutParams = coverLayoutParams
                }
            }
            it.requestLayout()
        }
    }

    /**
     * Emptying bookData ends rotation. The shared cache is then cleared and reloaded, and the
     * adapter and shelf are refreshed.
     */
    private fun clearRecommend() {
        bookData.clear()
        ShelfDataManager.getInstance().clearRecommendCache()
        ShelfDataManager.getInstance().reloadRecommend()
        adapter?.notifyDataSetChanged()
        shelfFragment?.reloadBookShelf(true)
    }

    private var topMarginOffset = 0

    /**
     * When this card is the first child, offset = paddingTop − top. For example, padding 20 and
     * top −40 give 60, which stops rotation. Any other first child also stops it.
     */
    fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        val firstChild = view.getChildAt(0)
        LOG.D(tag, "onScroll: $firstChild")
        if (firstChild is RecommendBookView) {
            val offset = view.paddingTop - firstChild.top
            LOG.D(tag, "onScroll: top offset: $offset")
            if (offset > 0) {
                stopChangeAnimation()
            }
        } else {
            stopChangeAnimation()
        }
    }

    fun onScrollStateChanged(view: AbsListView, state: Int) {
        when (state) {
            AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                val currentChild = view.getChildAt(0)
                if (currentChild is RecommendBookView) {
                    // Saved for startChangeAnimation's visibility test and for the overlay's top
                    // margin.
                    topMarginOffset = view.paddingTop - currentChild.top
                    LOG.D(tag, "onScrollStateChanged: mTopMarginOffset: $topMarginOffset")
                    startChangeAnimation()
                }
                // Refreshes the adapter when the first child's top lies below the second child's
                // top.
                if (currentChild != null && view.childCount > 1) {
                    val nextChild = view.getChildAt(1)
                    if (nextChild != null && currentChild.top > nextChild.top) {
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    fun startChangeAnimation() {
        LOG.D(tag, "resumeChangeAnimation: 开始书封切换动画， data size: ${bookData.size}")
        // Skips rotation when more than a third of the card is hidden. With a height of 300 the
        // limit is 100, so an offset of 120 returns here. A height below 3 disables the test.
        if ((measuredHeight > 0 && measuredHeight / 3 > 0 && topMarginOffset > measuredHeight / 3)) {
            LOG.D(tag, "resumeChangeAnimation: 推荐书显示不全，不切换书封")
            return
        }
        if (coverTopView.visibility == VISIBLE) {
            LOG.D(tag, "resumeChangeAnimation: 编辑状态，无切书封换动画")
            return
        }
        if (bookData.isNotEmpty()) {
            handler.removeCallbacks(switchTask)
            handler.postDelayed(switchTask, 4000)
        }
    }
}
