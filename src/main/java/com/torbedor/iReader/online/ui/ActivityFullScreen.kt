/*
 * Shows a web page in a full-screen, bottom-gravity window built around fragment 0 of
 * coverFragmentManager, which must be a WebFragment. onCreate reads the URL from the intent,
 * routes the fragment's web view events through webViewEventListener and loads the page. The
 * activity closes on message 9200091, on the local BROADCAST_CLOSE_WEBVIEW broadcast, or on taps
 * on the frame, close or back views. On some web view events, updateViewByUrl reads the
 * isShowTitle and heightScale query parameters of the current URL. The companion methods then
 * measure the page's scroll height through JavaScript and move the web container's top margin to
 * fit it.
 */
package com.torbedor.iReader.online.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.vellelor.xingmei.R
import com.torbedor.iReader.Platform.Collection.behavior.BehaviorConfig
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.ui.FullScreenBar
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.LayoutConfig
import com.torbedor.iReader.tools.Util
import com.torbedor.iReader.ui.fragment.WebFragment
import mc.ReadSettings

open class ActivityFullScreen : ActivityOnline() {
    private var frameContainer: ViewGroup? = null
    private var titleBar: ViewGroup? = null
    private var webContainer: ViewGroup? = null
    private var titleView: TextView? = null
    private var backButton: View? = null
    private var closeButton: View? = null
    private var webView: CustomWebView? = null
    private var barHelper: FullScreenBar? = null
    private var startFrom: Int? = null
    private var parentPage: String? = null
    private var url: String? = null
    /**
     * Fraction of the screen's longer side that limits the content height; 0 means no scaling, and
     * an empty or unparsable heightScale also gives 0.
     */
    private var heightScale = 0f

    private var webEventListener: OnWebViewEventListener? = null
    private var webFragment: WebFragment? = null
    private var localBroadcastManager: LocalBroadcastManager? = null
    /**
     * Starts true and is only ever set to false, by the first URL without heightScale; after that,
     * no URL triggers a measurement for the rest of the activity's life.
     */
    private var needAdjustHeight = true

    /**
     * Returns true for the close message so super never sees it; every other message is passed on.
     */
    public override fun handleMessage(msg: Message): Boolean {
        var finishFull = false
        when (msg.what) {
            // 关闭全屏页面的消息
            9200091 -> {
                finishFull = true
                finish()
            }
            else -> {}
        }

        if (finishFull) {
            return true
        }

        return super.handleMessage(msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LayoutConfig.initWindow(window)
        super.onCreate(savedInstanceState)
        BehaviorConfig.extras?.putString("style", "全屏")
        url = intent.getStringExtra(URL)
        startFrom = intent.getIntExtra(START_FROM, 0)
        parentPage = intent.getStringExtra("parent_page")
        // Throws if fragment 0 is missing or is not a WebFragment.
        webFragment = coverFragmentManager.getFragmentByIndex(0) as WebFragment
        // The fragment's existing listener is kept before the web view is initialised with this
        // activity's listener, so events 0 and 6 can still be forwarded to it.
        webEventListener = webFragment?.getProgressWebView()?.getWebViewEventListener()
        webFragment?.run {
            getWebView().init(webViewEventListener)
            getTitleBar().visibility = View.GONE
            getProgressWebView().hideProgressBar()
        }
        ReadSettings.getInstance().setFullScreen(true)
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
        window.attributes = lp
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            window.elevation = 0f
        }
        // Touches outside the window do not close it; the frame's click listener decides that
        // instead.
        setFinishOnTouchOutside(false)
        // Assigned before loading, because getWebView() returns this field and the load would be
        // skipped while it is null.
        webView = webFragment?.getWebView()
        url?.let {
            getWebView()?.loadUrl(it)
        }
        registerCloseReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterCloseReceiver()
    }

