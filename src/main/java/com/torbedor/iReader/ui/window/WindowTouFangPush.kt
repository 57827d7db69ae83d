/*
 * Shows a full-screen prompt to keep reading a named book. It stacks a half-transparent black
 * backdrop and an inflated push layout whose text shows the book name. The close and read-now
 * buttons both hand the window to the owner's callback and then report an analytics event. Every
 * constructor runs init, which builds the views and wires the buttons. The enter and exit
 * animations share one isAnimating flag, so they cannot overlap.
 */
package com.torbedor.iReader.ui.window

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.vellelor.iReader.ui.activity.toufang.AdListener
import com.vellelor.xingmei.R

import analytics.AnalyticsEvent

class WindowTouFangPush : AbsWindow {

    /**
     * True while an enter or exit animation runs; both animation methods return early while it is
     * set.
     */
    private var isAnimating = false
    /**
     * Receives only this window, so the owner cannot tell which button closed it.
     */
    private lateinit var onCloseListener: (AbsWindow) -> Unit
    /**
     * Empty unless the first constructor supplies a name, and it is read once when bindView fills
     * the text.
     */
    private var bookName: String = ""
    private lateinit var mRootView: ConstraintLayout
    private lateinit var imgClose: ImageView
    private lateinit var txtContext: TextView
    private lateinit var txtReadNow: TextView
    /**
     * Only this constructor sets the callback and book name, and it does so before init uses them.
     */
    constructor(context: Context,  BookName:String,onCloseListener: (AbsWindow) -> Unit) : super(context) {
        this.onCloseListener = onCloseListener
        this.bookName = BookName
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Runs after inflation, because every lookup goes through mRootView.
     */
    private fun bindView(){
        imgClose = mRootView.findViewById(R.id.img_close)
        txtReadNow = mRootView.findViewById(R.id.txt_read_now)
        txtContext = mRootView.findViewById(R.id.txt_context)
        // Puts the book name in title marks on a second line.
        txtContext.setText("继续阅读 \n 《${bookName}》")

        imgClose.setOnClickListener {

            onCloseClick(this,it)
        }
        txtReadNow.setOnClickListener {

            onConfirmClick(this,it)
        }
    }

    /**
     * Closes first, then reports the close event.
     */
    private fun onCloseClick(
        owner: WindowTouFangPush,
        it: View
    ) {
        owner.onCloseListener(owner)
        val items = arrayListOf<AnalyticsEvent>()
        items.add(AnalyticsEvent("关闭", "", "", "button"))
        AdListener.report("新人代金券领取弹窗", items)
    }

    /**
     * Closes the window the same way as close does, and differs only in the reported event.
     */
    private fun onConfirmClick(
        owner: WindowTouFangPush,
        it: View
    ) {
        owner.onCloseListener(owner)

        val items = arrayListOf<AnalyticsEvent>()
        items.add(AnalyticsEvent("确认", "", "", "button"))
        AdListener.report("新人代金券领取弹窗", items)
    }

    /**
     * A point counts only if it lies strictly inside the content layout's bounds. For example,
     * with left 0 and width 720, x = 720 returns false.
     */
    override fun contains(x: Float, y: Float): Boolean {
        val l: Int = mRootView.getLeft()
        val t: Int = mRootView.getTop()
        val r: Int = l + mRootView.getWidth()
        val b: Int = t + mRootView.height
        if (x > l && x < r && y > t && y < b) {
            return true
        }
        return false
    }

    /**
     * The backdrop is added before the content, so the content is drawn above it.
     */
    fun init() {
        //半透明黑色遮罩
        val view = View(context)
        view.id = R.id.id_back_confirm_bg
        view.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        view.setBackgroundColor(-0x80000000)
        addRoot(view)
        mRootView = inflate(
            context,
            R.layout.toufang_push,
            null
        ) as ConstraintLayout
        val laParam = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        mRootView.layoutParams = laParam
        addRoot(mRootView)
        bindView()
    }

    /**
     * Ignored while any animation is running. The listener, which comes from AbsWindow, decides
     * what happens when the exit ends.
     */
    override fun onCloseAnimation() {
        if (isAnimating) {
            return
        }
        val animation =
            AnimationUtils.loadAnimation(
                context,
                com.torbedor.ui.R.anim.options_panel_exit
            )
        if (animation != null) {
            isAnimating = true
            animation.duration = 200
            animation.setAnimationListener(mAnimationListener)
            mRootView.startAnimation(animation)
        }
    }

    /**
     * Sets isAnimating and clears it only when this animation ends, so a close during entry is
     * ignored.
     */
    override fun onEnterAnimation() {
        if (isAnimating) {
            return
        }
        @SuppressLint("ResourceType") val animation =
            AnimationUtils.loadAnimation(
                context,
                com.torbedor.ui.R.anim.options_panel_enter
            )
        if (animation != null) {
            isAnimating = true
            animation.duration = 200
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(arg0: Animation) {}
                override fun onAnimationRepeat(arg0: Animation) {}
                override fun onAnimationEnd(arg0: Animation) {
                    isAnimating = false
                }
            })
            mRootView.startAnimation(animation)
        }
    }


}
