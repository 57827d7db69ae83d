package presenter

import android.os.Bundle
import android.view.View

import com.torbedor.iReader.module.idriver.ad.IAdPosManager
import com.torbedor.iReader.module.idriver.ad.IAdView
import com.torbedor.iReader.module.proxy.AdProxy

/**
 * The reading screen's ad positions: the ad plugin's proxy and the position managers whose views
 * the page-ad drawer (its view) places on pages.
 */
interface AdViewPresenter {
    fun setView(view: AdPageDrawer)

    fun getAdProxy(): AdProxy?

    /** between-page ads */
    fun getDefaultAdPosManager(): IAdPosManager?

    /** between-page video ads */
    fun getVideoAdPosManager(): IAdPosManager?

    /** the ad at the end of the book */
    fun getReadEndAdPosManager(): IAdPosManager?

    /** the banner under the page */
    fun getBottomAdView(): IAdView?

    /** whether the chapter-end vote footer shows */
    fun isChapterFooterVisible(): Boolean

    /** The reading screen's view is made: its page positions are taken and start loading. */
    fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        getDefaultAdPosManager()
        getVideoAdPosManager()
        getReadEndAdPosManager()
    }

    fun onDestroy() {
    }
}
