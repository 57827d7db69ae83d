package app.fee

import com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean.ReadOrder
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserView
import com.torbedor.iReader.ui.fetcher.Model.PopConfig.PopAdBean
import org.json.JSONArray
import org.json.JSONObject

/**
 * The fee presenter's view: told when a fee page shows and asked to show the fee pop-ups.
 */
interface ReadOrderListener : BookBrowserView {
    fun setFeeInfo(info: PopAdBean?)

    fun onReadOrderChanged(preload: Boolean, order: ReadOrder?, curPageIndex: Int, chapterLastPage: Int)

    fun showDiscountList(giftArray: JSONArray?, type: Int?, titleUrl: String?, chapterId: Int, rewardId: Int?)

    fun showDiscountDialog(modalData: JSONObject, giftArray: JSONArray?, giftObj: JSONObject?, type: Int?,
                           titleUrl: String?, chapterId: Int, rewardId: Int?, payList: JSONObject?)
}
