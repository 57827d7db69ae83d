package presenter

import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserFragment
import com.torbedor.iReader.module.idriver.ad.AdUtil
import com.torbedor.iReader.module.idriver.ad.IAdPosManager
import com.torbedor.iReader.module.idriver.ad.IAdView
import com.torbedor.iReader.module.proxy.AdProxy
import com.torbedor.iReader.module.proxy.ProxyFactory

/**
 * The reader's ad positions, taken from the ad plugin on first use: each manager is created only
 * when the plugin switches its position on, and starts loading its ad at once.
 */
class BookAdViewPresenter(private val fragment: BookBrowserFragment) : AdViewPresenter {
    private var drawer: AdPageDrawer? = null
    private var defaultAdPosManager: IAdPosManager? = null
    private var videoAdPosManager: IAdPosManager? = null
    private var readEndAdPosManager: IAdPosManager? = null
    private var bottomAdView: IAdView? = null

    override fun setView(view: AdPageDrawer) {
        drawer = view
    }

    override fun getAdProxy(): AdProxy? = ProxyFactory.createProxy(AdProxy::class.java)

    override fun getDefaultAdPosManager(): IAdPosManager? {
        if (defaultAdPosManager == null) {
            defaultAdPosManager = createPosManager(POS_READ_PAGE)
        }
        return defaultAdPosManager
    }

    override fun getVideoAdPosManager(): IAdPosManager? {
        if (videoAdPosManager == null) {
            videoAdPosManager = createPosManager(POS_READ_PAGE_VIDEO)
        }
        return videoAdPosManager
    }

    override fun getReadEndAdPosManager(): IAdPosManager? {
        if (readEndAdPosManager == null) {
            readEndAdPosManager = createPosManager(POS_READ_END)
        }
        return readEndAdPosManager
    }

    override fun getBottomAdView(): IAdView? {
        if (bottomAdView == null) {
            val proxy = getAdProxy() ?: return null
            bottomAdView = drawer?.createAdView(proxy, POS_READ_BOTTOM, null)
        }
        return bottomAdView
    }

    /** Votes are kept by the server, so only an online book shows the vote footer. */
    override fun isChapterFooterVisible(): Boolean = fragment.mBookId.isNotEmpty()

    private fun createPosManager(position: String): IAdPosManager? {
        val proxy = getAdProxy()
        val activity = fragment.activity
        if (proxy == null || activity == null || !AdUtil.isSwitchAd(proxy, position)) {
            return null
        }
        val manager = proxy.getAdPosManager(activity, position, null, fragment.handler)
        manager?.loadAd(activity, null)
        return manager
    }

    companion object {
        const val POS_READ_PAGE = "READ_PAGE"
        const val POS_READ_PAGE_VIDEO = "READ_PAGE_VIDEO"
        const val POS_READ_END = "READ_END"
        const val POS_READ_BOTTOM = "READ_BOTTOM"
    }
}