    /**
     * Volume key presses are consumed here and never reach super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_VOLUME_UP == keyCode || KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun isSupportTranslucentBar(): Boolean {
        return true
    }

    override fun finish() {
        super.finish()
        // Runs right after super.finish, as an exit transition must, and slides the page out
        // downward with no enter animation.
        Util.overridePendingTransition(this, 0, R.anim.slide_out_bottom_500)
    }

    /**
     * Registered in onCreate and removed in onDestroy; it reacts only to BROADCAST_CLOSE_WEBVIEW,
     * the one action in its filter.
     */
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("BROADCAST_CLOSE_WEBVIEW" == intent.action) {
                LOG.D("ActivityReFee", "BROADCAST_CLOSE_WEBVIEW")
                finish()
            }
        }

    }

    private fun registerCloseReceiver() {
        val filter = IntentFilter()
        filter.addAction("BROADCAST_CLOSE_WEBVIEW")
        localBroadcastManager = LocalBroadcastManager.getInstance(APP.getAppContext())
        localBroadcastManager!!.registerReceiver(closeReceiver, filter)
    }

    private fun unregisterCloseReceiver() {
        localBroadcastManager?.unregisterReceiver(closeReceiver)
    }

    override fun initView() {
        setContentView(R.layout.activity_online_full_screen)
        frameContainer = findViewById<View>(R.id.online_frame) as ViewGroup
        frameContainer?.setBackgroundColor(resources.getColor(R.color.transparent))
        onlineLayout = findViewById<View>(R.id.web_fragment_id) as ViewGroup
        webContainer = findViewById<View>(R.id.online_view) as RelativeLayout
        titleBar = findViewById<View>(R.id.online_title) as ViewGroup
        titleView = findViewById(R.id.tv_order_title)
        frameContainer?.setOnClickListener(clickListener)
        // A null listener still makes the title bar clickable, so a tap on it is consumed there
        // instead of passing to a view underneath.
        titleBar?.setOnClickListener(null)
        closeButton = findViewById(R.id.online_fee_x)
        closeButton?.setOnClickListener(clickListener)
        backButton = findViewById(R.id.online_fee_back)
        backButton?.setOnClickListener(clickListener)
    }

    protected fun getWebView(): CustomWebView? {
        return webView
    }

    protected fun setWebView(webView: CustomWebView?) {
        this.webView = webView
    }

    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            // The frame, the close view and the back view all finish the activity; the back view
            // does not step back through the web history.
            R.id.online_fee_x, R.id.online_fee_back, R.id.online_frame -> finish()
            else -> {}
        }
    }

    // 按 WebView 事件类型刷新页面状态，部分事件转交给原监听
    private val webViewEventListener = OnWebViewEventListener { view, what, obj ->
        when (what) {
            // Events 0 and 3 both re-read the layout from the current URL, but only event 0 is
            // forwarded to the fragment's original listener. Event 0 requires webView to be set,
            // because it is read with !!.
            0 -> {
                updateViewByUrl(webView!!.getCurrentUrl())
                webEventListener?.onWebViewEvent(view, what, obj)
            }
            3 -> {
                updateViewByUrl(webView?.getCurrentUrl())
            }
            4 -> {
                // obj must be a String for this event, or the cast throws.
                val title = obj as String
                titleView?.setText(title)
                val hideBack = (webView != null && webView!!.needHideBackIcon())
                // The back view is shown only when a web view exists, has history to go back to
                // and does not ask for the back icon to be hidden.
                if (webView == null || !webView!!.canGoBack() || hideBack) {
                    backButton?.visibility = View.GONE
                } else {
                    backButton?.visibility = View.VISIBLE
                }
            }
            6 -> {
                webEventListener?.onWebViewEvent(view, what, obj)
            }
            else -> {

            }
        }
    }

    private fun updateViewByUrl(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        LOG.D(TAG, "updateViewByUrl --- ${url}")
        // Any URL containing isShowTitle=0 hides the title bar; every other URL shows it with a
        // white background and turns off the web view's rounding.
        if (url!!.contains("isShowTitle=0")) {
            titleBar?.visibility = View.GONE
        } else {
            titleBar?.visibility = View.VISIBLE
            webView?.setNeedRound(false)
            titleBar?.setBackgroundColor(Color.WHITE)
        }
        if (url.contains("heightScale=")) {
            // For example, ?heightScale=0.6 gives 0.6, while heightScale= or heightScale=abc
            // leaves 0.
            val heightScaleStr = Uri.parse(url).getQueryParameter("heightScale")
            heightScale = if (TextUtils.isEmpty(heightScaleStr)) {
                0f
            } else {
                try {
                    heightScaleStr!!.toFloat()
                } catch (e: Exception) {
                    0f
                }
            }
        } else {
            needAdjustHeight = false
        }
        if (needAdjustHeight) {
            // Measurement runs 80 ms later on the web view's message queue, and each qualifying
            // URL event schedules another one.
            webView?.postDelayed({ measureWebContent(this@ActivityFullScreen) }, 80)
        }
    }

    /**
     * The longer side of the display in pixels, whatever the orientation; for example, 1080 by
     * 2340 gives 2340 either way, and a square display gives its height.
     */
    private val screenMaxHeight: Int
        get() {
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)
            val minEdge = Math.min(dm.widthPixels, dm.heightPixels)
            return if (minEdge == dm.widthPixels) dm.heightPixels else dm.widthPixels
        }
    
    companion object {
        const val TAG = "ActivityFullScreen"

        const val URL = "Url"
        const val START_FROM = "start_from"

        const val ENABLE_CLOSE = "enable_close"

        /**
         * Scales the limit by heightScale, for example 2340 * 0.6 = 1404. It then takes the web
         * view's current measured height as the lower bound and asks the page for
         * document.body.scrollHeight, leaving the decision to onHeightEvaluated once the result
         * arrives.
         */
        private fun measureWebContent(activity: ActivityFullScreen) {
            var maxHeight = activity.screenMaxHeight
            LOG.D(TAG, "getMaxHeight = $maxHeight")
            if (activity.heightScale != 0f) {
                maxHeight = (maxHeight * activity.heightScale).toInt()
                LOG.D(TAG, "mHeightScale = $maxHeight")
            }
            val minWebHeight = activity.webView?.measuredHeight
            LOG.D(TAG, "minWebHeight = $minWebHeight")

            activity.webView?.evaluateJavascript("(function() { return document.body.scrollHeight; })();") { value ->
                onHeightEvaluated(minWebHeight, activity, maxHeight, value)
            }
        }

        private fun onHeightEvaluated(minWebHeight: Int?, activity: ActivityFullScreen, maxHeight: Int, value: String) {
            try {
                // The result arrives as a string; a non-integer such as "null" or "600.5" throws
                // and is caught below, leaving the margin unchanged. The parsed value goes through
                // Util.dipToPixel2 before it is compared with the measured heights.
                val height = Util.dipToPixel2(Integer.parseInt(value))
                LOG.D(TAG, "webHeight value = $value")
                LOG.D(TAG, "webHeight = $height")
                // Content shorter than the view pushes the container down. For example, a view of
                // 1000 and content of 600 set topMargin to 400. Content between the view and the
                // max pulls it up. For example, content of 1200 with a max of 1404 subtracts 200.
                // All other cases reset the margin.
                if (minWebHeight != null && height < minWebHeight) {
                    activity.webView?.post { shiftContainerDown(activity, minWebHeight, height) }
                } else if (minWebHeight != null && height > minWebHeight && height < maxHeight) {
                    activity.webView?.post { shiftContainerUp(activity, height, minWebHeight) }
                } else {
                    // This branch also covers content exactly as tall as the view, content at or
                    // above maxHeight, and a missing view height.
                    activity.webView?.post { resetContainerMargin(activity) }
                }
            } catch (e: NumberFormatException) {
                LOG.D(TAG, "mWebView?.evaluateJavascript catch error")
            }
        }

        private fun shiftContainerDown(activity: ActivityFullScreen, minWebHeight: Int, height: Int) {
            val tl = activity.webContainer?.layoutParams as android.widget.RelativeLayout.LayoutParams
            val delta1 = minWebHeight - height
            LOG.D(TAG, " tl.topMargin = ${tl.topMargin}")
            // This replaces whatever margin an earlier adjustment left, so repeated shifts
            // give the same position.
            tl.topMargin = delta1
            LOG.D(TAG, "adjustWebViewHeight delta1: $delta1 修改之后的topMargin: ${tl.topMargin}")
            LOG.D(TAG, "adjustWebViewHeight  修改之后的height: ${tl.height}")
            activity.webContainer?.setLayoutParams(tl)
        }

        private fun shiftContainerUp(activity: ActivityFullScreen, height: Int, minWebHeight: Int) {
            val tl = activity.webContainer?.layoutParams as android.widget.RelativeLayout.LayoutParams
            val delta2 = height - minWebHeight
            // Unlike shiftContainerDown, this subtracts from the current margin, so repeated calls
            // accumulate: a margin of 0 and a delta of 200 give -200, and the same call again
            // gives -400.
            tl.topMargin -= delta2
            LOG.D(TAG, "adjustWebViewHeight delta2: $delta2  修改之后的topMargin: ${tl.topMargin}")
            activity.webContainer?.setLayoutParams(tl)
        }

        private fun resetContainerMargin(activity: ActivityFullScreen) {
            val tl = activity.webContainer?.layoutParams as android.widget.RelativeLayout.LayoutParams
            // Clears any margin left by either shift, which puts the container back at the top.
            tl.topMargin = 0
            LOG.D(TAG, "adjustWebViewHeight match parent")
            activity.webContainer?.setLayoutParams(tl)
        }
    }
}
