/*
 * Drives the AI radio playback page. It passes user actions (play/pause, previous/next, seek) to
 * the shared play manager and AIRadioManager, and shows player state back on the fragment.
 * startListening registers the inner listener, schedules a delayed state sync and loads lyrics.
 * The sync either marks the page prepared or starts playback. onDestroy unregisters the listener
 * and drops pending main-thread posts. A track change stops the current item and loads the
 * adjacent one, then reloads lyrics and rebinds the page on the main thread. The listener seeks to
 * the manager's start position once prepared, and moves to the next item on completion.
 */
package com.torbedor.ReadComponent.TtsModule.aiRadio.presenter

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View

import be.LrcLine
import be.AudioItem

import ce.LrcLoader

import com.vellelor.xingmei.R
import com.torbedor.ReadComponent.TtsModule.aiRadio.AIRadioPlayerFragment
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.URL
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.ui.presenter.FragmentPresenter

class AIRadioPlayerPresenter(view: AIRadioPlayerFragment) : FragmentPresenter<AIRadioPlayerFragment>(view) {

    /**
     * It is not reassigned in this class, so isAutoPlayEnabled always returns true.
     */
    private var autoPlayEnabled = true
    private val mainHandler = Handler(Looper.getMainLooper())
    private val playManager by lazy { AIRadioPlayManager.instance() }
    private val playListener = AIRadioPlayerListener(view, this)
    /**
     * Seek step in milliseconds, shared by rewind and fastForward.
     */
    private val seekStepMs = 15000 // 15 seconds

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Tells the radio manager that the play page exists before any listening starts.
        AIRadioManager.getInstance().onPlayPageCreate()
    }

    fun isAutoPlayEnabled(): Boolean {
        return autoPlayEnabled
    }

    fun isNotVip(): Boolean {
        return !PluginRely.getIsVip()
    }

    fun resumePlayback() {
        LOG.D("AIRadioPlayerFragment", "presenter - play")
        playManager.start()
        view.showPlayIcon()
    }

    private fun pausePlayback() {
        LOG.D("AIRadioPlayerFragment", "presenter - pause")
        playManager.pause()
        view.showPauseIcon()
    }

    private fun logStop() {
        LOG.D("AIRadioPlayerFragment", "presenter - stop")
    }

    /**
     * Picks the action from the manager's playing flag, so repeated taps follow the real player
     * state.
     */
    fun togglePlayPause() {
        if (isPlaying2()) {
            pausePlayback()
        } else {
            resumePlayback()
        }
    }

    fun startListening() {
        LOG.D("AIRadioPlayerFragment", "isPlayInfoDataValid:${AIRadioManager.getInstance().isPlayInfoDataValid()}")
        LOG.D("AIRadioPlayerFragment", "isPlaying():${isPlaying2()}")
        // Registered here and removed in onDestroy; in between, status, buffering, preparation and
        // completion events reach this page.
        playManager.addAIAudioPlayListener(playListener)
        postStateSync()
        loadLyrics()
    }

    override fun onViewCreated(view: View?, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
    }

    override fun onResume() {
        super.onResume()
    }

    fun refreshLyrics() {
        if (isViewDetached()) {
            return
        }
        view.refreshCaption()
    }

    override fun onDestroy() {
        super.onDestroy()
        playManager.removeAIAudioPlayListener(playListener)
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun playNext() {
        LOG.D("AIRadioPlayerFragment", "next")
        // With no next item, only a toast is shown and nothing is stopped.
        if (!AIRadioManager.getInstance().hasNext()) {
            PluginRely.showToast(APP.getAppContext().getResources().getString(R.string.ai_no_more_next))
            return
        }
        // Stops the current item before the next one is requested.
        AIRadioManager.getInstance().stopCurrent()
        AIRadioManager.getInstance().loadNext(object : AIRadioManagerRely.OnLoadFinishInterface {
            override fun loadFinish(success: Boolean, item: AudioItem?) {
                val handler = mainHandler
                val presenter = this@AIRadioPlayerPresenter
                // The result is handled on the main thread, and detachment is checked again there
                // because the page may be gone by then. The success flag is not checked, so the
                // page refreshes either way.
                handler.post {
                    if (!presenter.isViewDetached()) {
                        presenter.loadLyrics()
                        presenter.view?.onLoadFinish()
                        presenter.view?.onResumeEmpty()
                        presenter.view?.bindBookInfo()
                    }
                }
            }
        })
    }

    fun playPrev() {
        LOG.D("AIRadioPlayerFragment", "prev")
        if (!AIRadioManager.getInstance().hasPrev()) {
            PluginRely.showToast(APP.getAppContext().getResources().getString(R.string.ai_no_more_pre))
            return
        }
        AIRadioManager.getInstance().stopCurrent()
        AIRadioManager.getInstance().loadPrev(object : AIRadioManagerRely.OnLoadFinishInterface {
            override fun loadFinish(success: Boolean, item: AudioItem?) {
                val presenter = this@AIRadioPlayerPresenter
                // Unlike playNext, this checks detachment before posting rather than inside the
                // post.
                if (presenter.isViewDetached()) {
                    return
                }
                presenter.mainHandler.post {
                    presenter.loadLyrics()
                    presenter.view?.onLoadFinish()
                    presenter.view?.onFragmentStart()
                    presenter.view?.bindBookInfo()
                }
            }
        })
    }

    fun openVip() {
        var url = URL.getVipUrl("AIRadio", "&logOrderOrigin=vip_ai_podcast_0")
        url = URL.appendURLParam(url)
        PluginRely.startActivityOrFragmentForResult(APP.getCurrActivity(), url, null, 12297, true)
    }

    fun rewind() {
        val position = playManager.currentPosition
        val duration = playManager.duration
        // Clamped at zero: at 10000 ms, 10000 - 15000 = -5000 becomes 0.
        var target = position - seekStepMs
        if (target < 0) target = 0
        LOG.D("AIRadioPlayerFragment", "fastForward, currentPosition:$position duration:$duration target:$target ")
        playManager.seekTo(target)
        view?.onSeekProgress(target)
    }

    fun fastForward() {
        val position = playManager.currentPosition
        val duration = playManager.duration
        var target = position + seekStepMs
        // The target is first clamped to the duration, then, for non-VIP users, to the free
        // duration. At 590000 with duration 600000, the target 605000 becomes 600000; with a free
        // duration of 300000 it becomes 300000.
        if (target > duration) target = duration
        if (isNotVip() && target >= AIRadioManager.getInstance().getFreeDuration()) {
            target = AIRadioManager.getInstance().getFreeDuration()
        }
        LOG.D("AIRadioPlayerFragment", "fastForward, currentPosition:$position duration:$duration target:$target ")
        playManager.seekTo(target)
        view.onPlayProgress(target)
    }

    fun getLrcList(): ArrayList<LrcLine> {
        return AIRadioManager.getInstance().getLrcList()
    }

    fun getStatPageId(): String {
        return "airadio"
    }

    fun isPlaying2(): Boolean {
        return playManager.isPlaying
    }

    fun getPageTitle(): String {
        return "AI讲书电台播放页"
    }

    fun getStatPageName(): String {
        return "airadio"
    }

    fun postStateSync() {
        if (isViewDetached()) {
            return
        }
        // Delayed by 100 ms; onDestroy removes the post if it has not run yet.
        mainHandler.postDelayed({ applyPlayState(this) }, 100L)
    }

    /**
     * If audio is already playing, the page is only marked prepared. Otherwise playback is started
     * through the manager, and its later events come back through the listener.
     */
    private fun applyPlayState(presenter: AIRadioPlayerPresenter) {
        presenter.view.onLoadFinish()
        if (presenter.isPlaying2()) {
            presenter.view.onPrepared()
        } else {
            AIRadioManager.getInstance().startPlay()
        }
    }

    private fun isViewDetached(): Boolean {
        // A null view counts as attached; only an existing fragment that is not added, or is
        // detached, counts as detached.
        val fragment = view ?: return false
        return !fragment.isAdded || fragment.isDetached
    }

    private fun loadLyrics() {
        val audioItem = AIRadioManager.getInstance().getCurrentItem()
        if (audioItem != null) {
            // Lyrics are keyed by the item's id as a string. The returned list is not used here;
            // only success triggers a caption refresh.
            LrcLoader.loadLrc(audioItem.id.toString(), object : AIRadioManagerRely.OnLoadLrcFinishInterface {
                override fun loadLrcFinish(success: Boolean, lrcList: ArrayList<LrcLine>) {
                    if (success) refreshLyrics()
                }
            })
        }
    }

    /**
     * Pads minutes and seconds to two digits: 125 gives "02:05" and 6000 gives "100:00". Zero
     * yields the R.string.timing text, or an empty string when there is no view.
     */
    fun formatTime(totalSeconds: Int): String {
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        val builder = StringBuilder()
        if (minutes > 9) {
            builder.append(minutes)
        } else {
            builder.append("0").append(minutes)
        }
        builder.append(":")
        if (seconds > 9) {
            builder.append(seconds)
        } else {
            builder.append("0").append(seconds)
        }
        var timing = view?.getResources()?.getString(R.string.timing)
        if (!TextUtils.equals("00:00", builder)) timing = builder.toString()
        return timing ?: ""
    }

    /**
     * Passes player events on to the fragment and presenter; it receives them only after
     * startListening registers it.
     */
    private inner class AIRadioPlayerListener(fragment: AIRadioPlayerFragment, presenter: AIRadioPlayerPresenter) :
        AIRadioPlayManager.AIAudioPlayListener {
        private val fragment: AIRadioPlayerFragment = fragment
        private val presenter: AIRadioPlayerPresenter = presenter

        override fun onStatusChange() {
            // Reads the playing flag from the singleton on each status change, since the callback
            // carries no state.
            val isPlaying = AIRadioPlayManager.instance().isPlaying
            LOG.D("AIRadioPlayerFragment", "onStatusChange:$isPlaying")
            if (isPlaying) {
                fragment.showPlayIcon()
            } else {
                fragment.showPauseIcon()
            }
            fragment.onStatusChange()
        }

        override fun onPrepared() {
            LOG.D("AIRadioPlayerFragment", "onPrepared")
            val targetPosition = AIRadioManager.getInstance().getStartPosition()
            // Every preparation seeks to the manager's start position before the fragment is told
            // it is prepared.
            presenter.playManager.seekTo(targetPosition)
            fragment.onPrepared()
        }

        override fun onError() {
            LOG.D("AIRadioPlayerFragment", "onError")
        }

        override fun onCompletion() {
            LOG.D("AIRadioPlayerFragment", "onCompletion")
            // Completion goes through playNext, so playback continues item by item until hasNext
            // is false, which ends in a toast.
            presenter.playNext()
        }

        override fun onBufferingUpdate(progress: Int) {
            fragment.setBufferProgress(progress)
        }
    }
}
