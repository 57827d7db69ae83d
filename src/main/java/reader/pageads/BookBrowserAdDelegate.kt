/*
 * Turns page-level ad items reported by the native layout core into Android views on a PageView: a
 * first-page head card, between-page ads, a bottom audio-book bar on page-end items, and
 * chapter-end footers, recommendations and ads. Presenter behaviour that is not overridden here is
 * forwarded to viewPresenter, which gets this object through setView at construction. For video
 * between-page ads in book effect mode 1, a callback is installed on the page; its
 * isNeedDrawVideoBitmap stores the cached frame in videoEntity, and drawVideoBitmap draws it once
 * and clears it. The audio bar is created invisible, shown by bindAudioBean, and later attached to
 * pages by onDrawPageAdItem.
 */
package reader.pageads

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import presenter.AdPageDrawer
import presenter.AdViewPresenter

import skin.SkinConfig

import talrerio.ChapterVoteManager

import app.promo.VoiceBookInfo

import com.vellelor.xingmei.R

import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookText
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserFragment
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserListener
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserPresenter
import com.torbedor.ReadComponent.ReadModule.ui.ContainerFrameLayout
import com.torbedor.ReadComponent.ReadModule.ui.WelfareDialogHelper
import com.torbedor.iReader.JNI.controler.PageView
import com.torbedor.iReader.JNI.core
import com.torbedor.iReader.JNI.runtime.LayoutCore
import com.torbedor.iReader.JNI.ui.JNIAdItem
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair
import com.torbedor.iReader.chapFooterAd.ChapterFooterTextLinkView
import com.torbedor.iReader.coolcontent.ChapterFooterView
import com.torbedor.iReader.module.idriver.ad.AdIdSpec
import com.torbedor.iReader.module.idriver.ad.AdUtil
import com.torbedor.iReader.module.idriver.ad.IAdView
import com.torbedor.iReader.module.idriver.ad.VideoDrawingCacheEntity
import com.torbedor.iReader.module.proxy.AdProxy
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.plugin.dync.DynPluginLauncher
import com.torbedor.iReader.read.Config.ConfigMgr
import com.torbedor.iReader.tools.BlurUtil
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.StringUtil
import com.torbedor.iReader.tools.Util
import com.torbedor.iReader.ui.view.BookBrowserAudioLayout
import com.torbedor.iReader.ui.view.chaprec.ChapterEndRecommendView
import com.torbedor.iReader.ui.view.widget.RoundImageView

import toufang.ExitDialogManager

/**
 * Acts as the AdPageDrawer and BookBrowserListener for the fragment; AdViewPresenter members that
 * are not overridden below forward to viewPresenter through Kotlin class delegation.
 */
