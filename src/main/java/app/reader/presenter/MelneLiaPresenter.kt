/*
 * Connects a reader fragment to text-to-speech playback and dictionary plugins, and hands the
 * fragment's core, book and id out through read-through properties. Once the view is attached with
 * setView, TTS callbacks arrive through the nested TtsListener, which adds marks in the layout
 * core and redraws the current view. attachTtsListener registers an app switch listener whose
 * switch-in sets pendingJump; the next resumeTts then clears that flag instead of enabling TTS
 * page turning. onDestroy unregisters that listener. Dictionary plugins are chosen in
 * initDictPlugins and checked by the two install tests at the end.
 */
package app.reader.presenter

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel
import com.torbedor.ReadComponent.ReadModule.MelneLia.BookBrowserHost
import com.torbedor.ReadComponent.ReadModule.MelneLia.BookBrowserPresenter2
import com.torbedor.ReadComponent.ReadModule.MelneLia.MelneLiaBrowserFragment
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserView
import com.torbedor.ReadComponent.TtsModule.Tts.TtsPositionHelper
import com.torbedor.ReadComponent.TtsModule.Tts.TtsStatusListener
import com.torbedor.iReader.JNI.core
import com.torbedor.iReader.JNI.engine.ZLError
import com.torbedor.iReader.JNI.runtime.BookHighLight
import com.torbedor.iReader.JNI.runtime.LayoutCore
import com.torbedor.iReader.Plug.Tts.LoadDirction
import com.torbedor.iReader.Plug.Tts.TTSStatus
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.AppSwitchListener
import com.torbedor.iReader.app.AppSwitchManager
import com.torbedor.iReader.dict.DictWrapper
import com.torbedor.iReader.plugin.PluginDict
import com.torbedor.iReader.plugin.PluginDictOld
import com.torbedor.iReader.plugin.PluginFactory
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.plugin.PluginUtil
import com.torbedor.iReader.tools.FILE
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.ui.activity.ClubPlayerActivity
import com.torbedor.iReader.ui.window.WindowReadHighlight
import java.util.Locale

class MelneLiaPresenter(bookBrowserFragment: MelneLiaBrowserFragment):BookMarkPresenter,BookBrowserHost {


    /**
     * Only source of core, book and id state; the overriding properties below read through it on
     * every access, so they always reflect the fragment's current values.
     */
    private val fragment = bookBrowserFragment

    /**
     * Assigned only in setView. enableTtsPageTurn(true), onBookOpen, the switch-in handler and the
     * TtsListener callbacks all read it, and they throw UninitializedPropertyAccessException if
     * called before setView.
     */
    lateinit var curtView: ReadPresenter

    private var tts: TtsStatusListener? = null

    private var listener: AppSwitchListener? = null

    /**
     * Set to true on every app switch-in. resumeTts reads it once and resets it to false in place
     * of enabling page turning, so only the first resume after a switch-in skips that step.
     */
    private var pendingJump = false //内部跳转状态检查
    private var dictPlugin: PluginDict? = null

    private var oldDictPlugin: PluginDictOld? = null
    /**
     * Holds the last value set through setEnableTtsTurn, which enableTtsPageTurn also calls. The
     * switch-in handler jumps to the TTS position only while this is true.
     */
    private var enableTtsTurn = true
    /**
     * Written by setPosition and updatePosition and returned by getPosition; nothing else in this
     * class reads it.
     */
    private var position = 0L;

    override val bookBrowserPresenter:BookBrowserPresenter2 get()=fragment.bookBrowserPresenter

    override val mBook:BookModel? get()= fragment.mBook

    fun setOldDictPlugin(u: PluginDictOld?) {
        oldDictPlugin = u
    }

    /**
     * 启用或禁用TTS（文本转语音）页面跳转功能。
     * @param enable 如果为true，启用TTS页面跳转；否则禁用。
     */
    override fun enableTtsPageTurn(enable: Boolean) {
        // 检查核心是否已初始化且当前书籍为TTS朗读中的书籍
        if (fragment.isCoreInited && TtsPositionHelper.isTtsBook(fragment.getBookPath())) {
            // The early return applies only when enabling, so it leaves both the flag and the core
            // unchanged. Disabling always goes through.
            if (enable) {
                val showing = fragment.getHighlightHelper().getShowingHighlight()
                val control = fragment.mControl
                if (showing != null && control != null && control.isShowing(900000002)) {
                    // 高亮工具窗显示时不开启自动翻页
                    return
                }
            }
            // The local flag and the core setting are updated together so that isEnableTtsTurn
            // matches what the core was told. Only enabling triggers a redraw.
            setEnableTtsTurn(enable)
            fragment.mCore.setEnableTTSPageTurn(enable)
            if (enable) {
                curtView.refresh(false)
            }
        }
    }

