/*
 * Runs a player page for a book's AI radio audio. It shows the cover, title and author, a
 * scrolling caption view and a seek bar, with controls for previous/next, rewind, fast forward,
 * play/pause, speed and a stop timer. The presenter drives the page through the public callbacks:
 * onPrepared sets up the seek bar, onLoadFinish binds the caption and VIP views, and
 * onStatusChange restarts position syncing. Two repeating runnables share the view fields.
 * progressRunnable on mainHandler enforces the free-listening limit for non-VIP users, and
 * progressUpdater on the inherited handler syncs the position at a speed-dependent interval.
 */
package com.torbedor.ReadComponent.TtsModule.aiRadio

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import bean.BookInfo
import com.vellelor.xingmei.R
import com.torbedor.ReadComponent.TtsModule.Tts.ui.view.BottomDialogView
import com.torbedor.ReadComponent.TtsModule.Tts.ui.view.PlayerSelectTimingView
import com.torbedor.ReadComponent.TtsModule.Tts.ui.view.TTSSpeedSelectView
import com.torbedor.ReadComponent.TtsModule.Tts.utils.TtsManager
import com.torbedor.ReadComponent.TtsModule.aiRadio.presenter.AIRadioManager
import com.torbedor.ReadComponent.TtsModule.aiRadio.presenter.AIRadioPlayManager
import com.torbedor.ReadComponent.TtsModule.aiRadio.presenter.AIRadioPlayerPresenter
import com.torbedor.ReadComponent.TtsModule.aiRadio.view.AIRadioLrcView
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.ui.ActivityBase
import com.torbedor.iReader.free.FreeControl
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util
import com.torbedor.iReader.ui.fragment.base.BaseFragment
import statistics.StatTracker

/**
 * The presenter is created in init, so it exists before any lifecycle callback. View fields stay
 * null until bindViews or onViewReady fill them, which is why every use goes through a safe call.
 */
class AIRadioPlayerFragment : BaseFragment<AIRadioPlayerPresenter>() {

    private var rootView: ViewGroup? = null
    private var backButton: ImageView? = null
    private var bookCover: ImageView? = null
    private var bookCardView: CardView? = null
    private var titleText: TextView? = null
    private var authorText: TextView? = null
    private var addShelfText: TextView? = null
    private var readNowText: TextView? = null
    private var lrcView: AIRadioLrcView? = null
    private var openVipLayout: LinearLayout? = null
    private var openNowText: TextView? = null
    private var vipCaptionLayout: FrameLayout? = null
    private var startTimeText: TextView? = null
    private var endTimeText: TextView? = null
    private var seekBar: SeekBar? = null
    private var prevText: TextView? = null
    private var nextText: TextView? = null
    private var fastBackwardButton: ImageView? = null
    private var fastForwardButton: ImageView? = null
    private var playStatusButton: ImageView? = null
    private var loadingImage: ImageView? = null
    private var speedText: TextView? = null
    private var timingText: TextView? = null
    private var bottomLayout: LinearLayout? = null
    private var dividerView: View? = null

    private var bottomDialog: BottomDialogView? = null
    private val isSmallScreen: Boolean = Util.isSmallScreenDevice()
    /**
     * Set when an open-VIP control is tapped. The next onResume clears it and refetches user info,
     * so the status check runs once per tap.
     */
    private var needCheckVip: Boolean = false
    private var currentSpeed: Float = 1.0f
    /**
     * Interval in milliseconds between progressUpdater runs. It stays 500 until updateSpeedText
     * sets it to 1000 divided by the speed, e.g. 2.0x gives 500 and 1.5x gives 666.
     */
    private var speedDelay: Int = 500
    /**
     * Loaded from the shelf in bindBookInfo and set true after an add tap. It decides whether the
     * shelf button adds the book or opens its detail page.
     */
    private var isInBookshelf: Boolean = false

    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Makes onViewReady start the VIP caption fade only once. The presenter can also set or read
     * it through setCaptionShown and isCaptionShown.
     */
    private var captionShown: Boolean = false

    private val padTop = APP.getAppContext().resources.getDimensionPixelSize(
        com.torbedor.ui.R.dimen.dp_16
    )
    private val padBottom = APP.getAppContext().resources.getDimensionPixelSize(
        com.torbedor.ui.R.dimen.dp_31
    )
    /**
     * Turns the chosen timer duration into one-second ticks counted down by updateTimingTick, e.g.
     * a duration of 30 becomes 1800 ticks.
     */
    private val timingFactor = 60
    /**
     * Used as the dialog height for both the timer view and the speed view in showBottomDialog.
     */
    private val timingHeight = APP.getAppContext().resources.getDimensionPixelSize(
        com.vellelor.xingmei.R.dimen.dp_128
    )