class BookBrowserAdDelegate(
    val fragment: BookBrowserFragment,
    private val viewPresenter: AdViewPresenter
) : AdPageDrawer, AdViewPresenter by viewPresenter, BookBrowserListener {
    /**
     * Cached first-page head card. buildFirstPageHead creates it only while it is null, and
     * addTopFloatView moves it between pages.
     */
    private var headView: View? = null
	/**
	 * Bottom audio-book bar. It stays null when the skin hides audio. It stays invisible until
	 * bindAudioBean accepts a bean.
	 */
	private var audioLayout: BookBrowserAudioLayout? = null
	/**
	 * Created on first use in attachChapterFooter for the current book id. After that it is reused
	 * for every chapter footer.
	 */
	private var chapterLayoutHelper: ChapterVoteManager? = null
	/**
	 * Set by bindAudioBean only after validation, or directly by setAudioBean. openClubPlayer does
	 * nothing while it is null.
	 */
	private var audioBean: VoiceBookInfo? = null

	/**
	 * Clears no paint flags and sets bitmap filtering plus anti-aliasing. drawVideoEntity installs
	 * it so that the scaled video frame and the rounded clip edge are smoothed.
	 */
	private val drawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)

    init {
        // Kotlin runs init blocks and property initializers in declaration order. The properties
        // declared below this block are therefore not yet initialized while setView runs.
        viewPresenter.setView(this)
    }


    /**
     * Created on first use in drawVideoEntity as an opaque black anti-aliased paint. It is then
     * reused for every placeholder.
     */
    private var defaultRectPaint: Paint? = null

    /**
     * Handoff slot between the two callback methods: isNeedDrawVideoBitmap writes it, and
     * drawVideoBitmap reads it. drawVideoEntity resets it to null after each draw, so every
     * fetched entity is drawn at most once.
     */
    private var videoEntity: VideoDrawingCacheEntity? = null

    /**
     * Installed on a PageView only by onDrawPageAdItem, and only for video between-page ads in
     * effect mode 1. drawVideoBitmap can only succeed after isNeedDrawVideoBitmap has stored an
     * entity.
     */
    private val videoBitmapCallback = object : PageView.AdPageVideoBitmapCallback {
        override fun drawVideoBitmap(canvas: Canvas, i: Int): Boolean {
            // With no placeholder requested and no cached frame, false is returned and the canvas
            // is left untouched.
            val entity = videoEntity ?: return false
            if (!entity.isDrawDefaultRect && entity.videoBitmap == null) {
                return false
            }
            return drawVideoFrame(this@BookBrowserAdDelegate, canvas, entity)
        }

        // The page index i selects the page's ad list from the core. The fetched entity is stored
        // on the delegate, not returned.
        override fun isNeedDrawVideoBitmap(i: Int): Boolean {
            val delegate = this@BookBrowserAdDelegate
            val f = fragment
            val adDelegate = delegate
            // Any other effect mode returns false before videoEntity is touched, so a stale entity
            // can remain from an earlier call.
            if (ConfigMgr.getInstance().getReadConfig().mBookEffectMode != 1) {
                return false
            }
            return if (!f.isCoreInited()) {
                false
            } else {
                val bookBrowserAdDelegate = adDelegate
                val itemAds = f.mCore.getPageAdList(i)
                if (itemAds == null || itemAds.isEmpty()) {
                    false
                } else {
                    var result = false
                    // Only the first between-page ad item on the page decides
                    for (itemAd in itemAds) {
                        // Null entries and items that are not between-page ads are skipped, so a
                        // page holding only other ad kinds yields false.
                        if (itemAd == null || itemAd.adType != JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_BETWEEN_PAGE.value) {
                            continue
                        }
                        // Ad type 50331648 reads its cache from the video position manager; every
                        // other type uses the default manager. For example, a type-50331648 item
                        // whose entity requests the default rect yields true even when it has no
                        // bitmap.
                        if (AdIdSpec.getAdType(itemAd.adId) == 50331648) {
                            bookBrowserAdDelegate.videoEntity = AdUtil.getAdVideoDrawingCache(bookBrowserAdDelegate.getVideoAdPosManager(), f.activity, itemAd.adId)
                        } else {
                            bookBrowserAdDelegate.videoEntity = AdUtil.getAdVideoDrawingCache(bookBrowserAdDelegate.getDefaultAdPosManager(), f.activity, itemAd.adId)
                        }
                        val entity = bookBrowserAdDelegate.videoEntity
                        if (entity != null && entity.isDrawDefaultRect) {
                            result = true
                            break
                        }
                        // The entity stays stored even when this yields false. A later
                        // drawVideoBitmap then returns false for it on the same condition.
                        result = bookBrowserAdDelegate.videoEntity != null && bookBrowserAdDelegate.videoEntity!!.videoBitmap != null
                        break
                    }
                    result
                }
            }
        }
    }

    override fun onThemeChanged() {
        // The bottom ad view and the read-end manager are each checked for null separately, so
        // either one can be refreshed without the other.
        if (getBottomAdView() != null) {
            AdUtil.onThemeChangeAd(getBottomAdView(), 0, false)
        }
        if (getReadEndAdPosManager() != null) {
            AdUtil.onThemeChangeAd(getReadEndAdPosManager(), 0, false)
        }
    }

    override fun onDestroy() {
        // The explicit supertype qualifier is required because this class has several supertypes.
        // It runs AdViewPresenter's own onDestroy body, and then the audio bar is released.
        super<AdViewPresenter>.onDestroy()
        audioLayout?.release()
    }

    /**
     * A View can have only one parent, and addView throws when it already has one. The head card
     * is therefore detached from its previous page first. A show event is reported on every
     * attach.
     */
    private fun addTopFloatView(view: PageView) {
        (headView?.parent as? ViewGroup)?.removeView(headView)
        view.addView(getHeadView())
        WelfareDialogHelper.reportFloatShow(
            "浮层-上", fragment.getBookIdString(), fragment.getBookTitle()
        )
    }

    /**
     * Builds the head card once. Later calls return the cached view as it is, and theme changes
     * are applied separately by refreshThemeColors.
     */
    private fun buildFirstPageHead(): View? {
        if (headView == null) {
            val context = fragment.getContext()
            val inflater = LayoutInflater.from(context)
            // The view is inflated with no parent, so the XML root gives it no LayoutParams. They
            // are set by hand below: full width, wrapped height, 82dp top margin and 20dp side
            // margins.
            val headContainer = inflater.inflate(R.layout.toufang_first_page_head_view, null)
            val isNightMode = ConfigMgr.getInstance().getReadConfig().isNightMode()
            val rootView = headContainer.findViewById<ConstraintLayout>(R.id.root_view)
            if (isNightMode) {
                rootView.setBackground(
                    fragment.getContext()?.let { ContextCompat.getDrawable(it, R.drawable.bg_toufang_first_page_head_dark) }
                )
            } else {
                rootView.setBackground(
                    fragment.getContext()?.let { ContextCompat.getDrawable(it, R.drawable.bg_toufang_first_page_head_light) }
                )
            }

            val titleTV = headContainer.findViewById<TextView>(com.torbedor.ui.R.id.tv_title)
            // A fixed default title is used when ExitDialogManager.titleText is null or empty.
            titleTV.setText(
                if (ExitDialogManager.titleText != null && (ExitDialogManager.titleText?.isNotEmpty() == true)) ExitDialogManager.titleText
                else "当前在读抖音同本小说"
            )
            titleTV.setTextColor(
                ContextCompat.getColor(
                    titleTV.getContext(),
                    if (isNightMode) com.kwad.sdk.R.color.white else com.kwad.sdk.R.color.black
                )
            )

            val iconView = headContainer.findViewById<RoundImageView>(R.id.book_view)
            iconView.setType(1)
            iconView.setCornerRadius(2)
            iconView.setBorderWidth(Util.dipToPixel2(1))
            iconView.setBorderColor(Color.parseColor("#0D000000"))
            // Cover loading starts from a posted UI-thread task. Its results are posted back to
            // the UI thread in loadCoverImage.
            PluginRely.runOnUiThread { loadCoverImage(iconView) }

            val bookNameTV = headContainer.findViewById<TextView>(R.id.book_name)
            bookNameTV.setText(fragment.getBookTitle())
            bookNameTV.setTextColor(
                if (isNightMode) ContextCompat.getColor(bookNameTV.getContext(), R.color.color_D9FFFFF) else ContextCompat.getColor(bookNameTV.getContext(), R.color.color_D9000000)
            )

            val jumpBtn = headContainer.findViewById<TextView>(R.id.jump_page)
            // Computed once and captured by the click listener, so this cached card keeps the text
            // from the time it was built. An empty or null jumpText falls back to the fixed
            // default.
            val jumpText =
                if (ExitDialogManager.jumpText != null && !ExitDialogManager.jumpText!!.isEmpty()) ExitDialogManager.jumpText
                else "跳至高燃章节"
            jumpBtn.setText(jumpText)
            jumpBtn.setTextColor(
                if (isNightMode) ContextCompat.getColor(jumpBtn.getContext(), R.color.color_D9FFFFF) else ContextCompat.getColor(jumpBtn.getContext(), R.color.color_D9000000)
            )
            // The click jumps to ExitDialogManager's chapter and reports the click with the same
            // label text.
            jumpBtn.setOnClickListener { view -> onJumpChapterClick(fragment, jumpText, view) }

            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = Util.dipToPixel2(fragment.getContext(), 82)
            layoutParams.leftMargin = Util.dipToPixel2(fragment.getContext(), 20)
            layoutParams.rightMargin = Util.dipToPixel2(fragment.getContext(), 20)
            headContainer.setLayoutParams(layoutParams)
            headView = headContainer
            headContainer.hashCode()
        }
        return headView
    }

    fun getAudioBean(): VoiceBookInfo? {
        return audioBean
    }

    /**
     * Creates the bar on first use. The result can still be null when the skin hides audio. The
     * bar is detached from any current parent so the caller can add it to a new page without
     * addView throwing.
     */
    override fun getOrCreateAudioLayout(): BookBrowserAudioLayout? {
        if (audioLayout == null) {
            initAudioLayout()
        }
        val layout = audioLayout
        if (layout?.getParent() != null) {
            (audioLayout!!.getParent() as ViewGroup).removeView(audioLayout)
        }
        return audioLayout
    }

    /**
     * Each call replaces audioLayout with a new, unbound bar. A bar that was already bound is
     * dropped and must be bound again through bindAudioBean.
     */
    override fun initAudioLayout() {
        if (SkinConfig.getInstance().isHideAudioLayout()) {
            return
        }
        audioLayout = BookBrowserAudioLayout(fragment.getContext())
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = Util.dipToPixel2(20)
        layoutParams.leftMargin = margin
        layoutParams.rightMargin = margin
        layoutParams.gravity = Gravity.BOTTOM
        // The bottom margin is a fraction of the display height. For example, a height of 800
        // gives 800 × 0.22 = 176px, and a height of 1920 gives 1920 × 0.25 = 480px. The right
        // margin is overwritten later in onDrawPageAdItem.
        if (PluginRely.getDisplayHeight() < 900) {
            layoutParams.bottomMargin = (PluginRely.getDisplayHeight() * 0.22f).toInt()
        } else {
            layoutParams.bottomMargin = (PluginRely.getDisplayHeight() * 0.250f).toInt()
        }
        audioLayout!!.setLayoutParams(layoutParams)
        // INVISIBLE keeps the bar in layout while hiding it. Only bindAudioBean makes it VISIBLE.
        audioLayout!!.setVisibility(View.INVISIBLE)
    }

    fun getAudioLayout(): BookBrowserAudioLayout? {
        return audioLayout
    }

    /**
     * Stores the bean without the id and name checks that bindAudioBean performs.
     */
    fun setAudioBean(audioBean: VoiceBookInfo?) {
        this.audioBean = audioBean
    }

    fun getChapterLayoutHelper(): ChapterVoteManager? {
        return chapterLayoutHelper
    }

    fun setAudioLayout(audioLayout: BookBrowserAudioLayout?) {
        this.audioLayout = audioLayout
    }

    fun setChapterLayoutHelper(chapterLayoutHelper: ChapterVoteManager?) {
        this.chapterLayoutHelper = chapterLayoutHelper
    }

    fun setDefaultRectPaint(defaultRectPaint: Paint?) {
        this.defaultRectPaint = defaultRectPaint
    }

    /**
     * Replacing the cached head card means buildFirstPageHead returns this view instead of
     * building one, unless the view is null.
     */
    fun setHeadView(headView: View?) {
        this.headView = headView
    }

    fun getDefaultRectPaint(): Paint? {
        return defaultRectPaint
    }

    fun setVideoEntity(videoEntity: VideoDrawingCacheEntity?) {
        this.videoEntity = videoEntity
    }

    fun getHeadView(): View? {
        return headView
    }

    fun getVideoEntity(): VideoDrawingCacheEntity? {
        return videoEntity
    }

    fun getDrawFilter(): PaintFlagsDrawFilter {
        return drawFilter
    }

    /**
     * Returns false while no bean is stored. Otherwise it launches the club player plugin page
     * with the album id and the flags below and returns true. bookId.toInt() throws
     * NumberFormatException for a non-numeric id.
     */
    override fun openClubPlayer(): Boolean {
        val audioBean = audioBean ?: return false
        val bundle = Bundle()
        bundle.putInt("albumId", audioBean.bookId.toInt())
        bundle.putInt("reqType", 26)
        // TTS is off on an HTML fee page. Otherwise it is on unless the book reports false, so a
        // null mBook counts as supported because null != false.
        bundle.putBoolean("dataIsSupportTts", if (fragment.mCore.isHtmlFeePageCur()) false else fragment.mBook?.isTtsSupported() != false)
        bundle.putInt("plugin_version", 0)
        bundle.putBoolean("isPlay", true)
        DynPluginLauncher.launch(fragment.getActivity(), DynPluginLauncher.getPluginPath("pluginwebdiff_bookstore") + "/ClubPlayerFragment", bundle, -1, true)
        return true
    }

    /**
     * Does nothing until the head card exists. Night mode is read now, on the calling thread, and
     * the colors are applied in a task posted to the UI thread.
     */
    override fun refreshThemeColors() {
        if (headView != null) {
            val isNightMode = ConfigMgr.getInstance().getReadConfig().isNightMode()
            PluginRely.runOnUiThread { applyThemeColors(this, isNightMode, fragment) }
        }
    }

    /**
     * Ignores a null bean, an empty id, an id of zero or less, and an empty name, and keeps the
     * previous bean in those cases. For example, bookId "0" is rejected, while "12" with a name is
     * accepted. A non-numeric id makes toInt throw.
     */
    override fun bindAudioBean(bean: VoiceBookInfo?) {
        if (bean == null || TextUtils.isEmpty(bean.bookId)) {
            return
        }
        val bookId = bean.bookId.toInt()
        if (bookId <= 0 || StringUtil.isEmpty(bean.bookName)) {
            return
        }
        audioBean = bean
        // The bean is stored even when the skin removed the bar. In that case there is no binding,
        // no visibility change and no exposure report.
        if (audioLayout != null) {
            audioLayout?.bindAudio(bean)
            audioLayout?.setOnClickListener { view -> openClubDetail(bean, fragment, view) }
            // The play listener gets the bean, this delegate and the fragment. A tap on the bar
            // itself opens the detail page instead.
            audioLayout!!.setPlayListener(AudioLayoutCallback(bean, this, fragment))
            audioLayout!!.setVisibility(View.VISIBLE)
            (fragment.getPresenter() as BookBrowserPresenter)
                .reportExposeClick(fragment.getEffectiveBookId(), fragment.getBookTitle(), bean.bookId)
        }
    }

    /**
     * Opens the club detail plugin page for the bean. Uri.encode escapes the name so that spaces
     * or '&' cannot break the query. tryPlay carries the bean's auto-play flag, and the click is
     * reported with source "bk".
     */
    private fun openClubDetail(audioBean: VoiceBookInfo, fragment: BookBrowserFragment, view: View) {
        val isAutoPlay = audioBean.isAutoPlay()
        val pathRun = "plugin://pluginwebdiff_bookstore/ClubDetailFragment?id=" + audioBean.bookId + "&name=" + Uri.encode(audioBean.bookName) + "&reqType=26&tryPlay=" + isAutoPlay
        DynPluginLauncher.launch(fragment.getActivity(), pathRun, null, -1, true)
        (fragment.getPresenter() as BookBrowserPresenter)
            .reportListenBookClick(fragment.getEffectiveBookId(), fragment.getBookTitle(), audioBean.bookId, audioBean.bookName, "bk")
    }

    override fun notifyChapterIndex() {
        var chapterIndex = core.getPositionChapIndex(fragment.mBook?.getNativeBook())
        // A negative chapter index from the core is clamped to 0 before it is passed to the bottom
        // ad view.
        if (chapterIndex < 0) {
            chapterIndex = 0
        }
        AdUtil.notifyChapIndex2Ad(getBottomAdView(), chapterIndex, fragment.isTokenExpired(), fragment.getPageAdState())
    }

    override fun provideHeadView(): View? {
        return buildFirstPageHead()
    }

    /**
     * Returns null when the position is switched off. Only a READ_END view gets the fixed id and
     * is added to adParentView, which must then be non-null or the !! throws. Views for other
     * positions are returned unattached.
     */
    override fun createAdView(mAdProxy: AdProxy, adPos: String, adParentView: ViewGroup?): IAdView? {
        if (!AdUtil.isSwitchAd(mAdProxy, adPos)) {
            return null
        }
        var adView = mAdProxy.getAdView(adPos, fragment.getActivity(), fragment.getHandler())
        if (adView != null && adPos == "READ_END") {
            (adView as View).setId(R.id.id_ad_type_read_bottom)
            adParentView!!.addView(adView as View)
        }
        return adView
    }

    /**
     * Returns null when there is no proxy or when READ_CPT_END is switched off. No handler is
     * passed for this position.
     */
    override fun createReadEndAdView(): IAdView? {
        val proxy = getAdProxy()
        return proxy?.let {
            if (!AdUtil.isSwitchAd(it, "READ_CPT_END")) null
            else it.getAdView("READ_CPT_END", fragment.getActivity(), null)
        }
    }

    /**
     * adPos only gates the call and is not put into the bundle. Nothing is sent without a read-end
     * manager.
     */
    override fun sendMeasureCommand(adPos: String?) {
        if (getReadEndAdPosManager() == null || TextUtils.isEmpty(adPos)) {
            return
        }
        val adDatas = Bundle()
        adDatas.putString("transact_command", "command_measure_view")
        // The width and height keys are added only when the book container exists. Otherwise the
        // command goes out without them.
        if (fragment.getBookContainer() != null) {
            adDatas.putInt("book_measure_width", fragment.getBookContainer()!!.getMeasuredWidth())
        }
        if (fragment.getBookContainer() != null) {
            adDatas.putInt("book_measure_height", fragment.getBookContainer()!!.getMeasuredHeight())
        }
        adDatas.putBoolean("book_enable_show_system_bar", ConfigMgr.getInstance().getReadConfig().mEnableShowSysBar)
        // The edge width is sent only in real-book mode with a config changer present.
        if (ConfigMgr.getInstance().getReadConfig().mEnableRealBook && fragment.getPresenter().getConfigChanger() != null) {
            val configChanger = fragment.getPresenter().getConfigChanger()
            if (configChanger != null) {
                adDatas.putInt("book_edge_width", configChanger.getBookSideWidth())
            }
        }
        getReadEndAdPosManager()?.transact(adDatas, null)
    }

    /**
     * Dispatches on adType: a page head adds the head card, a between-page item adds an ad view, a
     * page end adds the audio bar, and a chapter end adds a footer or ad. Null items and all other
     * types are ignored.
     */
    override fun onDrawPageAdItem(pageView: PageView, adItem: JNIAdItem?) {
        if (adItem == null) return
        val type = adItem.adType
        if (type == JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_PAGE_HEAD.value) {
            // The head card is added only when the book is a BookText.
            if (fragment.mBook as? BookText == null) {
                return
            }
            addTopFloatView(pageView)
        } else if (type == JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_BETWEEN_PAGE.value) {
            var pageAdView: View? = null
            var isVideoAd = false
            // The ad type picks the source. 50331648 uses the video manager, 67108864 uses the
            // read-end manager, and 83886080, 33554432 and any other type use the default manager.
            // Only 33554432 gets a chapter bundle.
            if (AdIdSpec.getAdType(adItem.adId) == 50331648) {
                pageAdView = AdUtil.getAdView(getVideoAdPosManager(), fragment.getActivity(), adItem.adId, null)
                isVideoAd = AdUtil.isVideoAd(getVideoAdPosManager(), fragment.getActivity(), adItem.adId)
            } else if (AdIdSpec.getAdType(adItem.adId) == 83886080) {
                pageAdView = AdUtil.getAdView(getDefaultAdPosManager(), fragment.getActivity(), adItem.adId, null)
                isVideoAd = AdUtil.isVideoAd(getDefaultAdPosManager(), fragment.getActivity(), adItem.adId)
            } else if (AdIdSpec.getAdType(adItem.adId) == 33554432) {
                // The bundle carries the current chapter index plus one. For example, a current
                // index of 4 sends chapter_index 5 along with the name looked up for 5.
                var chapterIndex = fragment.mBook!!.getCurrChapIndex()
                chapterIndex += 1
                val chapterName = fragment.getChapterName(chapterIndex)
                LOG.E("JTY", "章节名称：$chapterName")
                val bundle = Bundle()
                bundle.putInt("chapter_index", chapterIndex)
                bundle.putString("chapter_name", chapterName)
                pageAdView = AdUtil.getAdView(getDefaultAdPosManager(), fragment.getActivity(), adItem.adId, bundle)
                isVideoAd = AdUtil.isVideoAd(getDefaultAdPosManager(), fragment.getActivity(), adItem.adId)
            } else if (AdIdSpec.getAdType(adItem.adId) == 67108864) {
                pageAdView = AdUtil.getAdView(getReadEndAdPosManager(), fragment.getActivity(), adItem.adId, null)
                // The read-end view may still sit in another parent. It is detached because
                // addView below would throw otherwise.
                if (pageAdView != null && pageAdView.parent != null) {
                    val parent = pageAdView.parent as ViewGroup
                    parent.removeView(pageAdView)
                }
                isVideoAd = AdUtil.isVideoAd(getReadEndAdPosManager(), fragment.getActivity(), adItem.adId)
            } else {
                pageAdView = AdUtil.getAdView(getDefaultAdPosManager(), fragment.getActivity(), adItem.adId, null)
                isVideoAd = AdUtil.isVideoAd(getDefaultAdPosManager(), fragment.getActivity(), adItem.adId)
            }
            if (pageAdView == null) return
            // In real-book mode the params are copied into FrameLayout.LayoutParams, or created as
            // match-parent, and the right margin is set to the book side width.
            if (ConfigMgr.getInstance().getReadConfig().mEnableRealBook && fragment.getPresenter().getConfigChanger() != null) {
                val layoutParams = if (pageAdView.layoutParams != null) {
                    FrameLayout.LayoutParams(pageAdView.layoutParams)
                } else {
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                layoutParams.rightMargin = fragment.getPresenter().getConfigChanger()!!.getBookSideWidth()
                pageAdView.layoutParams = layoutParams
            } else if (pageAdView.layoutParams is FrameLayout.LayoutParams) {
                val layoutParams = pageAdView.layoutParams as FrameLayout.LayoutParams
                if (layoutParams.rightMargin != 0) {
                    layoutParams.rightMargin = 0
                }
                pageAdView.layoutParams = layoutParams
            }
            pageView.addView(pageAdView)
            // Matches the mode check in isNeedDrawVideoBitmap, so the callback is only installed
            // where it can report true.
            if (isVideoAd && ConfigMgr.getInstance().getReadConfig().mBookEffectMode == 1) {
                pageView.setAdPageVideoBitmapCallback(videoBitmapCallback)
            }
        } else if (type == JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_PAGE_END.value) {
            // The bar comes back already detached. It is null when the skin hides audio, and then
            // nothing is added.
            val bottomLayout = fragment.getAdPageDrawer().getOrCreateAudioLayout()
            if (bottomLayout == null) return
            // The cast relies on the FrameLayout.LayoutParams that initAudioLayout sets. A bar
            // passed in through setAudioLayout with other params would throw here.
            val layoutParams = bottomLayout.getLayoutParams() as FrameLayout.LayoutParams
            if (ConfigMgr.getInstance().getReadConfig().mEnableRealBook && fragment.getPresenter().getConfigChanger() != null) {
                // In real-book mode the side width is added to 20dp. For example, with 20dp at
                // 60px and a side width of 30px, the right margin is 90px.
                layoutParams.rightMargin = fragment.getPresenter().getConfigChanger()!!.getBookSideWidth() + Util.dipToPixel2(20)
            } else {
                layoutParams.rightMargin = Util.dipToPixel2(20)
            }
            bottomLayout.layoutParams = layoutParams
            pageView.addView(bottomLayout)
        } else if (type == JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_CHAPTER_END.value) {
            // Chapter-end items need a BookText. Ad types 33554432, 50331648, 16777216 and
            // 67108864 each go to their own attach method, and any other type is ignored.
            if (fragment.mBook as? BookText == null) return
            when {
                AdIdSpec.getAdType(adItem.adId) == 33554432 -> attachChapterFooter(pageView, adItem)
                AdIdSpec.getAdType(adItem.adId) == 50331648 -> attachChapterEndAd(pageView)
                AdIdSpec.getAdType(adItem.adId) == 16777216 -> attachRecommendView(pageView, adItem)
                AdIdSpec.getAdType(adItem.adId) == 67108864 -> attachChapterTextLinkAd(pageView, adItem)
            }
        }
    }

    /**
     * Both outcomes post to the UI thread before touching the view. On error the bundled default
     * cover is shown instead of the loader's default drawable.
     */
    private fun loadCoverImage(imageView: RoundImageView) {
        BlurUtil.loadImage(ExitDialogManager.getCoverUrl(), object : BlurUtil.ImageLoadListener {
            override fun onSuccess(bitmap: Bitmap?, cacheFile: String?, fromCache: Boolean) {
                PluginRely.runOnUiThread { displayCoverImage(imageView, bitmap) }
            }

            override fun onError(e: Exception?, cacheFile: String?, defaultDrawable: Drawable?) {
                PluginRely.runOnUiThread { displayDefaultCover(imageView) }
            }

            private fun displayCoverImage(imageView: RoundImageView, bitmap: Bitmap?) {
                imageView.setImageBitmap(bitmap)
            }

            private fun displayDefaultCover(imageView: RoundImageView) {
                imageView.setImageResource(R.drawable.cover_default_2)
            }
        })
    }

    private fun onJumpChapterClick(fragment: BookBrowserFragment, jumpText: String?, view: View) {
        val jumpIndex = ExitDialogManager.getJumpChapterIndex()
        // With no jump target nothing happens, including no report. The report is sent only after
        // onGotoChap is called.
        if (jumpIndex != null) {
            fragment.mCore.onGotoChap(jumpIndex)
            WelfareDialogHelper.reportFloatClick("浮层-上", fragment.getBookIdString(), fragment.getBookTitle(), jumpText)
        }
    }

    /**
     * Attaches the BookText's chapter footer view for this ad id. It returns early when the view
     * is of another type, and hides the view with GONE when isChapterFooterVisible is false.
     */
    private fun attachChapterFooter(pageView: PageView, adItem: JNIAdItem) {
        val book = fragment.mBook as? BookText ?: return
        if (chapterLayoutHelper == null) {
            chapterLayoutHelper = ChapterVoteManager(fragment.getBookIdString())
        }
        val adView = book.adHost?.findAdView(adItem.adId)
        // The vote manager was already created above, even when this early return is taken.
        if (adView !is ChapterFooterView) {
            return
        }
        if (!isChapterFooterVisible()) {
            adView.setVisibility(View.GONE)
            return
        }
        // The footer's chapter index plus one is used both for the vote lookup and for the
        // exposure report.
        val chapterIndex = adView.getChapterIndex()
        (adView.getParent() as? ViewGroup)?.removeView(adView)
        val voteInfo: ChapterVoteManager.VoteCount? = chapterLayoutHelper!!.getVoteInfo(chapterIndex + 1, false)
        fragment.bindChapterFooter(adView, voteInfo, chapterIndex)
        adView.refreshView()
        val layoutParams = FrameLayout.LayoutParams(adItem.adRect.width().toInt(), adItem.adRect.height().toInt())
        layoutParams.topMargin = adItem.adRect.top.toInt()
        val readConfig = ConfigMgr.getInstance().getReadConfig().buildRenderConfig()
        adView.setPadding(readConfig.paddingLeft, 0, readConfig.paddingRight, 0)
        // Width is forced to the container width, height to the ad rect height.
        adView.measure(
            View.MeasureSpec.makeMeasureSpec(fragment.getBookContainer()!!.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(adItem.adRect.height().toInt(), View.MeasureSpec.EXACTLY)
        )
        // Measuring and laying out by hand gives the view its bounds right away, placed at the ad
        // rect's top, instead of waiting for a layout pass.
        adView.layout(0, layoutParams.topMargin, adView.getMeasuredWidth(), layoutParams.topMargin + adView.getMeasuredHeight())
        pageView.addView(adView, layoutParams)
        // The report sends a vote count of 0 when no vote info is available.
        CollectionRepair.reportFooterExpose(fragment.getBookIdString(), fragment.getBookTitle(), chapterIndex + 1, voteInfo?.count ?: 0)
    }

    /**
     * Attaches the BookText's footer ad view at the bottom of the page, wrapped in a
     * ContainerFrameLayout. It then tells the ad it was shown and marks the host's ad as shown.
     */
    private fun attachChapterEndAd(pageView: PageView) {
        val bottomAdView: IAdView? = (fragment.mBook as? BookText)?.adHost?.footerAdView
        if (bottomAdView == null) return
        val adView = bottomAdView as View
        // When the view's wrapper is itself attached, the ad is already shown on some page, so
        // nothing is added and nothing is reported.
        if (adView.parent != null && adView.parent.parent != null) return
        // The height scales with display width using integer division. For example, a width of
        // 1080 gives 608, and a width of 720 gives 437760 / 1080 = 405.
        val adHeight = PluginRely.getDisplayWidth() * 608 / 1080
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight)
        layoutParams.gravity = Gravity.BOTTOM
        if (adView.parent == null) {
            val frameLayout = ContainerFrameLayout(fragment.getContext())
            frameLayout.addView(adView, layoutParams)
            frameLayout.measure(View.MeasureSpec.makeMeasureSpec(fragment.getBookContainer()!!.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(adHeight, View.MeasureSpec.EXACTLY))
            // The wrapper is placed at the container's bottom. For example, a container height of
            // 2000 with adHeight 608 gives a top of 1392.
            frameLayout.layout(0, fragment.getBookContainer()!!.getMeasuredHeight() - adHeight, PluginRely.getDisplayWidth(), fragment.getBookContainer()!!.getMeasuredHeight())
            pageView.addView(frameLayout, layoutParams)
        } else {
            // The view's existing wrapper has no parent at this point, so the wrapper is re-added
            // instead of building a new one.
            pageView.addView(adView.parent as View, layoutParams)
        }
        val extraData = Bundle()
        extraData.putString("transact_command", "chapterAdShow")
        bottomAdView.transact(extraData, null)
        (fragment.mBook as? BookText)?.adHost?.setAdShown(true)
    }

    /**
     * mBook reads the fragment's current book. Non-BookText books and views that are not
     * ChapterEndRecommendView return without adding anything.
     */
    private fun attachRecommendView(pageView: PageView, adItem: JNIAdItem) {
        if (mBook as? BookText == null) return
        val adView = (mBook as BookText).adHost?.findAdView(adItem.adId)
        if (adView !is ChapterEndRecommendView) return
        if (adView.parent != null) {
            (adView.parent as ViewGroup).removeView(adView)
        }
        // The view is handed to the fragment before reporting, so getChapterRecommendView below
        // can see the fragment's recommend view.
        fragment.addChapterRecommendView(adView)
        if (mBook != null && fragment.getChapterRecommendView() != null) {
            // Recommend info and both reports are sent only when the fragment's recommend view has
            // data. The view is positioned and added either way.
            if (fragment.getChapterRecommendView()!!.recData != null) {
                adView.setRecommendInfo((mBook as BookText).getBookItem().mName, fragment.getChapterRecommendView()!!.recData.getRecType())
                val reportData = ArrayMap<String, String>()
                // is_tag is reported as "1" or "0" depending on whether the view has a tag.
                if (adView.hasTag()) {
                    reportData.put("is_tag", "1")
                } else {
                    reportData.put("is_tag", "0")
                }
                reportData.put("policy", fragment.getChapterRecommendView()!!.recData.getRecType())
                CollectionRepair.reportRecommendExpose((mBook as BookText?)?.getBookItem()?.mName, adView.getReportBooks(), reportData)
                CollectionRepair.reportRecommendClick((mBook as BookText?)?.getBookItem()?.mName, (adView.getRecPosition() + 1).toString(), adView.getReportBooks())
            }
        }
        // The cast requires the view to already carry FrameLayout.LayoutParams. Only its top
        // margin is changed, taken from the ad rect.
        val layoutParams = adView.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = adItem.adRect.top.toInt()
        adView.layoutParams = layoutParams
        pageView.addView(adView)
    }

    /**
     * Every view lookup is null-safe, so a missing head card or child view is skipped. All three
     * texts get one shared color, and the jump button gets a light or dark background, unlike the
     * initial colors in buildFirstPageHead.
     */
    private fun applyThemeColors(delegate: BookBrowserAdDelegate, isNightMode: Boolean, fragment: BookBrowserFragment) {
        val headContainer = delegate.headView
        val titleTV = headContainer?.findViewById<TextView>(com.torbedor.ui.R.id.tv_title)
        val bookNameTV = headContainer?.findViewById<TextView>(R.id.book_name)
        val jumpTV = headContainer?.findViewById<TextView>(R.id.jump_page)
        val rootView = headContainer?.findViewById<ConstraintLayout>(R.id.root_view)

        if (!isNightMode) {
            rootView?.setBackground(
                fragment.getContext()?.let { ContextCompat.getDrawable(it, R.drawable.bg_toufang_first_page_head_light) }
            )
            jumpTV?.setBackground(
                fragment.getContext()?.let { ContextCompat.getDrawable(it, R.drawable.bg_toufang_head_jump_btn) }
            )
        } else {
            rootView?.setBackground(
                fragment.getContext()?.let { ContextCompat.getDrawable(it, R.drawable.bg_toufang_first_page_head_dark) }
            )
            jumpTV?.setBackground(
                fragment.getContext()?.let { ContextCompat.getDrawable(it, R.drawable.bg_toufang_head_jump_dark_btn) }
            )
        }

        titleTV?.setTextColor(ContextCompat.getColor(titleTV.getContext(), if (isNightMode) R.color.color_8CFFFFF else R.color.color_D9000000))
        bookNameTV?.setTextColor(ContextCompat.getColor(bookNameTV.getContext(), if (isNightMode) R.color.color_8CFFFFF else R.color.color_D9000000))
        jumpTV?.setTextColor(ContextCompat.getColor(jumpTV.getContext(), if (isNightMode) R.color.color_8CFFFFF else R.color.color_D9000000))
    }

    /**
     * Attaches the footer text-link view for this ad id. It needs both the view and a footer ad,
     * and hides the view with GONE when canShow rejects the current file and core.
     */
    private fun attachChapterTextLinkAd(pageView: PageView, adItem: JNIAdItem) {
        val book = fragment.mBook as? BookText
        val adView: View? = book?.adHost?.findAdView(adItem.adId)
        if (adView !is ChapterFooterTextLinkView) return
        val footerAd = book?.adHost?.footerAd
        if (footerAd == null) return
        if (!footerAd.canShow(fragment.getBookFile(), fragment.mCore)) {
            adView.setVisibility(View.GONE)
            return
        }
        val layoutParams = FrameLayout.LayoutParams(adItem.adRect.width().toInt(), adItem.adRect.height().toInt())
        layoutParams.topMargin = adItem.adRect.top.toInt()
        val readConfig = ConfigMgr.getInstance().getReadConfig().buildRenderConfig()
        (adView as RelativeLayout).setPadding(readConfig.paddingLeft, 0, readConfig.paddingRight, 0)
        // The width is measured exactly to the ad rect here, unlike attachChapterFooter, which
        // uses the container width.
        adView.measure(
            View.MeasureSpec.makeMeasureSpec(adItem.adRect.width().toInt(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(adItem.adRect.height().toInt(), View.MeasureSpec.EXACTLY)
        )
        adView.layout(0, layoutParams.topMargin, adView.getMeasuredWidth(), layoutParams.topMargin + adView.getMeasuredHeight())
        pageView.addView(adView, layoutParams)

        val chapterIndexObj = adView.getTag(R.id.id_chapter_index)
        // The chapter index comes from the view's R.id.id_chapter_index tag. A missing tag makes
        // this cast throw.
        val chapterIndex = chapterIndexObj as Int
        val chapterName = fragment.getChapterName(chapterIndex)
        val adText = (fragment.mBook as BookText?)!!.adHost.footerAd.cpsData.chapterAdText
        CollectionRepair.reportFooterCpsExpose(fragment.mBookId, chapterIndex.toString(), chapterName, adText)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super<AdViewPresenter>.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so each new fragment view starts with a fresh, unbound
        // audio bar.
        initAudioLayout()
    }

	// Draws the cached video frame (or a black placeholder) clipped to the ad's rounded rect, with the play button centred on top
	private fun drawVideoEntity(canvas: Canvas, entity: VideoDrawingCacheEntity): Boolean {
		// Path.addRoundRect takes eight radii: an x/y pair for each corner in the order top-left,
		// top-right, bottom-right, bottom-left.
		val corners = floatArrayOf(
			entity.leftTopCorner.toFloat(), entity.leftTopCorner.toFloat(),
			entity.rightTopCorner.toFloat(), entity.rightTopCorner.toFloat(),
			entity.rightBottomCorner.toFloat(), entity.rightBottomCorner.toFloat(),
			entity.leftBottomCorner.toFloat(), entity.leftBottomCorner.toFloat()
		)
		canvas.drawFilter = drawFilter

		val clipPath = Path()
		val rectF = RectF(entity.leftX.toFloat(), entity.leftY.toFloat(), entity.rightX.toFloat(), entity.rightY.toFloat())
        clipPath.addRoundRect(rectF, corners, Path.Direction.CW)
		val videoBitmap = entity.videoBitmap
		// The placeholder takes priority over a cached frame. A recycled frame is skipped because
		// drawing a recycled bitmap throws.
		if (entity.isDrawDefaultRect) {
			if (defaultRectPaint == null) {
                defaultRectPaint = Paint()
				defaultRectPaint!!.setColor(Color.parseColor("#000000"))
                defaultRectPaint!!.setAntiAlias(true)
			}
			canvas.drawPath(clipPath, defaultRectPaint!!)
		} else if (videoBitmap != null && !videoBitmap.isRecycled) {
			// save and restore keep the rounded clip from affecting later drawing on the same
			// canvas.
			canvas.save()
			canvas.clipPath(clipPath)
			// A null source rect scales the whole bitmap into the ad rect.
			canvas.drawBitmap(videoBitmap, null, rectF, null)
			canvas.restore()
		}

		val playBitmap = entity.playBtnBitmap
		if (playBitmap != null && !playBitmap.isRecycled) {
			// Centres the play button in the ad rect, truncated to whole pixels. For example, with
			// leftX 100, rightX 500 and a button width of 80, the result is 100 + 200 − 40 = 260.
			val playX = entity.leftX + (entity.rightX - entity.leftX) * 1.0f / 2 - playBitmap.width * 1.0f / 2
			val playY = entity.leftY + (entity.rightY - entity.leftY) * 1.0f / 2 - playBitmap.height * 1.0f / 2
			canvas.drawBitmap(playBitmap, playX.toInt().toFloat(), playY.toInt().toFloat(), null)
		}
		// Cleared after every draw, so the next draw needs a new isNeedDrawVideoBitmap call to
		// fetch an entity.
		videoEntity = null
		return true
	}

	private fun drawVideoFrame(delegate: BookBrowserAdDelegate, canvas: Canvas, entity: VideoDrawingCacheEntity): Boolean {
		return delegate.drawVideoEntity(canvas, entity)
	}

	/**
	 * These overrides read the fragment on every access, so they always reflect its current book,
	 * core and id.
	 */
	override val bookBrowserPresenter: BookBrowserPresenter get() = fragment.getBookBrowserPresenter()

	override val mBook: BookModel? get() = fragment.mBook

	override val isCoreInited: Boolean get() = fragment.isCoreInited()

	override val mCore: LayoutCore get() = fragment.mCore

	override val mBookId: String? get() = fragment.mBookId
}
