/*
 * Drives the pay-wall pop-ups shown while reading a book. It decides when a bottom fee window
 * should appear as reading reaches a chapter end, and it builds the coupon and recharge dialogs
 * that let the reader claim a reward. ReadFeePresenter2 registers itself as the view of the
 * wrapped FeePresenter, forwards that interface to it, and hands it the host fragment's book, id
 * and layout core. A claim runs from a dialog button through requestReceive, whose HTTP result
 * goes to runJsCommand, handleReceiveRetry or onFeeError depending on the request type.
 * rechargeUrl and rechargeName are shared by the recharge dialog, its pay-type rows and its claim
 * button.
 */
package app.fee

import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.collection.ArrayMap
import com.vellelor.xingmei.R
import com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean.ReadOrder
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserFragment
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserListener
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserPresenter
import com.torbedor.ReadComponent.ReadModule.ui.FeeFetchListener
import com.torbedor.iReader.JNI.runtime.LayoutCore
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData
import com.torbedor.iReader.account.Account
import com.torbedor.iReader.account.AccountLoginHelper
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.IreaderApplication
import com.torbedor.iReader.app.URL
import com.torbedor.iReader.bookshelf.ui.FeeWindowHelper
import com.torbedor.iReader.online.JavascriptAction
import com.torbedor.iReader.online.ui.ActivityFee
import com.torbedor.iReader.thirdAuthor.AppKeyProvider
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util
import com.torbedor.iReader.ui.fetcher.Model.PopConfig.PopAdBean
import com.torbedor.net.CachedHttpRequest
import pay.PayManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements FeePresenter by delegating to feePresenter, while the members overridden here take
 * precedence over the delegate for those calls.
 */
