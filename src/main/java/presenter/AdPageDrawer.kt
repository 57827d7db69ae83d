package presenter

import android.view.View
import android.view.ViewGroup

import app.promo.VoiceBookInfo

import com.torbedor.iReader.JNI.controler.PageView
import com.torbedor.iReader.JNI.ui.JNIAdItem
import com.torbedor.iReader.module.idriver.ad.IAdView
import com.torbedor.iReader.module.proxy.AdProxy
import com.torbedor.iReader.ui.view.BookBrowserAudioLayout

/**
 * What the reading screen asks of its page-ad drawer: the views it places on a laid-out page (head
 * float, between-page ad, audio bar, chapter-end views) and the ad views it owns.
 */
interface AdPageDrawer {
    fun onDrawPageAdItem(pageView: PageView, adItem: JNIAdItem?)

    fun onThemeChanged()

    fun refreshThemeColors()

    fun provideHeadView(): View?

    fun getOrCreateAudioLayout(): BookBrowserAudioLayout?

    fun initAudioLayout()

    fun bindAudioBean(bean: VoiceBookInfo?)

    fun openClubPlayer(): Boolean

    fun notifyChapterIndex()

    fun createAdView(mAdProxy: AdProxy, adPos: String, adParentView: ViewGroup?): IAdView?

    fun createReadEndAdView(): IAdView?

    fun sendMeasureCommand(adPos: String?)
}
