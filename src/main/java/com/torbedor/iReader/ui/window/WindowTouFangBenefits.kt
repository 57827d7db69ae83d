/*
 * Shows a full-screen overlay that points the reader to a welfare page. It stacks a
 * half-transparent black backdrop and an inflated benefits layout. Its close and read-now buttons
 * each report an analytics event and then hand the window to the owner's callback. Every
 * constructor runs init, which adds both views and wires the buttons. The enter and exit
 * animations share one isAnimating flag, so a second animation cannot start while one is running.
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
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG

import analytics.AnalyticsEvent

class WindowTouFangBenefits : AbsWindow {

    /**
     * Set while an enter or exit animation runs; both animation methods return early while it is
     * true.
     */
    private var isAnimating = false
    /**
     * Receives this window and whether the close button was used (true) or the welfare page was
     * opened (false).
     */
    private lateinit var onCloseListener: (AbsWindow, Boolean) -> Unit
    private val sourceTag = "WindowTouFangRecommend"
    private lateinit var mRootView: ConstraintLayout
    private lateinit var imgClose: ImageView
    private lateinit var txtReadNow: TextView
    /**
     * Only this constructor assigns onCloseListener; the button handlers call it.
     */
    constructor(context: Context, onCloseListener: (AbsWindow, Boolean) -> Unit) : super(context) {
        this.onCloseListener = onCloseListener
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Needs mRootView to be inflated, which is why init calls it last.
     */
    private fun bindView(){
        imgClose = mRootView.findViewById(R.id.img_close)
        txtReadNow = mRootView.findViewById(R.id.txt_read_now)
        imgClose.setOnClickListener {

            onCloseClick(this,it)
        }
        txtReadNow.setOnClickListener {

            onReadNowClick(this,it)
        }
    }

    /**
     * Reports the close event before handing the window back with true.
     */
    private fun onCloseClick(
        owner: WindowTouFangBenefits,
        it: View
    ) {
        val items = arrayListOf<AnalyticsEvent>()
        items.add(
            AnalyticsEvent("关闭", "", "", "button")
        )
        AdListener.report("退出阅读器引导福利页", items)
        owner.onCloseListener(owner, true)
    }


    private fun onReadNowClick(
        owner: WindowTouFangBenefits,
        it: View
    ) {
        // A relative path, joined to PluginRely.URL_BASE_PHP to make the full address.
        val url = "/activity/welfareIreader.html?ca=Welfare.Index"
        LOG.D("NewTouFangPop", PluginRely.URL_BASE_PHP + url)

        val url_jump = PluginRely.URL_BASE_PHP + url
        val mCurrentActivity = PluginRely.getCurrActivity()
        // Opens the page from the current activity with request code 9001, after
        // PluginRely.appendURLParam has added its parameters.
        PluginRely.startActivityOrFragmentForResult(
            mCurrentActivity,
            PluginRely.appendURLParam(url_jump),
            null,
            9001,
            true
        )

        val items = arrayListOf<AnalyticsEvent>()
        items.add(
            AnalyticsEvent("去福利页领取", "", "", "button")
        )
        AdListener.report("退出阅读器引导福利页", items)

        // False lets the owner tell that the welfare page was opened, rather than that the window
        // was dismissed.
        owner.onCloseListener(owner, false)
    }

    /**
     * Hit-tests against the content layout's bounds in parent coordinates, and points on an edge
     * count as outside. For example, with left 0, top 100, width 720 and height 1000, y = 1100
     * returns false.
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
     * The backdrop is added first, so the content layout added after it draws on top.
     */
    fun init() {
        //半透明黑色遮罩
        val view = View(context)
        view.id = R.id.id_back_confirm_bg
        view.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        // The backdrop is black at half alpha.
        view.setBackgroundColor(-0x80000000)
        addRoot(view)
        mRootView = inflate(
            context,
            R.layout.toufang_special_benefits,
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
     * Ignored while any animation runs, and only mRootView is animated while the backdrop stays in
     * place. The listener comes from AbsWindow.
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
     * isAnimating is cleared only when this animation ends, so a close request made during entry
     * is dropped.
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