    fun setEnableTtsTurn(s: Boolean) {
        enableTtsTurn = s
    }


    override fun restoreScreenTimeout() {
        // Both non-null assertions sit inside the try. A detached fragment with a null activity,
        // or a missing SCREEN_OFF_TIMEOUT setting, which makes Settings.System.getInt throw
        // SettingNotFoundException, is logged and leaves the timeout unchanged.
        try {
            fragment.getBaseActivity()!!.mScreenTimeOut =
                Settings.System.getInt(fragment.activity!!.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT)
            fragment.getBaseActivity()!!.restScreenOn()
        } catch (e: Throwable) {
            LOG.e(e)
        }
    }

    fun setListener(q: AppSwitchListener?) {
        listener = q
    }


    fun setPosition(v: Long) {
        position = v
    }

    fun getFragment(): MelneLiaBrowserFragment {
        return fragment
    }

    /**
     * 从指定位置开始朗读文本内容。
     */
    override fun speakFrom(position: String) {
        // Without a book item or an initialized core, the request is dropped silently. Otherwise
        // the core is asked for content in the next_here direction, starting at the given position
        // string.
        if (fragment.mBook?.getBookItem() != null && fragment.isCoreInited) {
            val e = ZLError()
            fragment.mCore.getTTSContent(position,  LoadDirction.next_here.ordinal, 1, 1, false, e)
        }
    }

    fun setDictPlugin(t: PluginDict?) {
        dictPlugin = t
    }

    fun setPendingJump(r: Boolean) {
        pendingJump = r
    }

    fun isPendingJump(): Boolean {
        return pendingJump
    }

    fun setTts(p: TtsStatusListener?) {
        tts = p
    }

    /**
     * Creates a TtsListener for this fragment and presenter on first use. Later calls return that
     * same instance until setTts replaces it.
     */
    override fun requireTtsListener(): TtsStatusListener {
        if (tts != null) {
            return tts!!
        }
        setTts(TtsListener(fragment, this))
        return getTts()!!
    }

    private fun setTtsSettings(
        readMode: String,
        mode: String,
        status: String,
        operation: String
    ) {
        // Writes into the shared play info held by the TtsPositionHelper singleton.
        // updateReadingStatus is the only caller.
        val viewModel = TtsPositionHelper.getInstance().getPlayInfo()
        viewModel.setReadMode(readMode)
        viewModel.setMode(mode)
        viewModel.setStatus(status)
        viewModel.setOperation(operation)
    }
    override fun resumeTts() {
        // Short-circuit order matters here: mBook!! is evaluated only after visibility and core
        // initialization pass, and it throws if the book is null at that point.
        if (fragment.isPageVisible() && fragment.isCoreInited && TtsPositionHelper.isTtsBook(fragment.mBook!!.getBookItem().mFile)) {
            TtsPositionHelper.bindCore(fragment.mCore)
            // Example: after a switch-in sets pendingJump, the first resumeTts only clears the
            // flag; a second resumeTts then calls enableTtsPageTurn(true).
            if (!isPendingJump()) {
                enableTtsPageTurn(true)
            } else {
                pendingJump = false
            }
        }
    }

    override fun clearHighlight(repaint: Boolean, goHome: Boolean) {
        // With no control, nothing is cleared. Otherwise the view's highlighter picture is cleared
        // and the core leaves highlight mode, and the page is repainted only when repaint is true.
        if (fragment.mControl == null) {
            return
        }
        val highLighter = curtView.getHighLighter()
        if (highLighter != null) {
            highLighter.clearPicture()
        }
        fragment.mCore.exitHighlight()
        if (repaint) {
            fragment.refreshReadPage()
        }
    }

    fun getOldDictPlugin(): PluginDictOld? {
        return oldDictPlugin
    }

    fun isEnableTtsTurn(): Boolean {
        return enableTtsTurn
    }