    /**
     * Spins the loading image one full turn every 500 ms without end. It is built on the first
     * showLoading, which also re-targets it at the current image view each time.
     */
    private val loadingAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 360f).apply {
            duration = 500
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
    }

    /**
     * Created on the first showTimingDialog with timingListener attached, then reused for every
     * later timer dialog.
     */
    private val timingView: PlayerSelectTimingView by lazy {
        PlayerSelectTimingView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, timingHeight)
            setOnTimingSelectListener(timingListener)
        }
    }
    /**
     * Starts at -1 before any timer is chosen. After that it holds the one-second ticks left, and
     * 0 means the timer is off or has run out.
     */
    private var timingRemaining: Int = -1
    /**
     * A duration of -1 or 0 means no timer: any pending tick is removed and the label shows 0. Any
     * other value restarts the countdown at duration times 60 and schedules the first tick one
     * second later.
     */
    private val timingListener = object : PlayerSelectTimingView.OnTimingSelectListener {
        override fun onTimingSelected(position: Int, duration: Long) {
            LOG.D("AIRadioPlayerFragment", "onTimingSelected position:$position duration:$duration")
            if (duration == -1L || duration == 0L) {
                handler.removeCallbacks(updateTimingRunnable)
                timingRemaining = 0
                updateTimingText(timingRemaining)
            } else {
                timingRemaining = (duration * timingFactor).toInt()
                scheduleTimingUpdate()
                updateTimingText(timingRemaining)
            }
        }
    }

    private val updateTimingRunnable: Runnable = Runnable {
        updateTimingTick()
    }


    /**
     * Posted from onViewCreated and removed in onDestroyView. For non-VIP users it copies the
     * player position into the seek bar and start time. Once the position reaches the free
     * duration, it shows the open-VIP bar and dims fast forward to 0.35.
     */
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            if (presenter.isNotVip()) {
                val position: Int = AIRadioPlayManager.instance().getCurrentPosition()
                val isPlaying: Boolean = AIRadioPlayManager.instance().isPlaying()
                seekBar?.progress = position
                startTimeText?.text = TtsManager.formatTime(position.toLong())
                if (position >= AIRadioManager.getInstance().getFreeDuration()) {
                    openVipLayout?.visibility = View.VISIBLE
                    fastForwardButton?.alpha = 0.35f
                } else {
                    openVipLayout?.visibility = View.GONE
                    fastForwardButton?.alpha = 1.0f
                }
            }
            // Reposted whether or not the user is VIP, so VIP status gained later needs no
            // restart.
            mainHandler.postDelayed(this, 500L)
        }
    }

    private var pageBundle: Bundle? = null

    init {
        setPresenter(AIRadioPlayerPresenter(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewGroup? {
        // The layout root is cast to ViewGroup. showBottomDialog later adds its dialog to this
        // root's parent.
        rootView = inflater.inflate(R.layout.fragment_ai_audio, container, false) as ViewGroup
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LOG.D("AIRadioPlayerFragment", "fragment onViewCreated")
        // initPageInfo runs before the views are bound, so PluginRely holds the page bundle before
        // the tracking calls in bindBookInfo.
        initPageInfo()
        bindViews()

        // All controls share one listener. onControlClick tells them apart by reference identity.
        backButton?.setOnClickListener(clickListener)
        addShelfText?.setOnClickListener(clickListener)
        readNowText?.setOnClickListener(clickListener)
        openNowText?.setOnClickListener(clickListener)
        prevText?.setOnClickListener(clickListener)
        nextText?.setOnClickListener(clickListener)
        fastBackwardButton?.setOnClickListener(clickListener)
        fastForwardButton?.setOnClickListener(clickListener)
        playStatusButton?.setOnClickListener(clickListener)
        speedText?.setOnClickListener(clickListener)
        timingText?.setOnClickListener(clickListener)

        bindBookInfo()
        // From here the presenter may call back into onPrepared, onLoadFinish and the other public
        // methods.
        mPresenter?.startListening()

        // Removing before posting keeps a single copy of the loop running if the view is created
        // again.
        mainHandler.removeCallbacks(progressRunnable)
        mainHandler.post(progressRunnable)

        val hasPre: Boolean = AIRadioManager.getInstance().hasPrev()
        val hasNext: Boolean = AIRadioManager.getInstance().hasNext()
        LOG.D("AIRadioPlayerFragment", "hasPre:$hasPre next:$hasNext")
        // Both buttons are hidden only when neither direction exists. If one exists, both stay
        // visible and bindBookInfo dims the missing one to 0.35.
        if (!hasPre && !hasNext) {
            prevText?.visibility = View.GONE
            nextText?.visibility = View.GONE
        }
    }

    /**
     * True only when a presenter exists and reports auto-play enabled. The VIP animator uses this
     * to choose between the caption layout and the open-VIP bar.
     */
    private fun isPresenterReady(): Boolean {
        return mPresenter?.isAutoPlayEnabled() == true
    }

    /**
     * The caption view and the two VIP layouts are not looked up here but in onViewReady. Until
     * onLoadFinish runs, updates aimed at them are skipped by the null-safe calls.
     */
    private fun bindViews() {
        backButton = rootView?.findViewById(R.id.iv_back)
        bookCover = rootView?.findViewById(R.id.iv_book_cover)
        bookCardView = rootView?.findViewById(R.id.card_view)
        titleText = rootView?.findViewById(com.torbedor.ui.R.id.tv_title)
        authorText = rootView?.findViewById(R.id.tv_author)
        addShelfText = rootView?.findViewById(R.id.tv_add_shelf)
        readNowText = rootView?.findViewById(R.id.tv_read_now)
        openNowText = rootView?.findViewById<TextView>(R.id.tv_open_now)
        startTimeText = rootView?.findViewById(R.id.tv_start_time)
        endTimeText = rootView?.findViewById(R.id.tv_end_time)
        seekBar = rootView?.findViewById(R.id.seek_play)
        prevText = rootView?.findViewById(R.id.tv_pre)
        nextText = rootView?.findViewById(R.id.tv_next)
        fastBackwardButton = rootView?.findViewById(R.id.btn_fast_backward)
        fastForwardButton = rootView?.findViewById(R.id.btn_fast_forward)
        playStatusButton = rootView?.findViewById(R.id.btn_play_status)
        speedText = rootView?.findViewById(R.id.tv_speed)
        timingText = rootView?.findViewById(R.id.tv_timing)
        bottomLayout = rootView?.findViewById<LinearLayout>(R.id.ll_bottom)
        dividerView = rootView?.findViewById<View>(R.id.view_divider)
        loadingImage = rootView?.findViewById<ImageView>(R.id.iv_loading)

        // Posting defers sizing until after layout, so the top values read in adjustBookCardSize
        // are real positions.
        bookCardView?.let { cv ->
            bottomLayout?.let { bl ->
                bl.post {
                    adjustBookCardSize(bl, cv)
                }
            }
        }

        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // For a non-VIP user, any progress at or past the free duration, whether dragged
                // or set in code, pauses playback. updateVipBar then pins the bar back at the
                // limit.
                if (presenter.isNotVip() && progress >= AIRadioManager.getInstance().getFreeDuration()) {
                    updateVipBar(seekBar)
                    return
                }
                fastForwardButton?.alpha = 1f
                // While the user drags, progressUpdater is stopped so it does not overwrite the
                // thumb. onStopTrackingTouch posts it again.
                if (fromUser) {
                    handler.removeCallbacks(progressUpdater)
                }
                LOG.D("AIRadioPlayerFragment", "onProgressChanged fromUser:$fromUser progress:$progress")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // On release the spinner shows, position syncing restarts and the player seeks to the
            // thumb. If playback is not running, the play button is clicked through onControlClick
            // to toggle it on.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                showLoading()
                handler.post(progressUpdater)
                val instance: AIRadioPlayManager = AIRadioPlayManager.instance()
                instance.seekTo(seekBar!!.progress)
                if (mPresenter?.isPlaying2() != true) {
                    playStatusButton?.performClick()
                }
            }
        })
    }

    /**
     * Called after layout. Example: bottom bar top 1000 and card top 200 give delta 800, height
     * 600 and width 600*180/242, about 446. The card is made visible only once it has this size.
     */
    private fun adjustBookCardSize(bottomLayout: LinearLayout, bookCardView: CardView) {
        val bottomTop = bottomLayout.top
        val bookCardTop = bookCardView.top
        val delta = bottomTop - bookCardTop
        // size the card from the space above the bottom bar, keeping a 180:242 cover ratio
        val targetHeight = delta * 0.75f
        val targetWidth = targetHeight * 180 / 242
        val lp = bookCardView.layoutParams as LinearLayout.LayoutParams
        lp.width = targetWidth.toInt()
        lp.height = targetHeight.toInt()
        bookCardView.layoutParams = lp
        bookCardView.visibility = View.VISIBLE
        LOG.D("AIRadioPlayerFragment", "bottomTop:$bottomTop bookCardTop:$bookCardTop delta:$delta targetHeight:$targetHeight")
    }

    /**
     * Runs from the handler post in onLoadFinish. The spinner shows unless the presenter already
     * reports playback.
     */
    private fun onViewReady() {
        if (mPresenter?.isPlaying2() != true) {
            showLoading()
        }

        lrcView = rootView?.findViewById<AIRadioLrcView>(R.id.lrc_view)
        openVipLayout = rootView?.findViewById<LinearLayout>(R.id.ll_open_vip)
        vipCaptionLayout = rootView?.findViewById<FrameLayout>(R.id.fl_vip_caption)
        openVipLayout?.setOnClickListener(clickListener)
        refreshLrc()

        // A zero delay still runs the fade after the current message, once the views found above
        // are in place.
        if (!captionShown) {
            handler.postDelayed({
                onCaptionShown()
            }, 0)
        }
    }

    private fun onCaptionShown() {
        showVipView(true)
        captionShown = true
    }

    /**
     * Animates the caption layout's alpha from 0 to 1 over 500 ms. At start it makes either the
     * caption layout or the open-VIP bar visible, depending on isPresenterReady.
     * showVipView(false) plays it in reverse.
     */
    private val vipAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 500L
        addUpdateListener {
            onVipAnimationUpdate(it)
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                if (isPresenterReady()) {
                    vipCaptionLayout?.visibility = View.VISIBLE
                } else {
                    openVipLayout?.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
    }

    private fun onVipAnimationUpdate(animation: ValueAnimator) {
        val progress: Float = animation.animatedValue as Float
        vipCaptionLayout?.alpha = progress
    }

    private val clickListener = View.OnClickListener { view ->
        onControlClick(view)
    }

    /**
     * doubleClickFilter drops rapid repeat taps before any branch runs. Each branch matches one
     * control by identity and most also send a click event to StatTracker.
     */
    private fun onControlClick(view: View) {
        if (Util.doubleClickFilter(0)) {
            return
        }
        if (view === backButton) {
            val activity = activity
            activity?.finish()
        } else if (view === addShelfText) {
            val bookInfo: BookInfo? = AIRadioManager.getInstance().getCurrentBook()
            if (null != bookInfo) {
                val bookId: Int = bookInfo.bookId
                val bookIdStr = bookId.toString()
                val bookName: String? = AIRadioManager.getInstance().getCurrentBook()?.bookName
                // If the book is already on the shelf, the button opens the detail page. Otherwise
                // it adds the book, shows a toast and switches the label and icon to book detail,
                // so the next tap opens the detail page.
                if (isInBookshelf) {
                    StatTracker.trackBookClick("\u4e66\u7c4d\u8be6\u60c5", "\u4e66\u7c4d\u8be6\u60c5", bookIdStr, bookName, pageInfo)
                    PluginRely.openBookDetail(bookId.toString())
                } else {
                    isInBookshelf = true
                    PluginRely.addToBookShelf(bookId, false)
                    APP.showToast(
                        resources.getString(
                            com.vellelor.xingmei.R.string.toast_add_bookshelf_success
                        )
                    )
                    addShelfText?.setText(
                        resources.getString(
                            com.vellelor.xingmei.R.string.ai_book_detail
                        )
                    )
                    val ivBookDetail = ContextCompat.getDrawable(
                        requireContext(),
                        com.vellelor.xingmei.R.drawable.icon_book_detail
                    )
                    addShelfText?.setCompoundDrawablesWithIntrinsicBounds(
                        ivBookDetail, null, null, null
                    )
                    StatTracker.trackBookClick("\u52a0\u5165\u4e66\u67b6", "\u52a0\u5165\u4e66\u67b6", bookIdStr, bookName, pageInfo)
                }
            }
        } else if (view === readNowText) {
            val bookInfo: BookInfo? = AIRadioManager.getInstance().getCurrentBook()
            if (null != bookInfo) {
                val bookId: Int = bookInfo.bookId
                PluginRely.openBookOnlineByBookId(bookId.toString(), "AI 对谈")
                val bookIdStr = bookId.toString()
                val bookName: String? = AIRadioManager.getInstance().getCurrentBook()?.bookName
                StatTracker.trackBookClick("\u7acb\u5373\u9605\u8bfb", "\u7acb\u5373\u9605\u8bfb", bookIdStr, bookName, pageInfo)
            }
        } else if (view === prevText) {
            mPresenter?.playPrev()
            StatTracker.trackClick("\u4e0a\u4e00\u672c", null, null, pageInfo)
        } else if (view === nextText) {
            mPresenter?.playNext()
            StatTracker.trackClick("\u4e0b\u4e00\u672c", null, null, pageInfo)
        } else if (view === fastBackwardButton) {
            mPresenter?.rewind()
            StatTracker.trackClick("\u5012\u9000", null, null, pageInfo)
        } else if (view === fastForwardButton) {
            // The alpha acts as the enable flag. progressRunnable and updateVipBar dim the button
            // to 0.35 past the free limit, so taps are ignored until the alpha is back at 1.
            val alpha = fastForwardButton?.alpha
            if (alpha != null && alpha >= 1f) {
                mPresenter?.fastForward()
                StatTracker.trackClick("\u5feb\u8fdb", null, null, pageInfo)
            }
        } else if (view === playStatusButton) {
            mPresenter?.togglePlayPause()
            StatTracker.trackClick("\u64ad\u653e\u952e", null, null, pageInfo)
        } else if (view === speedText) {
            showSpeedDialog()
            StatTracker.trackClick("\u500d\u901f", null, null, pageInfo)
        } else if (view === timingText) {
            showTimingDialog()
            StatTracker.trackClick("\u5b9a\u65f6", null, null, pageInfo)
        } else if (view === openVipLayout || view === openNowText) {
            // Marks that the user left to open VIP, so onResume refetches the user's status on
            // return.
            needCheckVip = true
            mPresenter?.openVip()

            val curBookInfo: BookInfo? = AIRadioManager.getInstance().getCurrentBook()
            var bookId: String? = curBookInfo?.bookId.toString()
            var bookName: String? = AIRadioManager.getInstance().getCurrentBook()?.bookName
            StatTracker.trackBookClick("\u7acb\u5373\u5f00\u901a", "\u7acb\u5373\u5f00\u901a", bookId, bookName, pageInfo)
        }
    }

    /**
     * Lifts the limit only when the open-VIP bar is showing and the presenter now reports a VIP
     * user.
     */
    private fun onFetchUserInfo() {
        if (openVipLayout?.visibility == View.VISIBLE) {
            LOG.D("AIRadioPlayerFragment", "fetchUserInfo PluginRely.getIsVip():" + PluginRely.getIsVip())
            if (!presenter.isNotVip()) {
                hideVipLayout()
            }
        }
    }

    /**
     * Tells AIRadioManager that VIP was opened, then hides the bar and restores fast forward to
     * full alpha, which makes it clickable again.
     */
    private fun hideVipLayout() {
        AIRadioManager.getInstance().onVipOpened()
        openVipLayout?.visibility = View.GONE
        fastForwardButton?.alpha = 1.0f
    }

    override fun onResume() {
        super.onResume()
        LOG.D("AIRadioPlayerFragment", "needCheckVip:$needCheckVip PluginRely.getIsVip():${PluginRely.getIsVip()}")
        // The flag is cleared before the fetch, so later resumes do not refetch until another
        // open-VIP tap.
        if (needCheckVip) {
            needCheckVip = false
            FreeControl.getInstance().fetchUserInfo {
                onFetchUserInfo()
            }
        }
    }

    /**
     * Stops position syncing when playback completes. progressRunnable on mainHandler keeps
     * running.
     */
    fun onCompletion() {
        handler.removeCallbacks(progressUpdater)
    }

    /**
     * On API 23 and above, lets content lay out behind the status bar and makes the bar
     * transparent. It does nothing on older versions or without an activity.
     */
    private fun setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        val activity = activity as ActivityBase?
        if (null == activity) {
            return
        }
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        activity.window.statusBarColor = resources.getColor(
            com.vellelor.xingmei.R.color.transparent
        )
    }

    /**
     * Loads the presenter's caption list into the caption view. Before onViewReady the view is
     * null and nothing is set.
     */
    private fun refreshLrc() {
        LOG.D("AIRadioPlayerFragment", "mLrcView:$lrcView")
        val captionData = mPresenter?.getLrcList()
        LOG.D("AIRadioPlayerFragment", "captionData:${captionData?.size}")
        lrcView?.setLrcData(mPresenter?.getLrcList())
    }

    /**
     * On API 23 and above it sets speedDelay and the label and passes the speed to the player. For
     * example, 1.0 gives 1000 and the default label, while 1.25 gives 800 and "x1.25". Below API
     * 23 the speed control is hidden and speedDelay keeps its value.
     */
    @Suppress("DEPRECATION")
    private fun updateSpeedText() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            speedDelay = (1000 / currentSpeed).toInt()
            if (speedDelay == 1000) {
                speedText?.text = resources.getString(com.vellelor.xingmei.R.string.ai_speed)
            } else {
                speedText?.text = "x$currentSpeed"
            }
            LOG.D("AIRadioPlayerFragment", "mCurrentSpeed:$speedDelay")
            val instance: AIRadioPlayManager = AIRadioPlayManager.instance()
            instance.setSpeed(currentSpeed)
        } else {
            speedText?.visibility = View.GONE
        }
    }

    /**
     * Skipped during a quick click or without a presenter. The listener is set again each time
     * before the shared bottom dialog shows the speed view.
     */
    private fun showSpeedDialog() {
        if (!PluginRely.inQuickClick() && mPresenter != null) {
            speedView.setOnSpeedChangeListener(speedListener)
            showBottomDialog(speedView, timingHeight, true)
        }
    }

    /**
     * The selection is cleared on every open, so the list never shows a stale choice.
     */
    private fun showTimingDialog() {
        if (!PluginRely.inQuickClick() && mPresenter != null) {
            timingView.setSelectedIndex(-1)
            showBottomDialog(timingView, timingHeight, true)
        }
    }

    private fun onTimingEnd() {
    }

    /**
     * Built on first use with padTop above and padBottom below the content.
     */
    private val speedView: TTSSpeedSelectView by lazy {
        TTSSpeedSelectView(this@AIRadioPlayerFragment.getContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(0, padTop, 0, padBottom)
        }
    }

    /**
     * Dragging only moves the view's progress display. The speed is applied to the player only on
     * selection.
     */
    private val speedListener = object : TTSSpeedSelectView.OnSpeedChangeListener {
        override fun onSpeedProgressChanged(speed: Int) {
            speedView.updateSpeedProgress(speed)
            LOG.D("AIRadioPlayerFragment", "onSpeedProgressChanged:$speed")
        }

        override fun onSpeedSelected(speed: Int) {
            // The selected step is turned into speed text, shown as selected, parsed into
            // currentSpeed, and applied through updateSpeedText.
            val newSpeed = TtsManager.getSpeedText(speed)
            speedView.setSelectedSpeed(newSpeed)
            currentSpeed = newSpeed.toFloat()
            updateSpeedText()
        }
    }

    /**
     * Does nothing until the root view is attached to a parent. The dialog is created once and
     * added to that parent so it overlays the page. It is then reused, and its content,
     * cancelability and dismiss listener are replaced on each call.
     */
    fun showBottomDialog(view: View?, height: Int, add: Boolean) {
        val root = rootView ?: return
        if (root.parent == null) {
            return
        }
        if (bottomDialog == null) {
            bottomDialog = BottomDialogView(root.context).also {
                (root.parent as ViewGroup).addView(it)
            }
        }
        bottomDialog?.setCancelable(add)
        bottomDialog?.setContentView(view, height)
        bottomDialog?.setOnDismissListener {
            onTimingEnd()
        }
        bottomDialog?.show()
    }

    /**
     * Calls made while the fade is running are ignored, so a show and a hide never overlap.
     */
    private fun showVipView(show: Boolean) {
        LOG.D("AIRadioPlayerFragment", "showVipView:$show mShowAnimator.isRunning:${vipAnimator.isRunning}")
        if (vipAnimator.isRunning) {
            return
        }
        if (show) {
            vipAnimator.start()
        } else {
            vipAnimator.reverse()
        }
    }

    /**
     * Safe to call repeatedly: the animator is restarted only when it is not already running.
     */
    private fun showLoading() {
        LOG.D("AIRadioPlayerFragment", "mPlayLoadingAnim.isRunning:${loadingAnimator.isRunning}")
        loadingImage?.visibility = View.VISIBLE
        loadingAnimator.target = loadingImage
        if (!loadingAnimator.isRunning) {
            loadingAnimator.start()
        }
    }

    /**
     * Removing before posting leaves at most one pending tick, even when a new timer is picked
     * mid-countdown.
     */
    private fun scheduleTimingUpdate() {
        handler.removeCallbacks(updateTimingRunnable)
        handler.postDelayed(updateTimingRunnable, 1000L)
    }

    /**
     * Hides the spinner and stops its rotation. progressUpdater calls this on every run.
     */
    private fun hideLoading() {
        loadingImage?.visibility = View.GONE
        if (loadingAnimator.isRunning) {
            loadingAnimator.cancel()
        }
    }

    /**
     * Pauses playback and pins the seek bar at the free duration. The exposure event is sent only
     * when the open-VIP bar changes from hidden to visible, not on every call.
     */
    private fun updateVipBar(seekBar: SeekBar?) {
        AIRadioManager.getInstance().pause()
        openVipLayout?.let { layout ->
            if (layout.visibility != View.VISIBLE) {
                var bookId: String? = AIRadioManager.getInstance().getCurrentBook()?.bookId.toString()
                var bookName: String? = AIRadioManager.getInstance().getCurrentBook()?.bookName
                StatTracker.trackBookExposure("\u7acb\u5373\u5f00\u901a", "\u7acb\u5373\u5f00\u901a", bookId, bookName, pageInfo)
            }
            layout.visibility = View.VISIBLE
        }
        seekBar?.progress = AIRadioManager.getInstance().getFreeDuration()
        fastForwardButton?.alpha = 0.35f
    }

    /**
     * Example with 2 ticks left: the next tick shows 1, the one after shows 0, and the following
     * tick finds 0, pauses playback and schedules nothing more.
     */
    private fun updateTimingTick() {
        LOG.D("AIRadioPlayerFragment", "updateTimingRunnable mCurrentTimingDuration:$timingRemaining")
        if (timingRemaining <= 0) {
            AIRadioManager.getInstance().pause()
        } else {
            timingRemaining--
            updateTimingText(timingRemaining)
            scheduleTimingUpdate()
        }
    }

    private fun updateTimingText(duration: Int) {
        timingText?.text = mPresenter?.formatTime(duration)
    }

    /**
     * Restarted by initProgress, onStatusChange and seek release, and stopped by onCompletion and
     * user drags. Each run hides the spinner. While playing, it pushes the current position into
     * AIRadioManager, the caption view, the seek bar and the start time.
     */
    private val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            hideLoading()
            if (mPresenter?.isPlaying2() == true) {
                val position = AIRadioPlayManager.instance().getCurrentPosition()
                LOG.D("AIRadioPlayerFragment", "currentPosition:$position $lrcView")
                AIRadioManager.getInstance().setCurrentPosition(position)
                lrcView?.updateTime(position)
                seekBar?.progress = position
                startTimeText?.text = TtsManager.formatTime(position.toLong())
            }
            // Reposted even when paused, at the interval that updateSpeedText last derived from
            // the speed.
            handler.postDelayed(this, speedDelay.toLong())
        }
    }

    /**
     * The first call adopts the fragment arguments, or a new Bundle if there are none. The three
     * page keys are rewritten on every call before the bundle is handed to PluginRely.
     */
    fun initPageInfo() {
        if (pageBundle == null) {
            pageBundle = arguments
            if (pageBundle == null) {
                pageBundle = Bundle()
            }
        }
        pageBundle?.apply {
            putString("page", mPresenter.getPageTitle())
            putString("page_key", mPresenter.getStatPageId())
            putString("page_type", mPresenter.getStatPageName())
        }
        PluginRely.setPageInfo(pageBundle)
    }

    /**
     * Fills the cover, title, author and shelf button from AIRadioManager's current book, and
     * sends exposure events. Nothing changes when there is no current book.
     */
    fun bindBookInfo() {
        val bookInfo: BookInfo? = AIRadioManager.getInstance().getCurrentBook()
        bookInfo?.let { book ->
            PluginRely.loadImage(bookCover, book.coverUrl, 0, 0, null)
            var bookName: String = book.bookName
            // Drops surrounding book-title marks only when both are present, e.g. 《Name》 becomes
            // Name while 《Name stays unchanged.
            if (bookName.startsWith("《") && bookName.endsWith("》")) {
                bookName = bookName.substring(1, bookName.length - 1)
            }
            titleText?.text = bookName
            authorText?.text = resources.getString(
                com.vellelor.xingmei.R.string.ai_radio_author,
                book.author
            )
            isInBookshelf = PluginRely.isExistInBookshelf(book.bookId)

            var bookId: String? = AIRadioManager.getInstance().getCurrentBook()?.bookId.toString()
            var bookName2: String? = AIRadioManager.getInstance().getCurrentBook()?.bookName
            if (isInBookshelf) {
                addShelfText?.text = resources.getString(
                    com.vellelor.xingmei.R.string.ai_book_detail
                )
                val ivBookDetail = ContextCompat.getDrawable(
                    requireContext(),
                    com.vellelor.xingmei.R.drawable.icon_book_detail
                )
                addShelfText?.setCompoundDrawablesWithIntrinsicBounds(
                    ivBookDetail,
                    null,
                    null,
                    null
                )
                StatTracker.trackBookExposure("\u4e66\u7c4d\u8be6\u60c5", "\u4e66\u7c4d\u8be6\u60c5", bookId, bookName2, pageInfo)
            } else {
                StatTracker.trackBookExposure("\u52a0\u5165\u4e66\u67b6", "\u52a0\u5165\u4e66\u67b6", bookId, bookName2, pageInfo)
            }
            StatTracker.trackBookExposure("\u7acb\u5373\u9605\u8bfb", "\u7acb\u5373\u9605\u8bfb", bookId, bookName2, pageInfo)

            // Missing neighbours are dimmed to 0.35 but remain clickable.
            if (AIRadioManager.getInstance().hasNext()) {
                nextText?.alpha = 1f
            } else {
                nextText?.alpha = 0.35f
            }
            if (AIRadioManager.getInstance().hasPrev()) {
                prevText?.alpha = 1f
            } else {
                prevText?.alpha = 0.35f
            }
        }
    }

    /**
     * updateSpeedText runs first, so speedDelay is current before progressUpdater restarts. The
     * seek bar max is then taken from the player duration, in the same units as the positions it
     * receives.
     */
    fun initProgress() {
        updateSpeedText()
        handler.removeCallbacks(progressUpdater)
        handler.post(progressUpdater)
        seekBar!!.max = AIRadioPlayManager.instance().getDuration()
        seekBar!!.progress = 0
        startTimeText?.text = TtsManager.formatTime(0L)
        endTimeText?.text = TtsManager.formatTime(AIRadioPlayManager.instance().duration.toLong())
    }

    /**
     * The page-show event is sent only when both the book id and name are known. View setup is
     * posted, so onViewReady runs after this call returns.
     */
    fun onLoadFinish() {
        LOG.D("AIRadioPlayerFragment", "loadFinish isSmallScreen:${Util.isSmallScreenDevice()}")

        val bookId: Int? = AIRadioManager.getInstance().getCurrentBook()?.bookId
        val bookName: String? = AIRadioManager.getInstance().getCurrentBook()?.bookName
        if (bookId != null && bookName != null) {
            StatTracker.trackPageShow(bookId.toString(), bookName, getPageInfo())
        }

        handler.post {
            onViewReady()
        }
    }

    /**
     * Stops the caption fade and the free-limit loop when the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        vipAnimator.cancel()
        mainHandler.removeCallbacks(progressRunnable)
    }

    fun refreshCaption() {
        refreshLrc()
    }

    fun setCaptionShown(captionShown: Boolean) {
        this.captionShown = captionShown
    }

    fun isCaptionShown(): Boolean {
        return captionShown
    }

    fun onResumeEmpty() {}

    fun onStatusChange() {
        handler.removeCallbacks(progressUpdater)
        handler.post(progressUpdater)
        hideLoading()
    }

    /**
     * Scales a 0–100 buffer percentage to the seek bar range, multiplying before dividing. For
     * example, 40 percent of a max of 300000 gives 120000.
     */
    fun setBufferProgress(percent: Int) {
        seekBar?.secondaryProgress =
            percent * seekBar!!.max / 100
    }

    fun onSpeedEmpty(speed: Int) {}

    /**
     * Shows the spinner and new time after a seek, and resumes playback if it is stopped. The next
     * progressUpdater run hides the spinner.
     */
    fun onSeekProgress(currentPosition: Int) {
        showLoading()
        startTimeText?.text = TtsManager.formatTime(currentPosition.toLong())
        if (mPresenter?.isPlaying2() != true) {
            mPresenter?.resumePlayback()
        }
    }

    /**
     * Handled the same way as onSeekProgress: spinner, new time, and a resume when playback is not
     * running.
     */
    fun onPlayProgress(currentPosition: Int) {
        showLoading()
        startTimeText?.text = TtsManager.formatTime(currentPosition.toLong())
        LOG.D("AIRadioPlayerFragment", "presenter?.isPlaying():${mPresenter?.isPlaying2()}")
        if (mPresenter?.isPlaying2() != true) {
            mPresenter?.resumePlayback()
        }
    }

    fun onPrepared() {
        initProgress()
    }

    fun showPauseIcon() {
        LOG.D("AIRadioPlayerFragment", "playerFragment - pause")
        playStatusButton?.setImageResource(com.vellelor.xingmei.R.drawable.iv_ai_pause)
    }

    fun showPlayIcon() {
        LOG.D("AIRadioPlayerFragment", "playerFragment - play")
        playStatusButton?.setImageResource(com.vellelor.xingmei.R.drawable.iv_ai_play)
    }

    fun onFragmentStart() {}

    /**
     * Stops further ticks but leaves timingRemaining and its label as they are.
     */
    fun cancelTimingUpdate() {
        handler.removeCallbacks(updateTimingRunnable)
    }

    fun getPageBundle(): Bundle? {
        return pageBundle
    }

    /**
     * A bundle set before onViewCreated is used by initPageInfo instead of the fragment arguments.
     */
    fun setPageBundle(pageBundle: Bundle?) {
        this.pageBundle = pageBundle
    }

    companion object {
        const val TAG = "AIRadioPlayerFragment"
        const val REQUEST_CODE = 10890
    }
}