class ReadFeePresenter2(private val fragment: BookBrowserFragment, private val feePresenter: FeePresenter) :
    ReadOrderListener, FeePresenter by feePresenter, BookBrowserListener {
    /**
     * While this is true, checkBottomVipWindow returns at once. A fetch attempt sets it to true
     * whether it succeeds or fails.
     */
    var bottomWindowShown: Boolean = false
    /**
     * Stored by setFeeInfo and read only when fetchFeeInfo's delayed task runs, so a value set
     * during the 800 ms wait is the one used.
     */
    private var pendingFeeInfo: PopAdBean? = null
    /**
     * Set once a fee window has been reported shown. It keeps checkBottomVipWindow from starting
     * another fetch.
     */
    @Volatile
    private var windowPending = false
    /**
     * Written and read inside the UI-thread block of showFee. Once true, later showFee calls
     * return before opening a window or calling their listener.
     */
    @Volatile
    private var windowShowing = false
    /**
     * Highest page index seen at a chapter end. A chapter end at or before this page does not
     * raise vipCheckCount again.
     */
    private var lastPage = 0
    /**
     * Counts distinct forward chapter ends. The bottom window is only checked once this exceeds 1.
     */
    private var vipCheckCount = 0
    /**
     * rechargeUrl and rechargeName are reset when a recharge dialog opens, rechargeUrl to that
     * dialog's endpoint, and are then written by applyPayType when a pay type is applied.
     */
    private var rechargeUrl: String = ""
    /**
     * Sent as recharge_type in the claim click event. It stays empty until applyPayType runs for a
     * pay row.
     */
    private var rechargeName: String = ""

    /**
     * Public read access to the constructor's fragment.
     */
    val fragment2: BookBrowserFragment
        get() = fragment

    /**
     * feePresenter is given this object as its view before any callback can reach it.
     */
    init {
        feePresenter.setView(this)
    }

    /**
     * These overrides read through to the fragment on every access and cache nothing, so they
     * follow whatever book the fragment currently holds.
     */
    override val bookBrowserPresenter: BookBrowserPresenter
        get() = fragment.bookBrowserPresenter

    override val mBook: BookModel?
        get() = fragment.mBook

    override val mBookId: String?
        get() = fragment.mBookId

    override val mCore: LayoutCore
        get() = fragment.mCore

    override val isCoreInited: Boolean get() = fragment.isCoreInited

    /**
     * Only stores the info and shows nothing. Passing null makes the next delayed fetch report
     * failure.
     */
    override fun setFeeInfo(info: PopAdBean?) {
        pendingFeeInfo = info
    }

    /**
     * If the application has no handler, this returns without calling the listener. In that case
     * checkBottomVipWindow leaves its flags unchanged, and a later page change can try again.
     */
    fun fetchFeeInfo(listener: FeeFetchListener) {
        if (IreaderApplication.getInstance().getHandler() == null) {
            return
        }
        IreaderApplication.getInstance().getHandler().postDelayed({
            val info = pendingFeeInfo
            if (info != null) {
                showFee(info, listener)
            } else {
                listener.onFail()
            }
        }, 800L)
    }

    /**
     * Returns without calling the listener when the fragment has no view. A null pop or a missing
     * handler reports onFail instead.
     */
    fun showFee(pop: PopAdBean?, listener: FeeFetchListener) {
        if (fragment.view == null) {
            return
        }
        if (pop == null || IreaderApplication.getInstance().getHandler() == null) {
            listener.onFail()
            return
        }
        IreaderApplication.getInstance().runOnUiThread {
            if (windowShowing) {
                return@runOnUiThread
            }
            windowShowing = true
            // Tags the pop data with the current book id before it is handed to the window helper.
            pop.extra = fragment.bookIdString
            // The lambda runs when the window's button is used. onSuccess below is called as soon
            // as the window is opened, not when the button is pressed.
            FeeWindowHelper.showFeeWindow(fragment.context, pop) {
                // With no button URL, or once the fragment has lost its activity, the button does
                // nothing.
                if (TextUtils.isEmpty(pop.btnUrl)) {
                    return@showFeeWindow
                }
                if (fragment.activity == null) {
                    return@showFeeWindow
                }
                val intent = Intent(fragment.activity, ActivityFee::class.java)
                intent.putExtra("feeUrl", pop.btnUrl)
                intent.putExtra("start_from", 1)
                // Launches the fee page with request code 4096 and start_from 1. That request code
                // is what the fragment's result handling receives for this launch.
                fragment.startActivityForResult(intent, 4096)
                Util.overridePendingTransition(fragment.activity, R.anim.slide_in_bottom_500, 0)
            }
            listener.onSuccess()
        }
    }

    override fun onReadOrderChanged(
        preload: Boolean,
        order: ReadOrder?,
        curPageIndex: Int,
        chapterLastPage: Int
    ) {
        // Reacts either to a preload or to the page right after a chapter's last page, and only
        // when the order carries at least one fee button.
        if ((preload || (curPageIndex - 1) == chapterLastPage) && order != null) {
            val feePreInfo = order.mFeePreInfo
            if (feePreInfo != null && feePreInfo.mFeeButtons != null && feePreInfo.mFeeButtons!!.isNotEmpty()) {
                // Example for the chapter-end branch: chapterLastPage 9 and curPageIndex 10 give
                // lastPage 10 and count 1, so nothing is checked. A later end at page 25 gives
                // count 2, which triggers the check. Going back to page 10 adds nothing. When
                // preload is also true, this branch still wins.
                if ((curPageIndex - 1) == chapterLastPage) {
                    if (curPageIndex > lastPage) {
                        lastPage = curPageIndex
                        vipCheckCount++
                    }
                    if (vipCheckCount > 1) {
                        LOG.D("TAG_NEW", "checkBottomVipWindow")
                        checkBottomVipWindow(fragment.bookIdString)
                    }
                } else {
                    LOG.D("TAG_NEW", "checkBottomVipWindow")
                    checkBottomVipWindow(fragment.bookIdString)
                }
            }
        }
    }

    /**
     * Skipped for a missing book id, after an earlier attempt, or while a window is pending.
     */
    private fun checkBottomVipWindow(bookId: String?) {
        if (TextUtils.isEmpty(bookId) || bottomWindowShown || windowPending) {
            return
        }
        // Either outcome sets bottomWindowShown, so a failed fetch also stops further attempts in
        // this presenter.
        fetchFeeInfo(object : FeeFetchListener {
            override fun onSuccess() {
                windowPending = true
                bottomWindowShown = true
            }

            override fun onFail() {
                bottomWindowShown = true
            }
        })
    }

    /**
     * Builds a single-coupon dialog from the first entry of giftArray. Its OK button claims the
     * reward at titleUrl and logs a click event.
     */
    override fun showDiscountList(
        giftArray: JSONArray?,
        type: Int?,
        titleUrl: String?,
        chapterId: Int,
        rewardId: Int?
    ) {
        // fragment.activity!! throws if the fragment is no longer attached to an activity.
        val builder = AlertDialog.Builder(
            fragment.activity!!,
            R.style.Overwrite_ThemeOverlay_AppCompat_Dialog_Alert2
        )
        val contentView =
            View.inflate(fragment.activity, R.layout.fee_get_discount_layout, null)
        builder.setView(contentView)
        val dialog = builder.create()
        contentView.findViewById<View>(R.id.close_btn)
            .setOnClickListener { dialog.cancel() }
        contentView.findViewById<View>(R.id.ok_btn).setOnClickListener {
            // The claim URL is built when the button is clicked, and it is passed the same dialog
            // so the result handlers can close it.
            val url = URL.appendURLParam(titleUrl)
            requestReceive(url, dialog, chapterId, type)

            val data: EventMapData = EventMapData()
            data.page_type = "reading"
            data.page_key = fragment.bookIdString
            data.page_name = fragment.bookTitle
            data.cli_res_type = "receive"
            data.cli_res_id = rewardId.toString()
            // The coupon name is added to the event only when the first gift has a non-empty
            // giftDesc.
            if (giftArray != null && giftArray.length() >= 1) {
                val giftDesc = giftArray.optJSONObject(0).optString("giftDesc")
                if (!TextUtils.isEmpty(giftDesc)) {
                    data.cli_res_name = giftDesc
                }
            }
            data.block_type = "window"
            data.block_name = "优惠劵弹窗"
            val ext: MutableMap<String, String> = ArrayMap()
            ext["type"] = "inset_page"
            data.ext = ext
            Util.clickEvent(data)
        }
        // giftDesc fills both name views and limitDesc fills the right-hand text. With no gifts,
        // the layout's default texts stay.
        if (giftArray != null && giftArray.length() >= 1) {
            val leftText1 = contentView.findViewById<TextView>(R.id.discount_left_text)
            val rightText1 = contentView.findViewById<TextView>(R.id.discount_right_text)
            val rightText2 = contentView.findViewById<TextView>(R.id.name_right)
            val name = giftArray.optJSONObject(0).optString("giftDesc")
            val desc = giftArray.optJSONObject(0).optString("limitDesc")
            rightText2.text = name
            leftText1.text = name
            rightText1.text = desc
        }
        builder.setView(R.layout.fee_get_discount_layout)
        dialog.show()
    }

    /**
     * Builds the recharge dialog with up to three gift rows and up to three pay-type rows. Entries
     * past the third in either array are ignored.
     */
    override fun showDiscountDialog(
        modalData: JSONObject,
        giftArray: JSONArray?,
        giftObj: JSONObject?,
        type: Int?,
        titleUrl: String?,
        chapterId: Int,
        rewardId: Int?,
        payList: JSONObject?
    ) {
        val builder = AlertDialog.Builder(
            fragment.activity!!,
            R.style.Overwrite_ThemeOverlay_AppCompat_Dialog_Alert2
        )
        val contentView =
            View.inflate(fragment.activity, R.layout.fee_get_discount_layout2, null)
        builder.setView(contentView)
        // Starts from the plain endpoint with no pay type. Any pay row flagged selected below
        // overwrites these values before the dialog is shown.
        rechargeUrl = URL.appendURLParam(titleUrl)
        rechargeName = ""
        val dialog = builder.create()
        contentView.findViewById<View>(R.id.close_btn)
            .setOnClickListener { dialog.cancel() }

        // With giftObj null, optString is never called, subName is null and the layout keeps its
        // own title. The same holds for name below.
        val subName = giftObj?.optString("subName")
        if (!TextUtils.isEmpty(subName)) {
            contentView.findViewById<TextView>(R.id.discount_title).text = subName
        }
        val name = giftObj?.optString("name")
        if (!TextUtils.isEmpty(name)) {
            contentView.findViewById<TextView>(R.id.discount_content).text = name
        }
        // The listener reads rechargeUrl when clicked, so the pay row applied most recently
        // decides the claim URL.
        contentView.findViewById<View>(R.id.ok_btn).setOnClickListener(
            receiveClickListener(dialog, chapterId, type, rewardId)
        )

        // Rows 2 and 3 are made visible only when the array has that many entries.
        if (giftArray != null) {
            if (giftArray.length() >= 1) {
                val json = giftArray.optJSONObject(0)
                val name1 = contentView.findViewById<TextView>(R.id.discount_left_text1)
                val desc1 = contentView.findViewById<TextView>(R.id.discount_right_text1)
                name1.text = json.optString("giftDesc")
                desc1.text = json.optString("limitDesc")
            }
            if (giftArray.length() >= 2) {
                contentView.findViewById<View>(R.id.discount_layout2).visibility = View.VISIBLE
                val json = giftArray.optJSONObject(1)
                val name1 = contentView.findViewById<TextView>(R.id.discount_left_text2)
                val desc1 = contentView.findViewById<TextView>(R.id.discount_right_text2)
                name1.text = json.optString("giftDesc")
                desc1.text = json.optString("limitDesc")
            }
            if (giftArray.length() >= 3) {
                contentView.findViewById<View>(R.id.discount_layout3).visibility = View.VISIBLE
                val json = giftArray.optJSONObject(2)
                val name1 = contentView.findViewById<TextView>(R.id.discount_left_text3)
                val desc1 = contentView.findViewById<TextView>(R.id.discount_right_text3)
                name1.text = json.optString("giftDesc")
                desc1.text = json.optString("limitDesc")
            }
        }

        val payArray = payList?.optJSONArray("rechargeList")
        if (payArray != null) {
            val payType1 = contentView.findViewById<TextView>(R.id.pay_type_text1)
            val payType2 = contentView.findViewById<TextView>(R.id.pay_type_text2)
            val payType3 = contentView.findViewById<TextView>(R.id.pay_type_text3)
            // drawable marks rows that are not chosen and drawable1 marks the chosen row. Bounds
            // must be set because setCompoundDrawables draws a drawable at the bounds it already
            // has.
            val drawable = fragment.resources.getDrawable(R.drawable.discount_check1)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val drawable1 = fragment.resources.getDrawable(R.drawable.discount_check2)
            drawable1.setBounds(0, 0, drawable1.intrinsicWidth, drawable1.intrinsicHeight)
            if (payArray.length() >= 1) {
                val json = payArray.optJSONObject(0)
                // The first row is applied if it is flagged or is the only option. When several
                // rows are flagged, each call overwrites rechargeUrl in turn. For example, with
                // rows 1 and 3 flagged, the URL carries row 3's key.
                if (json.optBoolean("selected") || payArray.length() == 1) {
                    applyPayType(payType1, drawable1, json, titleUrl)
                }
                val payTypeLayout1 = contentView.findViewById<View>(R.id.pay_type_layout1)
                payTypeLayout1.visibility = View.VISIBLE
                // Tapping a row applies its pay type and resets the other two rows to the unchosen
                // mark.
                payTypeLayout1.setOnClickListener {
                    applyPayType(payType1, drawable1, json, titleUrl)
                    payType2.setCompoundDrawables(drawable, null, null, null)
                    payType3.setCompoundDrawables(drawable, null, null, null)
                }
                payType1.text = json.optString("show_name")
            } else {
                // With an empty rechargeList the pay-type area is hidden, and rechargeUrl stays
                // the plain endpoint.
                contentView.findViewById<View>(R.id.pay_type_all_layout).visibility = View.GONE
            }
            if (payArray.length() >= 2) {
                val json = payArray.optJSONObject(1)
                if (json.optBoolean("selected")) {
                    applyPayType(payType2, drawable1, json, titleUrl)
                }
                val payTypeLayout2 = contentView.findViewById<View>(R.id.pay_type_layout2)
                payTypeLayout2.visibility = View.VISIBLE
                payTypeLayout2.setOnClickListener {
                    applyPayType(payType2, drawable1, json, titleUrl)
                    payType1.setCompoundDrawables(drawable, null, null, null)
                    payType3.setCompoundDrawables(drawable, null, null, null)
                }
                payType2.text = json.optString("show_name")
            } else {
                contentView.findViewById<View>(R.id.pay_type_all_layout).visibility = View.GONE
            }
            if (payArray.length() >= 3) {
                val json = payArray.optJSONObject(2)
                if (json.optBoolean("selected")) {
                    applyPayType(payType3, drawable1, json, titleUrl)
                }
                val payTypeLayout3 = contentView.findViewById<View>(R.id.pay_type_layout3)
                payTypeLayout3.visibility = View.VISIBLE
                payTypeLayout3.setOnClickListener {
                    applyPayType(payType3, drawable1, json, titleUrl)
                    payType1.setCompoundDrawables(drawable, null, null, null)
                    payType2.setCompoundDrawables(drawable, null, null, null)
                }
                payType3.text = json.optString("show_name")
            }
        }
        builder.setView(R.layout.fee_get_discount_layout2)
        dialog.show()
    }

    /**
     * The listener reads rechargeUrl and rechargeName when tapped rather than capturing them, so
     * it sees the latest pay-type choice.
     */
    private fun receiveClickListener(
        dialog: AlertDialog,
        chapterId: Int,
        type: Int?,
        rewardId: Int?
    ): View.OnClickListener {
        return View.OnClickListener {
            // A logged-out user or an invalid token opens login and sends no request. The dialog
            // stays open, so the user can tap again after logging in.
            if (!Account.getInstance().isLoggedIn() || !Account.getInstance().isTokenValid()) {
                AccountLoginHelper.startLogin(fragment.activity)
                return@OnClickListener
            }
            requestReceive(rechargeUrl, dialog, chapterId, type)

            val data: EventMapData = EventMapData()
            data.page_type = "reading"
            data.page_key = fragment.bookIdString
            data.page_name = fragment.bookTitle
            data.cli_res_type = "receive"
            data.cli_res_id = rewardId.toString()
            data.block_type = "window"
            data.block_name = "充值活动弹窗"
            val ext: MutableMap<String, String> = ArrayMap()
            ext["type"] = "inset_page"
            ext["recharge_type"] = rechargeName
            data.ext = ext
            Util.clickEvent(data)
        }
    }

    /**
     * Marks the row as chosen and rebuilds the claim URL from the endpoint plus recharge_key.
     * Example: key weixin gives the endpoint followed by &rechargeKey=weixin&weixinId= and the app
     * id stored under weixin. A missing key yields an empty rechargeKey value.
     */
    private fun applyPayType(
        payType: TextView,
        check: Drawable,
        json: JSONObject,
        api: String?
    ) {
        payType.setCompoundDrawables(check, null, null, null)
        val rechargeKey = json.optString("recharge_key")
        rechargeUrl = URL.appendURLParam(api) + "&rechargeKey=" + rechargeKey
        val shoeName = json.optString("show_name")
        rechargeName = shoeName
        if ("weixin" == rechargeKey) {
            rechargeUrl += "&weixinId=" + AppKeyProvider.getAppId(APP.getAppContext(), "weixin")
        }
    }

    /**
     * Returns before showing any progress when the fragment's second presenter reports its view
     * detached. Cancelling the progress dialog cancels the request.
     */
    private fun requestReceive(
        url: String,
        dialog: AlertDialog,
        chapterId: Int,
        type: Int?
    ) {
        if (!fragment.presenter2.isViewAttached()) {
            return
        }
        val request = CachedHttpRequest()
        APP.showProgressDialog(APP.getString(R.string.read_fee_receiving)) { request.cancel() }
        request.setListener { channel, state, obj ->
            when (state) {
                // State 5 with a String body is parsed as JSON. A non-string body or a parse
                // failure only hides the progress dialog.
                5 -> {
                    if (obj != null && obj is String) {
                        try {
                            val jsonObject = JSONObject((obj as String?)!!)
                            val payReceiveRetry = BookBrowserPresenter.STATIC_ACCESS.getCommandType()
                            // The request type picks the handler. The command type runs the
                            // returned command, and the receive type checks the response code.
                            if (type == payReceiveRetry) {
                                IreaderApplication.getInstance().getHandler().post { runJsCommand(jsonObject, dialog) }
                            } else if (type == BookBrowserPresenter.STATIC_ACCESS.getReceiveType()) {
                                val code = jsonObject.optInt("code")
                                val msg = jsonObject.optString("msg")
                                if (code == 0) {
                                    // Code 0 waits the presenter's post delay before
                                    // handleReceiveRetry. Any other code goes straight to
                                    // onFeeError with the server message.
                                    IreaderApplication.getInstance().getHandler().postDelayed({
                                        handleReceiveRetry(msg, dialog, chapterId)
                                    }, BookBrowserPresenter.STATIC_ACCESS.getPostDelay())
                                } else {
                                    IreaderApplication.getInstance().getHandler().post {
                                        onFeeError(code, msg, dialog)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            APP.hideProgressDialog()
                        }
                    } else {
                        APP.hideProgressDialog()
                    }
                }

                // State 0 shows the receive-error toast, hides progress and closes the dialog.
                // Other states are ignored here.
                0 -> {
                    APP.showToast(R.string.read_fee_receive_error)
                    APP.hideProgressDialog()
                    dialog.cancel()
                }
            }
        }
        request.fetch(url)
    }

    /**
     * Checks again whether the view is attached, since it runs after a delay. It then shows the
     * server message, closes the dialog and requests the chapter fee again.
     */
    private fun handleReceiveRetry(msg: String?, dialog: AlertDialog, chapterId: Int) {
        if (!fragment.presenter2.isViewAttached()) {
            return
        }
        APP.hideProgressDialog()
        if (!TextUtils.isEmpty(msg)) {
            APP.showToast(msg)
        }
        dialog.cancel()
        PayManager.getInstance().fetchChapterFee(
            fragment.bookId2,
            chapterId,
            { code, success, bean ->
                APP.hideProgressDialog()
                // Success sends message 91073 with the chapter id. Failure sends 90072 with the
                // book id and chapter id.
                if (success) {
                    APP.sendMessage(91073, chapterId)
                } else {
                    APP.sendMessage(90072, fragment.bookIdString, chapterId)
                }
            },
            true
        )
    }

    /**
     * Hands body.command to JavascriptAction, closes the dialog and, after the post delay, sets
     * the presenter's need-refresh flag. Without a body only the progress dialog is hidden and the
     * dialog stays open.
     */
    private fun runJsCommand(json: JSONObject, dialog: AlertDialog) {
        if (!fragment.presenter2.isViewAttached()) {
            return
        }
        val body = json.optJSONObject("body")
        if (body != null) {
            val command = body.optString("command")
            val javascriptAction = JavascriptAction()
            javascriptAction.do_command(command)
            dialog.cancel()
            IreaderApplication.getInstance().getHandler().postDelayed(
                { BookBrowserPresenter.STATIC_ACCESS.setNeedRefresh(true) },
                BookBrowserPresenter.STATIC_ACCESS.getPostDelay()
            )
        }
        APP.hideProgressDialog()
    }

    private fun onFeeError(code: Int, msg: String?, dialog: AlertDialog) {
        if (!fragment.presenter2.isViewAttached()) {
            return
        }
        APP.hideProgressDialog()
        // Code 50000 opens login instead of showing the message. In every case that gets past the
        // attachment check, the dialog is closed.
        if (code == 50000) {
            AccountLoginHelper.startLogin(fragment.activity)
        } else if (!TextUtils.isEmpty(msg)) {
            APP.showToast(msg)
        }
        dialog.cancel()
    }
}