    fun getListener(): AppSwitchListener? {
        return listener
    }

    fun getDictPlugin(): PluginDict? {
        return dictPlugin
    }

    override fun onWordSelected(win: WindowReadHighlight, cnStr: String?) {
        if (cnStr != null) {
            fragment.mCore.isStringParticiple(cnStr)
            if (isOldDictInstalled() || isDict2Installed()) {
                try {
                    val word = cnStr.lowercase(Locale.getDefault())
                } catch (e: Throwable) {
                    LOG.e(e)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBookClose() {
        super.onBookClose()
    }

    /**
     * super runs first, then the view is notified. For a TTS book the core starts TTS before the
     * helper binds to it. mBook!! throws if no book is loaded.
     */
    override fun onBookOpen() {
        super.onBookOpen()
        curtView.onBookOpened()

        if (TtsPositionHelper.isTtsBook(fragment.mBook!!.getBookItem().mFile)) {
            fragment.mCore.startTTS()
            TtsPositionHelper.bindCore(fragment.mCore)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    override fun onDestroy() {
        // Only unregisters the listener; the field keeps its reference. It is null if
        // attachTtsListener was never called.
        if (listener != null) {
            AppSwitchManager.getInstance().removeListener(listener)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    fun getTts(): TtsStatusListener? {
        return tts
    }



    /**
     * Receives TTS playback callbacks. It reaches the core through the fragment and the view
     * through presenter.curtView, so the presenter must already have a view set.
     */
    class TtsListener(private val fragment: MelneLiaBrowserFragment,private val presenter: MelneLiaPresenter) : TtsStatusListener {
        override fun onPlay() {
            fragment.mCore.startTTS()
            presenter.curtView.refresh(true)
        }

        override fun onPause() {
            fragment.mCore.stopTTS()
        }

        override fun onStatusChanged(status: TTSStatus) {
            when (status) {
                TTSStatus.Play -> fragment.onTtsPlay()
                TTSStatus.Stop -> presenter.curtView.onTtsStop()
                else -> {}
            }
        }

        /**
         * Returns 3 when start is on the page but end and cur are not, adding a mark only in the
         * foreground. Returns 2 when start and cur are on the page but end is not. Any other case
         * returns 1, for example both start and end on the page. A redraw happens whenever start
         * or end is visible.
         */
        override fun onRequestChapter(start: String, end: String, cur: String): Int {
            val markStartVisible = fragment.mCore.isPositionInCurPage(start)
            val markEndVisible = fragment.mCore.isPositionInCurPage(end)
            val markCurVisible = fragment.mCore.isPositionInCurPage(cur)
            if (markStartVisible || markEndVisible) {
                presenter.curtView.refresh(true)
            }
            if (markStartVisible && !markEndVisible) {
                return if (!markCurVisible) {
                    if (APP.sIsFontground) fragment.mCore.addTTSMark(start, end, false)
                    3
                } else {
                    2
                }
            }
            return 1
        }

        override fun onSeek(start: String, end: String, needJump: Boolean) {
            // The work is posted to the UI thread. In the background it does nothing, so neither
            // the mark nor a refresh happens, and needJump is passed straight to the core.
            PluginRely.runOnUiThread {
                if (APP.sIsFontground) {
                    fragment.mCore.addTTSMark(start, end, needJump)
                    val markStartVisible = fragment.mCore.isPositionInCurPage(start)
                    val markEndVisible = fragment.mCore.isPositionInCurPage(end)
                    if (markStartVisible || markEndVisible) {
                        presenter.curtView.refresh(true)
                    }
                }
            }
        }
    }

    override val mCore: LayoutCore
        get() = fragment.mCore

    override val isCoreInited: Boolean
        get() = fragment.isCoreInited
    override val mBookId: String?
        get() = fragment.mBookId

    private fun keyDispatchHook() {
    }

    private fun keyInterceptHook() {
    }

    private fun keyConsumeHook() {
    }

    override fun initDictPlugins() {
        // The cast throws if createPlugin returns null or another type.
        dictPlugin = PluginFactory.createPlugin("plugin_dict2") as PluginDict
        // Both branches need the same preference, which defaults to true. Example: dict2 installed
        // but the preference false falls into the else branch, which creates the old plugin and
        // then skips its init as well.
        if (isDict2Installed() && PluginRely.getSPBoolean("sdk_manager_dictionary_status", true)) {
            dictPlugin!!.initDict()
        } else {
            oldDictPlugin = PluginFactory.createPlugin("plugin_dict") as PluginDictOld
            if (isOldDictInstalled() && PluginRely.getSPBoolean("sdk_manager_dictionary_status", true)) {
                // The old dictionary is set up from its plugin directory, and the core is pointed
                // at the dict.utf8.xdb file in that directory.
                DictWrapper.initDict(PluginUtil.getPlugDir("plugin_dict"), true)
                core.setDictPath(PluginUtil.getPlugDir("plugin_dict") + "dict.utf8.xdb")
            }
        }
    }

    override fun attachTtsListener() {
        // Each call builds a new listener, stores it in the field that onDestroy unregisters, and
        // registers it with AppSwitchManager.
        listener = object : AppSwitchListener {
            override fun onSwitchIn() {
                // Set before any checks, so every switch-in marks a pending jump even when no jump
                // happens.
                setPendingJump(true)
                // 朗读位置不在当前页时跳转到朗读位置
                if (isEnableTtsTurn() && fragment.mBook != null && TtsPositionHelper.isTtsPlaying(fragment.mBook!!.getBookItem().mFile)) {
                    // A jump needs an initialized core and a non-empty TTS position that is not on
                    // the current page; otherwise the page stays where it is.
                    if (fragment.isCoreInited && !TextUtils.isEmpty(TtsPositionHelper.getCurrentPosition()) && !fragment.mCore.isPositionInCurPage(TtsPositionHelper.getCurrentPosition())) {
                        fragment.mCore.onGotoPosition(TtsPositionHelper.getCurrentPosition())
                        curtView.refresh(true)
                    }
                }
            }

            override fun onSwitchOut() {
            }
        }
        AppSwitchManager.getInstance().addListener(listener)
    }

    override fun updateReadingStatus(killApp: Boolean) {
        // Guards run in order: no book item, TTS not running, no helper or play info, or a current
        // activity that is neither this fragment's activity nor ClubPlayerActivity. Any of these
        // leaves the play info untouched.
        if (fragment.mBook?.getBookItem() == null) {
            return
        }
        if (!TtsPositionHelper.isTtsRunning()) {
            return
        }
        if (TtsPositionHelper.getInstance() == null || TtsPositionHelper.getInstance().getPlayInfo() == null) {
            return
        }
        if (APP.getCurrActivity() !== fragment.activity && APP.getCurrActivity() !is ClubPlayerActivity) {
            return
        }
        if (killApp) {
            // When the app is killed, the mode fields are cleared to "none" and only the operation
            // is set to "reading". Otherwise the mode shows the chapter name if there is one, else
            // the book name.
            setTtsSettings("none", "none", "none", "reading")
        } else {
            setTtsSettings(
                "阅读器",
                if (fragment.hasChapterName()) fragment.getChapterName() else fragment.getBookName(),
                "reading",
                "none"
            )
        }
    }

    override fun clearHighlight() {

    }

    override fun setView(view: BookBrowserView) {
        // Unchecked narrowing: a view that is not a ReadPresenter throws ClassCastException here.
        curtView = view as ReadPresenter
    }

    override fun onHighlightAction(win: WindowReadHighlight, type: Int) {

    }

    override fun onHighlightSelected(light: BookHighLight?) {

    }

    override fun releaseDict() {
        // Releases only the plugin_dict2 plugin, and does nothing if it was never created.
        dictPlugin?.releaseDict()
    }

    override fun getPosition(): Long {
        return position
    }

    override fun updatePosition(position: Long) {
        setPosition(position)
    }

    fun isDict2Installed(): Boolean {
        // Checks run in order and stop early: the plugin object must exist, its plugin.meta file
        // must be present in the plugin directory, and only then is isInstall queried.
        return dictPlugin != null && FILE.isExist(PluginUtil.getPlugDir("plugin_dict2") + "plugin.meta") && dictPlugin!!.isInstall(0.0, false)
    }

    fun isOldDictInstalled(): Boolean {
        // Same three checks as isDict2Installed, applied to the old plugin and its own directory.
        return oldDictPlugin != null && FILE.isExist(PluginUtil.getPlugDir("plugin_dict") + "plugin.meta") && oldDictPlugin!!.isInstall(0.0, false)
    }

}
