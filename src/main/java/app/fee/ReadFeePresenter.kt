/*
 * Builds the paywall page that the reading engine lays out in place of a locked chapter, and acts
 * on the links tapped inside that page. getFeeHtml reads the chapter's ReadOrder from
 * BookBrowserPresenter.readOrderStorage, reports exposure events, picks a cached HTML template by
 * screen layout, fits a preview of the chapter into it and lets presenter2.buildFeeHtml finish the
 * markup. handleLinkUrl splits each link on "@@" and, by its prefix, buys, recharges, opens offers
 * or web pages, plays a reward video or opens a VIP ticket, sending click events built from the
 * same stored ReadOrder. setView must run before getFeeHtml and before any pop-up result arrives,
 * since both use curtView.
 */
package app.fee

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.collection.ArrayMap

import com.vellelor.iReader.ui.activity.toufang.StoryTouFangManager
import com.vellelor.iReader.ui.activity.toufang.TouFangManager
import com.vellelor.xingmei.R
import com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean.FeeButton
import com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean.ReadOrder
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel
import com.torbedor.ReadComponent.ReadModule.MelneLia.MelneLiaStatistics
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserFragment
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserPresenter
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserListener
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserView
import com.torbedor.diagnosis.Diagnosis
import com.torbedor.iReader.JNI.parser.ChapterItem
import com.torbedor.iReader.JNI.runtime.LayoutCore
import com.torbedor.iReader.JNI.ui.JNIHtmlItem
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData
import com.torbedor.iReader.Platform.Collection.behavior.ExposeBlock
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair
import com.torbedor.iReader.account.AccountLoginHelper
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.Device
import com.torbedor.iReader.app.DeviceInfor
import com.torbedor.iReader.app.IreaderApplication
import com.torbedor.iReader.app.PATH
import com.torbedor.iReader.app.URL
import com.torbedor.iReader.bookLibrary.model.NewUserStateHelper
import com.torbedor.iReader.free.FreeControl
import com.torbedor.iReader.module.proxy.AdProxy
import com.torbedor.iReader.module.proxy.ProxyFactory
import com.torbedor.iReader.online.ui.ActivityFee
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.plugin.dync.DynPluginLauncher
import com.torbedor.iReader.read.Config.ConfigMgr
import com.torbedor.iReader.business.rewardVideo.RewardVideoPreloader
import com.torbedor.iReader.thirdAuthor.AppKeyProvider
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.StringUtil
import com.torbedor.iReader.tools.Util
import com.torbedor.iReader.utils.ReadUtils
import com.torbedor.net.HttpChannel

import kd.VoucherManager
import app.payment.AutoBuyManager
import oc.PayManager
import od.AnalyticsTracker
import app.webdownload.RechargeManager
import rd.WebLauncher

import java.net.URLDecoder
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

/**
 * Works for a single BookBrowserFragment, which supplies the book, the layout core, presenter2,
 * the VIP state and the place where read orders are stored; the listener properties at the end of
 * the class only read through to that fragment.
 */
class ReadFeePresenter(val bookFragment: BookBrowserFragment) : FeePresenter, BookBrowserListener {

    /**
     * Assigned only in setView by casting the view; getFeeHtml calls it on every page build and
     * onPopResult calls it for discount dialogs, so reading it before setView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var curtView: ReadOrderListener

    /**
     * The order used by the last page getFeeHtml finished building; it stays null until one build
     * succeeds. openVipTicket reads its back gift, and the video_ad link reads its auto-buy switch
     * to fill signed_type.
     */
    private var lastReadOrder: ReadOrder? = null

    /**
     * The four templates are read from the cover directory the first time they are needed, then
     * reused; a template is read again only while it is still null or empty.
     */
    private var fullPageTemplate: String? = null
    private var halfPageTemplate: String? = null
    private var vertPageTemplate: String? = null
    private var contentTemplate: String? = null
    /**
     * Filled from body.goUrl of a successful recharge response in requireLoginAndRun; it is null
     * if that response had no body and empty if the body had no goUrl key. It is exposed as
     * feeGoUrl.
     */
    var goUrl: String? = null
    /**
     * Exposed as feeIndex and passed unchanged to presenter2.buildFeeHtml on every page build, in
     * both the preview and the plain branch.
     */
    var pendingIndex: Int = 0

    /**
     * 缓存的章节列表
     */
    private var chapters: ArrayList<ChapterItem>? = null

    //上一次曝光统计时的章节索引，初始为-1
    private var lastBookChapter: Int = -1

    //是否展示章节预览内容
    var preRead = true

    /**
     * Reads and writes pendingIndex directly, so setting feeIndex from outside changes the index
     * the next getFeeHtml call passes to buildFeeHtml.
     */
    override var feeIndex: Int
        get() = pendingIndex
        set(value) {
            pendingIndex = value
        }

    /**
     * Read-only view of goUrl, which only requireLoginAndRun writes.
     */
    override val feeGoUrl: String?
        get() = goUrl

    /**
     * Opens the back-gift page of lastReadOrder in ActivityFee, sliding it in from the bottom,
     * after sending a VIP ticket click event with the 1-based chapter number (chapIndex 4 reports
     * "5"). When there is no last order or it has no back gift nothing opens, yet the method still
     * returns true so handleLinkUrl treats the link as consumed.
     */
    private fun openVipTicket(activity: Activity?, chapIndex: Int): Boolean {
        val readOrder = lastReadOrder
        if (readOrder != null) {
            val backGift = readOrder.backGift
            if (backGift != null) {
                AnalyticsTracker.clickVipTicket("\u652f\u4ed8\u6a21\u5757\u4f1a\u5458\u9886\u5238", mBookId, getBookName(), backGift.text,
                        (chapIndex + 1).toString())
                var url: String = backGift.url
                // Parameters are joined with "&", so the gift URL is expected to carry a query
                // part already. Each one is added only when absent: "p?a=1" becomes
                // "p?a=1&heightScale=0.8&isRoundTitle=1", while a URL already holding both is left
                // as it is.
                if (!url.contains("heightScale")) {
                    url += "&heightScale=0.8"
                }
                val feeUrl = if (!url.contains("isRoundTitle")) url + "&isRoundTitle=1" else url
                val intent = Intent(activity, ActivityFee::class.java)
                intent.putExtra("feeUrl", feeUrl)
                // A null activity makes the safe call skip starting the page, though the analytics
                // event above has already gone out; the result returns to that activity under
                // request code 4101.
                activity?.startActivityForResult(intent, 4101)
                Util.overridePendingTransition(activity, R.anim.slide_in_bottom_500, 0)
            }
        }
        return true
    }

    /**
     * Sends the exposure event for the video-unlock block; its only extension value is
     * signed_type, "1" when signed is true and "0" otherwise. trackFeeButtonExpose passes the
     * order's auto-buy switch as signed.
     */
    private fun trackVideoUnlockExpose(signed: Boolean) {
        val eventMapData = EventMapData()
        eventMapData.page_type = "reading"
        eventMapData.page_key = bookFragment.getBookIdString()
        eventMapData.page_name = bookFragment.getBookTitle()
        eventMapData.cli_res_type = "expose"
        eventMapData.station_uid = "S161854858647420"
        eventMapData.block_type = "video_unlock"
        eventMapData.block_name = "\u89c6\u9891\u89e3\u9501"
        val extensionMap = ArrayMap<String, String>()
        extensionMap["signed_type"] = if (signed) "1" else "0"
        eventMapData.ext = extensionMap
        Util.showEvent(eventMapData)
    }

    /**
     * Records chapIndex + 1 in the fragment's shared fee page set, without checking whether it was
     * already present, then shows the new-user welfare pop for payment when the order's download
     * chapterId equals currentChapIndex + 1 and the order asks for the charge view. Example:
     * currentChapIndex 9 and chapterId 10 show the pop; chapterId 11 only adds to the set.
     */
    private fun showNewUserWelfare(currentChapIndex: Int, chapIndex: Int, readOrder: ReadOrder) {
        LOG.D("TAG_NEW", "getFeeHtml -- \u83b7\u53d6\u5230\u9884\u89c8\u5185\u5bb9-- chapIndex = " + chapIndex
                + "  + currentChapIndex = " + currentChapIndex)
        LOG.D("TAG_NEW", "getFeeHtml -- \u83b7\u53d6\u5230\u9884\u89c8\u5185\u5bb9- readOrder.chapterId = " + readOrder.downloadInfo.chapterId)
        LOG.D("TAG_NEW", "--- readOrder.isShowChargeView --- " + readOrder.isShowChargeView())
        val feePageSet = BookBrowserFragment.mFeePageSet
        val pageIndex = chapIndex + 1
        feePageSet.add(pageIndex)
        LOG.D("TAG_NEW", "getFeeHtml -- \u83b7\u53d6\u5230\u9884\u89c8\u5185\u5bb9- mFeePageSet.add  --- chapIndex = " + pageIndex)
        if (currentChapIndex + 1 == readOrder.downloadInfo.chapterId && readOrder.isShowChargeView()) {
            LOG.I("TAG_NEW", "BookFeePresent handleNewUserWelfare() - ready to show pop")
            // The pop is built inside runOnUiThread, so the current activity and the login state
            // are read when that block runs, not when getFeeHtml called this method.
            PluginRely.runOnUiThread {
                val helper = NewUserStateHelper.getInstance()
                val currActivity = APP.getCurrActivity()
                val loginSuccess = PluginRely.isLoginSuccess()
                helper.dealWithUserWelfareForPay(2, currActivity, loginSuccess, 0, null, null, 0, null)
            }
        }
    }

    /**
     * fragment.vipBookState acts as a three-way switch: 1 shows the VIP pop at once, 0 does
     * nothing, and any other value starts one request for the book's VIP info. The state is set to
     * 0 before that request, so later calls return at the 0 check while it is pending and after it
     * fails; only a response whose vipBuyBookInfo carries isVipBookV2 = 1 turns on the pop.
     */
    private fun checkVipAndReload(bookId: String, currentChapIndex: Int, chapIndex: Int, readOrder: ReadOrder) {
        if (bookFragment.vipBookState == 1) {
            showVipPop(bookId, currentChapIndex, chapIndex, readOrder, null)
            return
        }
        if (bookFragment.vipBookState == 0) {
            return
        }
        bookBrowserPresenter
        // Clearing the state before fetching keeps this method to one VIP info request per book
        // state: repeated page builds while the request is in flight fall into the return above.
        bookFragment.vipBookState = 0
        val url = ReadUtils.appendBookId(ReadUtils.VIP_BOOK_INFO_URL, bookId)
        val httpChannel = HttpChannel()
        // Only event 5 is acted on; every other event leaves vipBookState at 0 and shows nothing.
        httpChannel.setListener { _, event, result ->
            if (event == 5) {
                val response = result as String?
                if (TextUtils.isEmpty(response)) {
                    return@setListener
                }
                var code: Int? = null
                try {
                    // An empty or null response has already returned above; a body that is not
                    // valid JSON throws here, is logged by the catch and leaves the state at 0.
                    val json = if (response == null) null else JSONObject(response)
                    if (json != null) {
                        code = json.optInt("code")
                    }
                    // A missing code reads as 0 through optInt, so only a non-zero code stops
                    // here; a response with no body then also leaves the state at 0.
                    if (code == null || code != 0) {
                        return@setListener
                    }
                    val body = json?.optJSONObject("body")
                    if (body != null) {
                        val vipInfo = body.optJSONObject("vipBuyBookInfo")
                        if (vipInfo != null) {
                            // When vipBuyBookInfo is absent the state keeps the 0 written before
                            // the request, and the check below then shows nothing.
                            bookFragment.vipBookState = vipInfo.optInt("isVipBookV2", 0)
                        }
                        LOG.D("BookJniViewPresenter", "checkVipCanReadAll:" + bookFragment.vipBookState)
                        if (bookFragment.vipBookState == 1) {
                            showVipPop(bookId, currentChapIndex, chapIndex, readOrder, null)
                        }
                    }
                } catch (e: Exception) {
                    LOG.e(e)
                }
            }
        }
        // URL.appendURLParam adds the app's common parameters to the info URL for this book before
        // it is requested.
        httpChannel.fetch(URL.appendURLParam(url))
    }

    /**
     * False when the order or its pre-info is missing, so requireLoginAndRun then asks for login
     * unless the user is already logged in.
     */
    private fun isVisitor(readOrder: ReadOrder?): Boolean {
        return if (readOrder?.mFeePreInfo != null) readOrder.mFeePreInfo.isVistor else false
    }

    /**
     * Routes one fee button's exposure by the prefix of its type: api_recharge gets the recharge
     * event, half_h5_PaidPackage the package event, video_ad the video-unlock event with autoBuy
     * as signed flag plus a reward-video monitor report for the exact type "video_ad_chapter".
     * Every other type becomes a generic button exposure in the inset page with button_type
     * "selected" or "unselected" taken from isLight.
     */
    private fun trackFeeButtonExpose(name: String, isLight: Boolean, type: String, autoBuy: Boolean) {
        if (StringUtil.isNotEmpty(type) && type.startsWith("api_recharge")) {
            trackRechargeExpose(name)
        } else if (StringUtil.isNotEmpty(type) && type.startsWith("half_h5_PaidPackage")) {
            trackPaidPackageExpose()
        } else if (StringUtil.isNotEmpty(type) && type.startsWith("video_ad")) {
            trackVideoUnlockExpose(autoBuy)
            // Only the exact type "video_ad_chapter" is reported to the ad monitor; other video_ad
            // types still send the expose event above.
            if ("video_ad_chapter" == type) {
                reportVideoMonitor("1", "video_book")
            }
        } else {
            val eventMapData = EventMapData()
            eventMapData.page_type = "reading"
            eventMapData.page_name = bookFragment.getBookTitle()
            eventMapData.page_key = bookFragment.getBookIdString()
            eventMapData.cli_res_type = "expose"
            val block = ExposeBlock()
            block.id = ""
            block.name = name
            block.type = "button"
            block.pos = ""
            eventMapData.blocks = ArrayList()
            eventMapData.blocks.add(block)
            val extensionMap = ArrayMap<String, String>()
            extensionMap["type"] = "inset_page"
            // isLight picks the selected value, so a highlighted button is reported as "selected"
            // and any other as "unselected".
            extensionMap["button_type"] = if (isLight) "selected" else "unselected"
            if ("video_ad_chapter" == type) {
                CollectionRepair.putSignedType(extensionMap, "video_book")
                reportVideoMonitor("1", "video_book")
            }
            eventMapData.ext = extensionMap
            Util.showEvent(eventMapData)
        }
    }

    /**
     * Runs a recharge request, asking for login first when needed. Nothing happens for an empty
     * URL, a detached view or a missing activity; without a network a toast is shown and the
     * method returns before any login. The request is wrapped in a Runnable so the same code runs
     * at once for visitors and logged-in users, or is handed to PluginRely.login to run after
     * login succeeds.
     */
    private fun requireLoginAndRun(url: String, readOrder: ReadOrder?) {
        if (StringUtil.isEmpty(url)) {
            return
        }
        val fragment = bookFragment
        if (bookFragment.presenter2.isViewAttached() && bookFragment.activity != null) {
            // A network type of -1 is treated as no network here; the toast replaces any request
            // or login prompt.
            if (Device.getNetType() == -1) {
                APP.showToast(R.string.booklist_nonet_toast)
                return
            }
            val runnable = Runnable {
                val httpChannel = HttpChannel()
                // Dismissing the progress dialog cancels the HTTP request, so the user can back
                // out of a slow recharge.
                APP.showProgressDialog(APP.getString(R.string.dealing_tip)) { httpChannel.cancel() }
                httpChannel.setListener { _, event, result ->
                    if (event != 0) {
                        // The code defaults to -1 when absent, so a response without a code falls
                        // through to the msg toast or the generic error toast.
                        if (event == 5 && result != null && result is String) {
                            try {
                                val json = JSONObject(result)
                                val code = json.optInt("code", -1)
                                val msg = json.optString("msg")
                                if (code == 0) {
                                    val body = json.optJSONObject("body")
                                    // goUrl is stored before the command is looked at, so it is
                                    // kept even when the command is not a recharge.
                                    goUrl = body?.optString("goUrl")
                                    // optString returns an empty string for a missing key, so
                                    // command is non-null whenever body exists; an empty command
                                    // makes JSONObject throw, and the catch below shows the error
                                    // toast and hides the dialog.
                                    val command = json.optJSONObject("body")?.optString("command")
                                    if (command != null) {
                                        val commandJson = JSONObject(command)
                                        val action = commandJson.optString("Action")
                                        val commandData = commandJson.optJSONObject("Data")
                                        // A recharge action hands its Data object to
                                        // RechargeManager, then after rechargeRefreshDelay on the
                                        // main handler sets the flag that tells
                                        // BookBrowserPresenter to refresh; any other action only
                                        // shows the error toast.
                                        if ("recharge" == action) {
                                            RechargeManager.handleRechargeCommand(commandData)
                                            IreaderApplication.getInstance().getHandler().postDelayed({
                                                BookBrowserPresenter.needRefreshAfterRecharge = true
                                            }, BookBrowserPresenter.rechargeRefreshDelay)
                                        } else {
                                            APP.showToast(R.string.read_fee_bug_error)
                                        }
                                    }
                                } else if (code == 50000) {
                                    IreaderApplication.getInstance().getHandler().post {
                                        if (bookFragment.presenter2.isViewAttached()) {
                                            AccountLoginHelper.handleAccountAbnormal(fragment.activity)
                                        }
                                    }
                                } else if (!TextUtils.isEmpty(msg)) {
                                    APP.showToast(msg)
                                } else {
                                    APP.showToast(R.string.read_fee_bug_error)
                                }
                                // Reached after every code branch, so the dialog closes once the
                                // response is handled, whether it succeeded or not.
                                APP.hideProgressDialog()
                            } catch (e: JSONException) {
                                APP.showToast(R.string.read_fee_bug_error)
                                APP.hideProgressDialog()
                                e.printStackTrace()
                            }
                        }
                    } else {
                        APP.showToast(R.string.read_fee_bug_error)
                        APP.hideProgressDialog()
                    }
                }
                httpChannel.fetch(URL.appendURLParam(url))
            }
            // Visitors skip login; others who are not logged in reach the request only through the
            // login callback.
            if (!isVisitor(readOrder) && !PluginRely.isLoginSuccess()) {
                PluginRely.login(fragment.activity, runnable)
            } else {
                runnable.run()
            }
        }
    }

    /**
     * Reports exposure for one fee page: the first and second fee button, the VIP ticket when the
     * order can show it, the ad block when it has a name, and then the page as a whole. names
     * gathers the button and ad names in that order for Util.showReadContent. Short dramas report
     * the page through MelneLiaStatistics with currentChapIndex + 1 instead. Nothing is sent when
     * the order, its pre-info or its button list is null.
     */
    private fun trackFeePageExpose(readOrder: ReadOrder?, chapIndex: Int, isShortDrama: Boolean, currentChapIndex: Int) {
        if (readOrder?.mFeePreInfo != null && readOrder.mFeePreInfo.mFeeButtons != null) {
            val names = ArrayList<String>()
            val feeButtons = readOrder.mFeePreInfo.mFeeButtons
            // Only buttons 0 and 1 are ever reported; a third or later button gets no exposure
            // here. A null button or one with an empty name is skipped and left out of names.
            if (feeButtons.isNotEmpty()) {
                val feeButton1 = readOrder.mFeePreInfo.mFeeButtons[0]
                if (feeButton1 != null && !TextUtils.isEmpty(feeButton1.mName)) {
                    names.add(feeButton1.mName)
                    trackFeeButtonExpose(feeButton1.mName, feeButton1.isLight, feeButton1.mType, readOrder.mFeePreInfo.mAutoBuySwitch)
                }
            }
            val feeButtons2 = readOrder.mFeePreInfo.mFeeButtons
            if (feeButtons2.size >= 2) {
                val feeButton2 = feeButtons2[1]
                if (feeButton2 != null && !TextUtils.isEmpty(feeButton2.mName)) {
                    names.add(feeButton2.mName)
                    trackFeeButtonExpose(feeButton2.mName, feeButton2.isLight, feeButton2.mType, readOrder.mFeePreInfo.mAutoBuySwitch)
                }
            }
            // The ticket exposure uses chapIndex as given, which getFeeHtml passes as the current
            // chapter + 1.
            if (readOrder.canShowVipTicket()) {
                AnalyticsTracker.exposeVipTicket("\u652f\u4ed8\u6a21\u5757\u4f1a\u5458\u9886\u5238", mBookId, getBookName(),
                        readOrder.backGift.text, chapIndex.toString())
            }
            val adInfo = readOrder.mFeePreInfo.mAdInfo
            // The ad's own name goes into names, but its event always carries the fixed block name
            // set below and type "activity".
            if (adInfo != null && !TextUtils.isEmpty(adInfo.mName)) {
                names.add(readOrder.mFeePreInfo.mAdInfo.mName)
                val eventMapData = EventMapData()
                eventMapData.page_type = "reading"
                eventMapData.page_name = bookFragment.getBookTitle()
                eventMapData.page_key = bookFragment.getBookIdString()
                eventMapData.cli_res_type = "expose"
                val block = ExposeBlock()
                block.id = ""
                block.name = "\u5145\u503c\u6d3b\u52a8"
                block.type = "activity"
                block.pos = ""
                eventMapData.blocks = ArrayList()
                eventMapData.blocks.add(block)
                val extensionMap = ArrayMap<String, String>()
                extensionMap["type"] = "inset_page"
                eventMapData.ext = extensionMap
                Util.showEvent(eventMapData)
            }
            // For a short drama the page exposure goes through MelneLiaStatistics instead of
            // showReadContent; button and ad events above are sent either way.
            if (isShortDrama) {
                //微短剧
                MelneLiaStatistics.exposeFeePage(bookFragment.getBookIdString(), bookFragment.getBookTitle(), currentChapIndex + 1)
            } else {
                val feePreInfo = readOrder.mFeePreInfo
                val amount = if (feePreInfo == null) "" else feePreInfo.mAmount
                val couponDesc = if (feePreInfo == null) "" else feePreInfo.mCouponDesc
                Util.showReadContent(bookFragment.getBookIdString(), "\u652f\u4ed8\u6a21\u5757", names, chapIndex.toString(),
                        bookFragment.getCurrentChapterName(), amount, couponDesc)
            }
        }
    }

    /**
     * Returns the chapter's ad info when url equals the stored ad URL after URL-decoding the
     * stored one, so a stored "a%3Db" matches a clicked "a=b". Empty input, no order, no ad, or
     * any exception from decoding gives null.
     */
    private fun getAdButtonByUrl(url: String, chapIndex: Int): FeeButton? {
        if (StringUtil.isEmpty(url)) {
            return null
        }
        try {
            val storeKey = bookFragment.getBookIdString() + chapIndex
            // The storage key joins the book id string and the chapter index: book "1001" at
            // chapter 5 reads key "10015". handleLinkUrl builds the same key from its chapIndex.
            val readOrder = BookBrowserPresenter.readOrderStorage[storeKey]
            if (readOrder?.mFeePreInfo != null && readOrder.mFeePreInfo.mAdInfo != null
                    && StringUtil.isNotEmpty(readOrder.mFeePreInfo.mAdInfo.mUrl)
                    && url == URLDecoder.decode(readOrder.mFeePreInfo.mAdInfo.mUrl, "utf-8")) {
                return readOrder.mFeePreInfo.mAdInfo
            }
        } catch (e: Exception) {
            LOG.e(e)
        }
        return null
    }

    /**
     * Compares type with mType of button 0 and then button 1, so when both match the first wins;
     * an empty type, a missing order or a button list with neither match gives null.
     */
    private fun getFeeButtonByType(type: String, chapIndex: Int): FeeButton? {
        if (StringUtil.isEmpty(type)) {
            return null
        }
        val storeKey = bookFragment.getBookIdString() + chapIndex
        val readOrder = BookBrowserPresenter.readOrderStorage[storeKey]
        if (readOrder?.mFeePreInfo != null) {
            val feeButtons = readOrder.mFeePreInfo.mFeeButtons
            if (feeButtons != null) {
                // Button 0 is tried only when the list is non-empty, and button 1 only when there
                // are at least two.
                if (feeButtons.isNotEmpty() && type == readOrder.mFeePreInfo.mFeeButtons[0].mType) {
                    return readOrder.mFeePreInfo.mFeeButtons[0]
                }
                val feeButtons2 = readOrder.mFeePreInfo.mFeeButtons
                if (feeButtons2.size >= 2 && type == feeButtons2[1].mType) {
                    return readOrder.mFeePreInfo.mFeeButtons[1]
                }
            }
        }
        return null
    }

    /**
     * Like the ad lookup but over buttons 0 and 1: url is compared with each button's URL-decoded
     * mUrl, the first match wins, and any exception, including a null mUrl during decoding, ends
     * in null.
     */
    private fun getFeeButtonByUrl(url: String?, chapIndex: Int): FeeButton? {
        if (url == null) {
            return null
        }
        try {
            val storeKey = bookFragment.getBookIdString() + chapIndex
            val readOrder = BookBrowserPresenter.readOrderStorage[storeKey]
            if (readOrder?.mFeePreInfo != null && readOrder.mFeePreInfo.mFeeButtons != null) {
                val feeButtons = readOrder.mFeePreInfo.mFeeButtons
                if (feeButtons.isNotEmpty()
                        && url == URLDecoder.decode(readOrder.mFeePreInfo.mFeeButtons[0].mUrl, "utf-8")) {
                    return readOrder.mFeePreInfo.mFeeButtons[0]
                }
                if (readOrder.mFeePreInfo.mFeeButtons.size >= 2
                        && url == URLDecoder.decode(readOrder.mFeePreInfo.mFeeButtons[1].mUrl, "utf-8")) {
                    return readOrder.mFeePreInfo.mFeeButtons[1]
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Click event for an inset-page button, used after a recharge link, with the tapped button's
     * name as cli_res_name.
     */
    private fun trackChapterInsetClick(name: String) {
        val eventMapData = EventMapData()
        eventMapData.page_type = "reading"
        eventMapData.page_key = bookFragment.getBookIdString()
        eventMapData.page_name = bookFragment.getBookTitle()
        eventMapData.cli_res_type = "button"
        eventMapData.cli_res_name = name
        eventMapData.block_type = "inset_page"
        eventMapData.block_name = "\u7ae0\u8282\u63d2\u9875"
        eventMapData.station_uid = "19-201-303-406-500-c"
        Util.clickEvent(eventMapData)
    }

    /**
     * Exposure event for a recharge button; the button name is carried in the extension map under
     * "button" rather than in a block.
     */
    private fun trackRechargeExpose(name: String) {
        val eventMapData = EventMapData()
        eventMapData.page_type = "reading"
        eventMapData.page_key = bookFragment.getBookIdString()
        eventMapData.page_name = bookFragment.getBookTitle()
        eventMapData.cli_res_type = "expose"
        eventMapData.block_type = "inset_page"
        eventMapData.block_name = "\u7ae0\u8282\u63d2\u9875"
        val extensionMap = ArrayMap<String, String>()
        extensionMap["button"] = name
        eventMapData.ext = extensionMap
        eventMapData.station_uid = "19-201-303-406-500-s"
        Util.showEvent(eventMapData)
    }

    /**
     * Sends the single-chapter buy request behind an api_command link. On code 0 the dialog stays
     * up and onBuySuccess is posted to the main handler, whose download callback hides it. Any
     * other code hides the dialog here; code 50000 also runs account-abnormal handling while
     * attached, and otherwise a non-empty msg is shown. A parse error or a non-String result only
     * hides the dialog, and event 0 shows the error toast.
     */
    private fun requestBuyUrl(url: String, chapIndex: Int) {
        val fragment = bookFragment
        if (!bookFragment.presenter2.isViewAttached()) {
            return
        }
        val httpChannel = HttpChannel()
        // As with recharges, dismissing the dialog cancels the request.
        APP.showProgressDialog(APP.getString(R.string.dealing_tip)) { httpChannel.cancel() }
        httpChannel.setListener { _, event, result ->
            if (event != 0) {
                if (event == 5) {
                    if (result != null && result is String) {
                        try {
                            val json = JSONObject(result)
                            val code = json.optInt("code")
                            val msg = json.optString("msg")
                            // The dialog is not hidden on this path; onBuySuccess leaves it open
                            // until the chapter download finishes.
                            if (code == 0) {
                                IreaderApplication.getInstance().getHandler().post {
                                    onBuySuccess(fragment, chapIndex)
                                }
                            } else {
                                if (code == 50000) {
                                    IreaderApplication.getInstance().getHandler().post {
                                        if (bookFragment.presenter2.isViewAttached()) {
                                            AccountLoginHelper.handleAccountAbnormal(fragment.activity)
                                        }
                                    }
                                } else if (!TextUtils.isEmpty(msg)) {
                                    APP.showToast(msg)
                                }
                                APP.hideProgressDialog()
                            }
                        } catch (e: Exception) {
                            APP.hideProgressDialog()
                        }
                    } else {
                        APP.hideProgressDialog()
                    }
                }
            } else {
                // Event 0 is the only failure that shows the generic error toast; other non-5
                // events leave the dialog as it is.
                APP.showToast(R.string.read_fee_bug_error)
                APP.hideProgressDialog()
            }
        }
        httpChannel.fetch(URL.appendURLParam(url))
    }

    /**
     * Runs on the main handler after a successful buy. When the order's auto-buy switch is on,
     * auto-buy is turned on for the book in memory and in saved state, and the book item is marked
     * mAutoOrder = 1, so the switch the user set on the page takes effect only at this point. Then
     * the chapter is downloaded; success sends message 91073 with the chapter, failure sends 90072
     * with book id and chapter, and the dialog closes in both cases.
     */
    private fun onBuySuccess(fragment: BookBrowserFragment, chapIndex: Int) {
        if (!bookFragment.presenter2.isViewAttached()) {
            return
        }
        val storeKey = fragment.getBookIdString() + chapIndex
        val readOrder = BookBrowserPresenter.readOrderStorage[storeKey]
        // Reads the order again from storage, so an auto_buy link tapped while the request was
        // pending is reflected here.
        if (readOrder?.mFeePreInfo != null && readOrder.mFeePreInfo.mAutoBuySwitch) {
            AutoBuyManager.getInstance().setAutoBuy(fragment.getBookIdInt(), true)
            AutoBuyManager.saveAutoBuyState(fragment.getBookIdInt(), true)
            fragment.mBook!!.getBookItem().mAutoOrder = 1
        }
        // VoucherManager keeps a pay state per chapter index; only chapters marked
        // NotSupportVoucher record that the book was paid without a voucher.
        if (VoucherManager.chapterPayStates.get(chapIndex) == VoucherManager.PayState.NotSupportVoucher) {
            VoucherManager.markPaidWithoutVoucher(fragment.getBookIdString())
            LOG.D("new_charge", "\u4e0d\u652f\u6301\u4ee3\u91d1\u5238\uff0c\u6807\u8bb0\u4f7f\u7528\u975e\u4ee3\u91d1\u5238\u652f\u4ed8\u6210\u529f")
        }
        PayManager.getInstance().downloadChapter(fragment.getBookIdInt(), chapIndex, { _, success, _ ->
            APP.hideProgressDialog()
            if (success) {
                APP.sendMessage(91073, chapIndex)
            } else {
                APP.sendMessage(90072, fragment.getBookIdString(), chapIndex)
            }
        }, true)
    }

    /**
     * Requests the pop-up offer behind an api_pop link. The dialog closes as soon as event 5
     * arrives, before parsing, and the String result is then handled on the main handler by
     * onPopResult; event 0 only closes the dialog.
     */
    private fun requestPopUrl(url: String, chapIndex: Int) {
        if (!bookFragment.presenter2.isViewAttached()) {
            return
        }
        val httpChannel = HttpChannel()
        APP.showProgressDialog(APP.getString(R.string.dealing_tip)) { httpChannel.cancel() }
        httpChannel.setListener { _, event, result ->
            if (event != 0) {
                if (event == 5) {
                    APP.hideProgressDialog()
                    if (result != null && result is String) {
                        IreaderApplication.getInstance().getHandler().post {
                            onPopResult(result, chapIndex, url)
                        }
                    }
                }
            } else {
                APP.hideProgressDialog()
            }
        }
        httpChannel.fetch(URL.appendURLParam(url))
    }

    /**
     * Acts on a pop-up offer response. With code 0 the activityInfo typeId chooses the view: the
     * recharge type opens curtView.showDiscountDialog and sends an "activity" click event, the
     * coupon type opens showDiscountList and sends a "button" click event whose button_type comes
     * from the fee button matching url. Any other typeId shows nothing; a non-zero code shows msg
     * when present; any exception is dropped.
     */
    private fun onPopResult(result: Any, chapIndex: Int, url: String) {
        try {
            if (!bookFragment.presenter2.isViewAttached()) {
                return
            }
            // The view is checked again here because the response is handled later, on the main
            // handler, and the page may be gone by then.
            val json = JSONObject(result as String)
            val code = json.optInt("code")
            val msg = json.optString("msg")
            if (code == 0) {
                val body = json.optJSONObject("body")
                val apiUrl = body?.optString("apiUrl")
                val activityInfo = body?.optJSONObject("activityInfo")
                val typeId: Int? = activityInfo?.optInt("typeId")
                val id: Int? = activityInfo?.optInt("id")
                val gifts = activityInfo?.optJSONArray("gifts")
                // typeId and id stay null when body or activityInfo is missing, and cli_res_id
                // then reads "null" through toString.
                if (typeId == BookBrowserPresenter.rechargeActivityType) {
                    curtView.showDiscountDialog(json, gifts, activityInfo, typeId, apiUrl, chapIndex, id, body)
                    val eventMapData = EventMapData()
                    eventMapData.page_type = "reading"
                    eventMapData.page_key = bookFragment.getBookIdString()
                    eventMapData.page_name = bookFragment.getBookTitle()
                    eventMapData.cli_res_type = "activity"
                    eventMapData.cli_res_name = "\u5145\u503c\u6d3b\u52a8"
                    eventMapData.cli_res_id = id.toString()
                    val extensionMap = ArrayMap<String, String>()
                    extensionMap["type"] = "inset_page"
                    extensionMap["see_video"] = if (APP.mIsSeeVideo) "1" else "2"
                    eventMapData.ext = extensionMap
                    Util.clickEvent(eventMapData)
                } else if (typeId == BookBrowserPresenter.couponActivityType) {
                    curtView.showDiscountList(gifts, typeId, apiUrl, chapIndex, id)
                    val eventMapData = EventMapData()
                    eventMapData.page_type = "reading"
                    eventMapData.page_key = bookFragment.getBookIdString()
                    eventMapData.page_name = bookFragment.getBookTitle()
                    eventMapData.cli_res_type = "button"
                    eventMapData.cli_res_id = id.toString()
                    eventMapData.cli_res_name = "\u9886\u52b5"
                    val extensionMap = ArrayMap<String, String>()
                    extensionMap["type"] = "inset_page"
                    extensionMap["see_video"] = if (APP.mIsSeeVideo) "1" else "2"
                    CollectionRepair.putSignedType(extensionMap, "video_book")
                    // url is the request URL from the link, matched against the decoded button
                    // URLs; without a match the event carries no button_type.
                    val feeBtn = getFeeButtonByUrl(url, chapIndex)
                    if (feeBtn != null) {
                        extensionMap["button_type"] = if (feeBtn.isLight) "selected" else "unselected"
                    }
                    eventMapData.ext = extensionMap
                    Util.clickEvent(eventMapData)
                }
            } else if (!TextUtils.isEmpty(msg)) {
                APP.showToast(msg)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Click event for buying the current chapter, sent for half_h5_micropayment links; its
     * extension map is always empty.
     */
    private fun trackBuyChapterClick() {
        val eventMapData = EventMapData()
        eventMapData.page_type = "reading"
        eventMapData.page_key = bookFragment.getBookIdString()
        eventMapData.page_name = bookFragment.getBookTitle()
        eventMapData.cli_res_id = ""
        eventMapData.cli_res_type = "button"
        eventMapData.cli_res_name = "\u8d2d\u4e70\u672c\u7ae0"
        eventMapData.block_type = "insert_page"
        eventMapData.block_name = "\u7ae0\u8282\u63d2\u9875"
        eventMapData.ext = HashMap()
        eventMapData.station_uid = "S161534251401453"
        Util.clickEvent(eventMapData)
    }

    /**
     * Opens the VIP order page for the chapter after the current one. Adding chapIndex + 1 to the
     * shared fee page set doubles as a once-only guard: a chapter already in the set returns at
     * once, so the pop opens at most once per chapter while the set keeps it. The page opens only
     * when currentChapIndex + 1 equals the order's download chapterId and the order asks for the
     * charge view. isBigVip true uses the vip_read_3 origin; false or null use vip_read_2.
     */
    private fun showVipPop(bookId: String, currentChapIndex: Int, chapIndex: Int, readOrder: ReadOrder, isBigVip: Boolean?) {
        LOG.D("StoryTouFang", "getFeeHtml -- \u83b7\u53d6\u5230\u9884\u89c8\u5185\u5bb9-- chapIndex = " + chapIndex
                + "  + currentChapIndex = " + currentChapIndex)
        LOG.D("StoryTouFang", "getFeeHtml -- \u83b7\u53d6\u5230\u9884\u89c8\u5185\u5bb9- readOrder.chapterId = " + readOrder.downloadInfo.chapterId)
        LOG.D("StoryTouFang", "--- readOrder.isShowChargeView --- " + readOrder.isShowChargeView())
        // The set is shared through BookBrowserFragment, so showNewUserWelfare adding the same
        // index also blocks this pop for that chapter.
        val feePageSet = BookBrowserFragment.mFeePageSet
        val pageIndex = chapIndex + 1
        //同一章只弹一次
        if (!feePageSet.add(pageIndex)) {
            return
        }
        LOG.D("StoryTouFang", "getFeeHtml -- \u83b7\u53d6\u5230\u9884\u89c8\u5185\u5bb9- mFeePageSet.add  --- chapIndex = " + pageIndex)
        val nextChapIndex = currentChapIndex + 1
        // Example: currentChapIndex 4 and chapterId 5 open the page with bookChapIndex=5;
        // chapterId 6 only leaves the chapter marked in the set.
        if (nextChapIndex == readOrder.downloadInfo.chapterId && readOrder.isShowChargeView()) {
            val bookName = bookFragment.getBookTitle()
            LOG.I("StoryTouFang", "BookFeePresent go to Vip ----")
            // The query is joined as it stands, so the book name goes into the URL exactly as
            // getBookTitle returns it.
            WebLauncher.openVipOrder("BookFeePresenter",
                    if (isBigVip != null && isBigVip == true)
                        "&logOrderOrigin=vip_read_3_" + bookId + "&source=order&heightScale=0.8&bookId=" + bookId + "&bookName=" + bookName + "&bookChapIndex=" + nextChapIndex
                    else
                        "&logOrderOrigin=vip_read_2_" + bookId + "&source=order&heightScale=0.8&bookId=" + bookId + "&bookName=" + bookName + "&bookChapIndex=" + nextChapIndex)
        }
    }

    /**
     * Click event for the recharge-other-amount entry; sent from the half_h5 branch when the
     * matched ad button's name starts with the same fixed text as cli_res_name here.
     */
    private fun trackOtherAmountClick() {
        val eventMapData = EventMapData()
        eventMapData.page_type = "reading"
        eventMapData.page_key = bookFragment.getBookIdString()
        eventMapData.page_name = bookFragment.getBookTitle()
        eventMapData.cli_res_type = "button"
        eventMapData.cli_res_name = "\u5145\u503c\u5176\u4ed6\u91d1\u989d"
        eventMapData.block_type = "inset_page"
        eventMapData.block_name = "\u7ae0\u8282\u63d2\u9875"
        eventMapData.station_uid = "19-201-303-407-500-c"
        Util.clickEvent(eventMapData)
    }

    /**
     * Click event for the paid package, paired with trackPaidPackageExpose; sent for
     * half_h5_PaidPackage links.
     */
    private fun trackPaidPackageClick() {
        val eventMapData = EventMapData()
        eventMapData.page_type = "reading"
        eventMapData.page_key = bookFragment.getBookIdString()
        eventMapData.page_name = bookFragment.getBookTitle()
        eventMapData.cli_res_type = "button"
        eventMapData.cli_res_id = "PaidPackage"
        eventMapData.cli_res_name = "\u793c\u5305"
        eventMapData.block_type = "inset_page"
        eventMapData.block_name = "\u7ae0\u8282\u63d2\u9875"
        eventMapData.station_uid = "19-201-303-404-500-c"
        Util.clickEvent(eventMapData)
    }

    /**
     * Exposure counterpart of trackPaidPackageClick, sent by trackFeeButtonExpose for button types
     * starting with half_h5_PaidPackage.
     */
    private fun trackPaidPackageExpose() {
        val eventMapData = EventMapData()
        eventMapData.page_type = "reading"
        eventMapData.page_key = bookFragment.getBookIdString()
        eventMapData.page_name = bookFragment.getBookTitle()
        eventMapData.cli_res_type = "expose"
        eventMapData.cli_res_id = "PaidPackage"
        eventMapData.cli_res_name = "\u793c\u5305"
        eventMapData.block_type = "inset_page"
        eventMapData.block_name = "\u7ae0\u8282\u63d2\u9875"
        eventMapData.station_uid = "19-201-303-404-500-e"
        Util.showEvent(eventMapData)
    }

    /**
     * Builds the paywall page for chapter chapIndex while the reader sits at currentChapIndex,
     * both 0-based. It reads the order, reports exposure, notifies curtView, picks a template and
     * size, fits a preview or a placeholder into it and returns the bytes in a JNIHtmlItem. It
     * returns null when the chapter list cannot be loaded or when any step inside the try throws.
     */
    override fun getFeeHtml(bookId: String, chapIndex: Int, currentChapIndex: Int): JNIHtmlItem? {
        bookFragment.menuOpen = true
        LOG.D("TAG_NEW", "getFeeHtml --- bookId = "
                + bookId + " -- chapIndex = " + chapIndex + " -- currentChapIndex = " + currentChapIndex)
        // True when the fee chapter is the current chapter or the next one: current 3 with
        // chapIndex 3 or 4 gives true, chapIndex 6 gives false.
        val feePreSet = chapIndex == currentChapIndex || chapIndex - 1 == currentChapIndex

        // The order is stored under the 1-based chapter number, unlike handleLinkUrl which uses
        // the index it is given: book "1001" at chapIndex 4 reads key "10015".
        val tempOrder = BookBrowserPresenter.readOrderStorage[bookId + (chapIndex + 1)]
        // bookId must be numeric; this toInt runs outside the try below, so a non-numeric id
        // throws out of getFeeHtml instead of returning null.
        val isShowFreeTips = StoryTouFangManager.isShortDrama(bookId.toInt())
        // Two exposure paths. With the book loaded, exposure is sent only for the current or next
        // chapter and sync pending is cleared. Before it is loaded, exposure is sent only when the
        // current chapter differs from lastBookChapter, so repeated builds of one chapter report
        // once. Both need a non-empty button list and both report the current chapter + 1.
        if (bookFragment.isBookLoaded) {
            if (feePreSet && null != tempOrder) {
                if (tempOrder.mFeePreInfo != null && tempOrder.mFeePreInfo.mFeeButtons != null) {
                    if (tempOrder.mFeePreInfo.mFeeButtons.size > 0) {
                        lastBookChapter = bookFragment.mBook?.getCurrChapIndex()!!
                        trackFeePageExpose(tempOrder, lastBookChapter + 1, isShowFreeTips, currentChapIndex)
                        bookFragment.setSyncPending(false)
                    }
                }
            }
        } else {
            //同一章节不重复统计曝光
            if (lastBookChapter != bookFragment.mBook?.getCurrChapIndex()
                    && null != tempOrder && tempOrder.mFeePreInfo != null && tempOrder.mFeePreInfo.mFeeButtons != null) {
                if (tempOrder.mFeePreInfo.mFeeButtons.size > 0) {
                    lastBookChapter = bookFragment.mBook?.getCurrChapIndex()!!
                    trackFeePageExpose(tempOrder, lastBookChapter + 1, isShowFreeTips, currentChapIndex)
                }
            }
        }
        // Called on every build, including when tempOrder is null, so the view can track whichever
        // order is shown.
        curtView.onReadOrderChanged(feePreSet, tempOrder, chapIndex, currentChapIndex)
        // Three read settings pick the template: vertical layout, screen direction equal to 1, and
        // two-page mode.
        val isVLayOut = ConfigMgr.getInstance().getReadConfig().mIsVLayout
        val isVerScreen = ConfigMgr.getInstance().getReadConfig().mScreenDirection == 1
        val isDoubleColumn = ConfigMgr.getInstance().getReadConfig().mEnableTwoPage

        // The video button's reward video is loaded ahead, whatever template the paywall takes.
        RewardVideoPreloader.getInstance().preloadRewardVideo("video_book")
        // Set by the branch below: the template to fill, the height the preview may take, how much
        // of the screen a hint line takes in percent, and the continue flag passed to
        // buildFeeHtml.
        val readOrderTemplate: String?
        val feeContentHeight: Float
        val isContinueFlag: Boolean
        val htmlImgHeight: Int
        when {
            // Half-page template when vertical layout is on with direction not 1, or off with
            // direction 1 and two-page off. The preview gets half the display width: a 1080-wide
            // display allows 540, and no hint height is reserved.
            isVLayOut && !isVerScreen || !isVLayOut && isVerScreen && !isDoubleColumn -> {
                if (TextUtils.isEmpty(halfPageTemplate)) {
                    halfPageTemplate = Util.readString(PATH.getCoverDir() + "order_h.xhtml")
                }
                readOrderTemplate = halfPageTemplate
                htmlImgHeight = 0
                feeContentHeight = DeviceInfor.DisplayWidth() * 0.5f
                isContinueFlag = false
            }
            // Direction 1 with two-page mode uses order_v_h with 30 percent for hints; vertical
            // layout allows 0.4 of the height (2400 gives 960), otherwise 0.8 of the width (1080
            // gives 864).
            isVerScreen && isDoubleColumn -> {
                if (TextUtils.isEmpty(vertPageTemplate)) {
                    vertPageTemplate = Util.readString(PATH.getCoverDir() + "order_v_h.xhtml")
                }
                readOrderTemplate = vertPageTemplate
                htmlImgHeight = 30
                feeContentHeight = if (isVLayOut) {
                    DeviceInfor.DisplayHeight() * 0.4f
                } else {
                    DeviceInfor.DisplayWidth() * 0.8f
                }
                isContinueFlag = false
            }
            else -> {
                // Every other combination lands here, including vertical layout with direction 1
                // and two-page off. Both branches of the check read the same file.
                if (TextUtils.isEmpty(fullPageTemplate)) {
                    fullPageTemplate = if (TouFangManager.getInstance().isFromStory()) {
                        Util.readString(PATH.getCoverDir() + "order_763.xhtml")
                    } else {
                        Util.readString(PATH.getCoverDir() + "order_763.xhtml")
                    }
                }
                readOrderTemplate = fullPageTemplate
                htmlImgHeight = 20
                feeContentHeight = DeviceInfor.DisplayHeight() * 0.45f
                // Only the full-page template passes true as the continue flag to buildFeeHtml.
                isContinueFlag = true
            }
        }

        //没有则读入
        if (TextUtils.isEmpty(contentTemplate)) {
            // order_content wraps the chapter text with the name placeholder "chapatername" and
            // the body placeholder "book_content", which the branches below fill in.
            contentTemplate = Util.readString(PATH.getCoverDir() + "order_content.xhtml")
        }
        // A local copy of the field, so every branch below works from the same template string.
        val contentTemplate = contentTemplate

        // A fresh item each call; the page is carried in htmlData, and htmlPath is left empty.
        val jniHtmlItem = JNIHtmlItem()
        jniHtmlItem.htmlPath = ""
        try {
            // The chapter list is loaded from the book on the first build that finds it null, then
            // reused for later calls.
            if (null == chapters) {
                chapters = bookFragment.mBook?.getChapterList(false)
            }
            // Without a book or chapter list there is no page to build.
            if (null == chapters) return null
            // chapIndex must lie within the chapter list; an index out of range throws, the catch
            // logs it and the method returns null.
            val currentChapter: ChapterItem = chapters!![chapIndex]
            var charterName = currentChapter.mName
            if (TextUtils.isEmpty(charterName)) {
                charterName = ""
            }
            val html: String?
            LOG.D("new_charge", "getFeeHtml chapterId $chapIndex currentChapterId $currentChapIndex mIsPreRead $preRead mPreReadValue ${tempOrder?.mPreReadValue}")
            // With preview on, three cases follow: the order's preview holds the load-error
            // marker, it holds real preview text, or there is no order or no preview yet. With
            // preview off the page only shows the chapter title.
            if (preRead) {
                // Stays null if none of the cases below assign it; buildFeeHtml then receives null
                // for the template.
                var newreadOrderTemplate: String? = null
                if (null != tempOrder && !TextUtils.isEmpty(tempOrder.mPreReadValue)) {
                    //预览内容加载失败
                    if (tempOrder.mPreReadValue === "fee_preview_load_error") {
                        // The error hint is a link whose href is "fee_reload", placed under the
                        // title in a block htmlImgHeight percent high.
                        val feeBottomTips = "<p class=\"error_hint\" style=\"width:100%;height:" + htmlImgHeight + "%;text-align:center;vertical-align: middle;\"><a href=\"fee_reload\" style=\"color:text50color;font-size: 12px;zy-fontsize-adjust: fixed;\">" + APP.getString(R.string.idea_loading_fail) + "</a></p>"
                        var replacedContent = contentTemplate!!.replace("chapatername", charterName)
                        replacedContent = Regex("book_content").replace(replacedContent, "")
                        jniHtmlItem.htmlData = replacedContent.toByteArray(Charset.forName("utf-8"))
                        // Room for the title after the hint block: on the full page with a
                        // 2400-high display, 1080 - 2400 * 20 / 100 = 1080 - 480 = 600.
                        val endValue = feeContentHeight - DeviceInfor.DisplayHeight() * htmlImgHeight / 100
                        // The layout core measures the title-only content against that height; its
                        // result becomes the heading, with the plain chapter name used when it
                        // returns null.
                        val contentStart = bookFragment.mCore.extractHtmlContentAbove(jniHtmlItem, endValue)
                        if (contentStart != null) {
                            newreadOrderTemplate = Regex("book_content").replace(readOrderTemplate!!, "<h1 class=\"text-title-1\">" + contentStart + "</h1>" + feeBottomTips)
                        } else {
                            newreadOrderTemplate = Regex("book_content").replace(readOrderTemplate!!, "<h1 class=\"text-title-1\">" + charterName + "</h1>" + feeBottomTips)
                        }

                        // The error page passes false to onFlagChanged; both other preview cases
                        // pass true.
                        bookFragment.onFlagChanged(false)
                    } else {
                        var replacedContent = contentTemplate!!.replace("chapatername", charterName)
                        // The new-user welfare pop takes precedence; checkVipAndReload runs only
                        // when that pop is not allowed and FreeControl does not report a big VIP.
                        if (APP.getCurrActivity() != null && NewUserStateHelper.getInstance().isCanShowUserWelfareDialog(APP.getCurrActivity())) {
                            showNewUserWelfare(currentChapIndex, chapIndex, tempOrder)
                        } else if (FreeControl.getInstance().isBigVip()) {
                            if (!FreeControl.getInstance().isBigVip() && isShowFreeTips) {
                                showVipPop(bookId, currentChapIndex, chapIndex, tempOrder, true)
                            }
                        } else {
                            checkVipAndReload(bookId, currentChapIndex, chapIndex, tempOrder)
                        }
                        val savedHtml: String?
                        replacedContent = Regex("book_content").replace(replacedContent, tempOrder.mPreReadValue)
                        // The chapter name and preview are put into the content template and
                        // encoded as UTF-8, so the core can measure how much preview fits.
                        jniHtmlItem.htmlData = replacedContent.toByteArray(Charset.forName("utf-8"))

                        // Cuts the preview to what fits in feeContentHeight for the chosen layout.
                        val contentValue = bookFragment.mCore.extractHtmlContentAbove(jniHtmlItem, feeContentHeight)
                        if (!TextUtils.isEmpty(contentValue)) {
                            // presenter2 turns the cut text into preview markup; when that returns
                            // null, savedHtml becomes null and the page is built from a null
                            // template.
                            val feeButtonAc = bookFragment.presenter2.buildPreviewContent(contentValue, true)
                            savedHtml = if (feeButtonAc == null || readOrderTemplate == null) {
                                null
                            } else {
                                Regex("book_content").replace(readOrderTemplate, feeButtonAc)
                            }
                        } else {
                            // When nothing of the preview fits, only the chapter name is shown as
                            // the heading.
                            savedHtml = Regex("book_content").replace(readOrderTemplate!!, "<h1 class=\"text-title-1\">" + charterName + "</h1>")
                        }
                        bookFragment.onFlagChanged(true)
                        newreadOrderTemplate = savedHtml
                    }

                } else if (tempOrder == null || TextUtils.isEmpty(tempOrder.mPreReadValue)) {
                    // Placeholder shown while the order or its preview is not yet there; it
                    // carries the same text as the progress dialogs, not a link.
                    val feeTips = "<p class=\"error_hint\" style=\"width:100%;height:" + htmlImgHeight + "%;text-align:center;vertical-align: middle;color:text50color;font-size: 12px;zy-fontsize-adjust: fixed;\">" + APP.getString(R.string.dealing_tip) + "</p>"
                    val replacedContent = contentTemplate!!.replace("chapatername", charterName)
                    val newreplacedTemplate = Regex("book_content").replace(replacedContent, "")
                    jniHtmlItem.htmlData = newreplacedTemplate.toByteArray(Charset.forName("utf-8"))
                    val endValue = feeContentHeight - DeviceInfor.DisplayHeight() * htmlImgHeight / 100
                    val contentStart = bookFragment.mCore.extractHtmlContentAbove(jniHtmlItem, endValue)

                    newreadOrderTemplate = if (contentStart != null) {
                        Regex("book_content").replace(readOrderTemplate!!, "<h1 class=\"text-title-1\">" + contentStart + "</h1>" + feeTips)
                    } else {
                        Regex("book_content").replace(readOrderTemplate!!, "<h1 class=\"text-title-1\">" + charterName + "</h1>" + feeTips)
                    }
                    bookFragment.onFlagChanged(true)
                }

                // The composed template, the order and the layout flags go to buildFeeHtml, which
                // finishes the page; pendingIndex and the short-drama flag are passed along.
                html = bookFragment.presenter2.buildFeeHtml(newreadOrderTemplate, tempOrder, isVLayOut, isContinueFlag, pendingIndex, isShowFreeTips, bookId.toInt())
            } else {
                // Without preview the raw template goes to buildFeeHtml first, and only afterwards
                // is "book_content" replaced by the chapter title heading; a null result throws,
                // the catch logs it and null is returned.
                val newreadOrderTemplate = bookFragment.presenter2.buildFeeHtml(readOrderTemplate, tempOrder, isVLayOut, isContinueFlag, pendingIndex, isShowFreeTips, bookId.toInt())
                val sb = StringBuffer().append("<h1 class=\"text-title-1\">").append(charterName).append("</h1>")
                html = Regex("book_content").replace(newreadOrderTemplate!!, sb.toString())
            }
            // A null html throws here and ends in the catch, so lastReadOrder keeps the order of
            // the last page that built.
            jniHtmlItem.htmlData = html!!.toByteArray(Charset.forName("utf-8"))

            // Updated only after a page is built, so openVipTicket and the video_ad link use the
            // order behind the page shown last.
            lastReadOrder = tempOrder
            return jniHtmlItem
        } catch (e: Exception) {
            LOG.e(e)
        }


        // Reached only through the catch, after a failure has been logged.
        return null
    }

    override fun handleLinkUrl(linkUrl: String, chapIndex: Int): Boolean {
        LOG.D("alexdoe", "linkUrl:" + linkUrl + " chapterId:" + chapIndex)
        LOG.D("TAG_NEW", "linkUrl:" + linkUrl + " chapterId:" + chapIndex)
        // A detached view returns false before any branch, so no request, page or event starts.
        if (!bookFragment.presenter2.isViewAttached()) return false
        when {
            // The link of a checked switch: tapping it turns auto-buy off on the order, in memory
            // and in saved state at once, then rebuilds the fee page; a missing order or pre-info
            // changes nothing but still returns true.
            linkUrl == "auto_buy_check_on" -> {
                val storeKey = bookFragment.getBookIdString() + chapIndex
                val readOrder = BookBrowserPresenter.readOrderStorage[storeKey]
                readOrder?.let {
                    if (readOrder.mFeePreInfo != null) {
                        readOrder.mFeePreInfo.mAutoBuySwitch = false
                        // the switch shows the book's auto-buy: turned off, no chapter is bought by itself
                        AutoBuyManager.getInstance().setAutoBuy(bookFragment.getBookIdInt(), false)
                        // Saving here means a switch turned off stays off for the book even if no
                        // purchase follows.
                        AutoBuyManager.saveAutoBuyState(bookFragment.getBookIdInt(), false)
                        bookFragment.refreshFeePage(chapIndex)
                    }
                }
                return true
            }
            // The link of an unchecked switch: only the order's switch is turned on and the page
            // rebuilt. The book's auto-buy itself is switched on later in onBuySuccess, after a
            // purchase succeeds.
            linkUrl == "auto_buy_check_off" -> {
                val storeKey = bookFragment.getBookIdString() + chapIndex
                val readOrder = BookBrowserPresenter.readOrderStorage[storeKey]
                readOrder?.let {
                    if (readOrder.mFeePreInfo != null) {
                        readOrder.mFeePreInfo.mAutoBuySwitch = true
                        bookFragment.refreshFeePage(chapIndex)
                    }
                }
                return true
            }
            // Buys the chapter: requests part 1 through requestBuyUrl, sends a single-chapter
            // click event when pre-info exists, and with a part 2 also sends clickReadContent
            // carrying the auto-buy flag and whether the matching button has a coupon description.
            // A link with no part 1 returns false and nothing is sent.
            linkUrl.startsWith("api_command") -> {
                val buyUrls = linkUrl.split("@@").toTypedArray()
                // Index 1 exists only when the link held at least one "@@"; an empty part 1 is
                // treated like a missing one.
                if (buyUrls.size > 1 && !TextUtils.isEmpty(buyUrls[1])) {
                    requestBuyUrl(buyUrls[1], chapIndex)
                    val storeKey = bookFragment.getBookIdString() + chapIndex
                    val readOrder = BookBrowserPresenter.readOrderStorage[storeKey]
                    if (readOrder?.mFeePreInfo != null) {
                        val eventMapData = EventMapData()
                        eventMapData.page_type = "reading"
                        eventMapData.page_key = bookFragment.getBookIdString()
                        eventMapData.page_name = bookFragment.getBookTitle()
                        eventMapData.cli_res_type = "button"
                        eventMapData.cli_res_name = "\u5355\u7ae0"
                        val extMap = ArrayMap<String, String>()
                        // is_buy reads "1" when auto-buy is on and "2" when off, while
                        // clickReadContent below encodes the same switch as 1 and 0.
                        extMap["is_buy"] = if (readOrder.mFeePreInfo.mAutoBuySwitch) "1" else "2"
                        extMap["type"] = "inset_page"
                        extMap["buy_type"] = "buy"
                        extMap["see_video"] = if (APP.mIsSeeVideo) "1" else "2"
                        CollectionRepair.putSignedType(extMap, "video_book")
                        val feeBtn = getFeeButtonByUrl(buyUrls[1], chapIndex)
                        if (feeBtn != null) {
                            extMap["button_type"] = if (!feeBtn.isLight) "unselected" else "selected"
                        }
                        eventMapData.ext = extMap
                        Util.clickEvent(eventMapData)
                    }

                    // Both flags fall back to 0 without pre-info, and the statistics call needs
                    // the order itself, so a missing order sends nothing.
                    if (buyUrls.size > 2) {
                        val isAutoBuy: Int
                        val hasCoupon: Int
                        if (readOrder?.mFeePreInfo != null) {
                            isAutoBuy = if (readOrder.mFeePreInfo.mAutoBuySwitch) 1 else 0
                            val feeBtn = getFeeButtonByUrl(buyUrls[1], chapIndex)
                            // A coupon counts only when the button matching part 1 has a non-empty
                            // description.
                            hasCoupon = if (feeBtn != null && !TextUtils.isEmpty(feeBtn.mDesc)) 1 else 0
                        } else {
                            isAutoBuy = 0
                            hasCoupon = 0
                        }
                        if (readOrder != null) {
                            val position = bookFragment.getBookIdString()
                            val url = buyUrls[2]
                            val bookChapId = chapIndex.toString()
                            val bookChapName = bookFragment.getCurrentChapterName()
                            val feePreInfo = readOrder.mFeePreInfo
                            val amount = if (feePreInfo == null) "" else feePreInfo.mAmount
                            val couponDesc = if (readOrder.mFeePreInfo == null) "" else readOrder.mFeePreInfo.mCouponDesc
                            // The book id is passed as the position argument, with the fixed
                            // module name as the next argument.
                            Util.clickReadContent(position, "\u652f\u4ed8\u6a21\u5757", url, bookChapId, bookChapName, isAutoBuy, hasCoupon, amount, couponDesc)
                        }
                    }

                    return true
                }
                // Returning false lets the caller handle a buy link that carried no URL.
                return false
            }
            // Recharges: the WeChat app id is added when the type part is a WeChat type, the
            // order's auto-buy switch is added as nextChapterAutoBuy=1 or 0, and the URL then goes
            // through requireLoginAndRun. The button found by the type part sends the click event,
            // and a part 2 goes to the statistics. True is returned even when part 1 is missing.
            linkUrl.startsWith("api_recharge") -> {
                //充值
                val rechargeUrls = linkUrl.split("@@").toTypedArray()
                if (rechargeUrls.size > 1 && !StringUtil.isEmpty(rechargeUrls[1])) {
                    var api_rechargeUrl = rechargeUrls[1]
                    // linkUrl.split("@@")[0] is the same type part as rechargeUrls[0].
                    if (FeeButton.isWeiXinType(linkUrl.split("@@")[0])) {
                        api_rechargeUrl += "&weixinId=" + AppKeyProvider.getAppId(APP.getAppContext(), "weixin")
                        //API 跟微信支付有关
                    }
                    val storeKey = bookFragment.getBookIdString() + chapIndex
                    val readOrder = BookBrowserPresenter.readOrderStorage[storeKey]
                    if (readOrder?.mFeePreInfo != null) {
                        // Example: part 1 "R?a=1" with auto-buy on becomes
                        // "R?a=1&nextChapterAutoBuy=1"; without pre-info nothing is added.
                        api_rechargeUrl += "&nextChapterAutoBuy=" + if (readOrder.mFeePreInfo.mAutoBuySwitch) 1 else 0
                    }
                    requireLoginAndRun(api_rechargeUrl, readOrder)
                    // The button is matched by type, not URL, because part 1 has had parameters
                    // added above.
                    val feeBtn = getFeeButtonByType(linkUrl.split("@@")[0], chapIndex)
                    if (feeBtn != null) {
                        val name = feeBtn.mName
                        trackChapterInsetClick(name)
                    }
                    if (rechargeUrls.size > 2) {
                        val position = "\u652f\u4ed8\u6a21\u5757"
                        val url = rechargeUrls[2]
                        val bookChapId = chapIndex.toString()
                        Util.clickReadContent(position, url, bookChapId)
                    }

                }

                return true
            }
            // Requests the pop-up offer through requestPopUrl when part 1 is present; part 2 goes
            // to statistics independently, and the link always counts as handled.
            linkUrl.startsWith("api_pop") -> {
                //充值弹窗
                val popUrls = linkUrl.split("@@").toTypedArray()
                if (popUrls.size > 1 && !TextUtils.isEmpty(popUrls[1])) {
                    requestPopUrl(popUrls[1], chapIndex)
                }
                if (popUrls.size > 2) {
                    val position = "\u652f\u4ed8\u6a21\u5757"
                    val url = popUrls[2]
                    val bookChapId = chapIndex.toString()
                    Util.clickReadContent(position, url, bookChapId)
                }
                return true
            }
            // Opens part 1 in ActivityFee as a bottom sheet with request code 4096, after
            // adjusting its query. When the order has pre-info, click events follow for buttons
            // matched by their decoded URL. A part 2 drives the statistics even when part 1 is
            // missing, and the link always counts as handled.
            linkUrl.startsWith("half_h5") -> {
                //半屏
                val halfPopUrls = linkUrl.split("@@").toTypedArray()
                if (halfPopUrls.size > 1 && !TextUtils.isEmpty(halfPopUrls[1])) {
                    val i = Intent(bookFragment.activity, ActivityFee::class.java)
                    // Parameters are added in order: auto-buy flag, hidden title, VIP order
                    // settings, then the order origin; each later check sees what the earlier ones
                    // added.
                    var url = halfPopUrls[1]
                    val storeKey = bookFragment.getBookIdString() + chapIndex
                    val readOrder = BookBrowserPresenter.readOrderStorage[storeKey]
                    // Only when pre-info exists: nextChapterAutoBuy=1 with auto-buy on, 0 when
                    // off.
                    readOrder?.mFeePreInfo?.let {
                        url += ("&nextChapterAutoBuy=" + if (readOrder.mFeePreInfo.mAutoBuySwitch) 1 else 0)
                    }

                    if (StoryTouFangManager.isHideFeeTitle()) {
                        url += "&isShowTitle=" + 0 + "&isRoundTitle=" + 1
                    }

                    // A VIP inner order page gets the round title, the 0.8 height, the book id,
                    // name and chapter index, and is opened with closing turned off through
                    // disableClose.
                    if (url.contains("ca=Vip.Index") && url.contains("pca=Api.InnerOrder") && url.contains("source=order")) {
                        url += "&isRoundTitle=" + 1 + "&heightScale=" + 0.8 + "&bookId=" + bookFragment.getBookIdString() + "&bookName=" + bookFragment.getBookTitle() + "&bookChapIndex=" + chapIndex
                        i.putExtra("disableClose", true)
                    }
                    // yb_read_4 is switched to yb_read_5 only when the order's auto-buy is on;
                    // without pre-info the origin stays as it is.
                    if (url.contains("logOrderOrigin=yb_read_4")) {
                        val isPayType = (readOrder?.mFeePreInfo != null && readOrder.mFeePreInfo.mAutoBuySwitch)
                        if (isPayType) {
                            url = url.replace("logOrderOrigin=yb_read_4", "logOrderOrigin=yb_read_5")
                        }
                    }
                    // Recharge pages get an origin ending in the order's book id: yb_read_3_ with
                    // auto-buy off, yb_read_7_ with it on, so book 77 with auto-buy off gains
                    // "&logOrderOrigin=yb_read_3_77". Without pre-info nothing is added.
                    if (url.contains("recharge.html") || url.contains("recharge/half.html")) {
                        val isPayType = (readOrder?.mFeePreInfo != null && !readOrder.mFeePreInfo.mAutoBuySwitch)
                        if (isPayType) {
                            url += "&logOrderOrigin=yb_read_3_" + readOrder!!.downloadInfo.bookId
                        } else {
                            val autoOrderType = (readOrder?.mFeePreInfo != null && readOrder.mFeePreInfo.mAutoBuySwitch)
                            if (autoOrderType) {
                                url += "&logOrderOrigin=yb_read_7_" + readOrder!!.downloadInfo.bookId
                            }
                        }
                    }


                    i.putExtra("feeUrl", url)
                    // start_from 1 is handed to ActivityFee together with the adjusted URL.
                    i.putExtra("start_from", 1)
                    bookFragment.startActivityForResult(i, 4096)
                    Util.overridePendingTransition(bookFragment.activity, R.anim.slide_in_bottom_500, 0)
                    Diagnosis.codeLog("\u5524\u8d77\u8ba2\u5355#\u7535\u5b50\u4e66\u4ed8\u8d39\u63d2\u9875", 4)
                    // Set only while the view is still attached once the fee page has been
                    // started.
                    if (bookFragment.presenter2.isViewAttached()) {
                        bookFragment.fromShelf = true
                    }
                    // The button events compare the untouched part 1 with decoded button URLs,
                    // since url was modified above; each event fires only for a button whose mName
                    // equals the fixed name compared here.
                    if (readOrder?.mFeePreInfo != null) {
                        val btn = getFeeButtonByUrl(halfPopUrls[1], chapIndex)
                        // The first event is for batch buying, the second for recharging to buy
                        // this chapter, which reports buy_type "recharge" and the auto-buy switch
                        // as is_buy.
                        if (btn != null && "\u6279\u91cf\u8d2d\u4e70" == btn.mName) {
                            val eventMapData = EventMapData()
                            eventMapData.page_type = "reading"
                            eventMapData.page_key = bookFragment.getBookIdString()
                            eventMapData.page_name = bookFragment.getBookTitle()
                            eventMapData.cli_res_type = "button"
                            eventMapData.cli_res_name = "\u6279\u91cf\u8d2d\u4e70"
                            val extensionMap = ArrayMap<String, String>()
                            extensionMap["type"] = "inset_page"
                            extensionMap["see_video"] = if (APP.mIsSeeVideo) "1" else "2"
                            extensionMap["button_type"] = if (btn.isLight) "selected" else "unselected"
                            eventMapData.ext = extensionMap
                            Util.clickEvent(eventMapData)
                        }
                        if (btn != null && "\u5145\u503c\u8d2d\u4e70\u672c\u7ae0" == btn.mName) {
                            val eventmapdata = EventMapData()
                            eventmapdata.page_type = "reading"
                            eventmapdata.page_key = bookFragment.getBookIdString()
                            eventmapdata.page_name = bookFragment.getBookTitle()
                            eventmapdata.cli_res_type = "button"
                            eventmapdata.cli_res_name = "\u5355\u7ae0"
                            val extensionMapCharter = ArrayMap<String, String>()
                            extensionMapCharter["is_buy"] = if (readOrder.mFeePreInfo.mAutoBuySwitch) "1" else "2"
                            extensionMapCharter["type"] = "inset_page"
                            extensionMapCharter["buy_type"] = "recharge"
                            extensionMapCharter["see_video"] = if (APP.mIsSeeVideo) "1" else "2"
                            CollectionRepair.putSignedType(extensionMapCharter, "video_book")
                            extensionMapCharter["button_type"] = if (btn.isLight) "selected" else "unselected"
                            eventmapdata.ext = extensionMapCharter
                            Util.clickEvent(eventmapdata)
                        }
                        // The other-amount event is sent when the ad's decoded URL equals part 1
                        // and its name starts with the fixed prefix.
                        if (readOrder.mFeePreInfo.mAdInfo != null) {
                            val adFeeBtn = getAdButtonByUrl(halfPopUrls[1], chapIndex)
                            if (adFeeBtn != null) {
                                val name = adFeeBtn.mName
                                if (name.startsWith("\u5145\u503c\u5176\u4ed6\u91d1\u989d")) {
                                    trackOtherAmountClick()
                                }
                            }
                        }
                    }
                    // These two prefixes add their own events, with or without pre-info, as long
                    // as part 1 is present.
                    if (linkUrl.startsWith("half_h5_PaidPackage")) {
                        trackPaidPackageClick()
                    }
                    if (linkUrl.startsWith("half_h5_micropayment")) {
                        trackBuyChapterClick()
                    }
                }
                // The order is read again here because this block also runs when part 1 is
                // missing.
                if (halfPopUrls.size > 2) {
                    val storeKey = bookFragment.getBookIdString() + chapIndex
                    val readOrder = BookBrowserPresenter.readOrderStorage[storeKey]
                    val isAutoBuy: Int
                    val hasCoupon: Int
                    if (readOrder?.mFeePreInfo != null) {
                        isAutoBuy = if (readOrder.mFeePreInfo.mAutoBuySwitch) 1 else 0
                        val feeBtn = getFeeButtonByUrl(halfPopUrls[1], chapIndex)
                        hasCoupon = if (feeBtn != null && !TextUtils.isEmpty(feeBtn.mDesc)) 1 else 0
                    } else {
                        isAutoBuy = 0
                        hasCoupon = 0
                    }
                    if (readOrder != null) {
                        // Short dramas report the click through MelneLiaStatistics and leave out
                        // the flags computed above.
                        if (StoryTouFangManager.isShortDrama(bookFragment.getBookIdInt())) {
                            //微短剧
                            MelneLiaStatistics.clickFeePage(bookFragment.getBookIdString(), bookFragment.getBookTitle(), chapIndex)
                        } else {
                            val position = bookFragment.getBookIdString()
                            val url = halfPopUrls[2]
                            val bookChapId = chapIndex.toString()
                            val bookChapName = bookFragment.getCurrentChapterName()
                            val feePreInfo = readOrder.mFeePreInfo
                            val amount = if (feePreInfo == null) "" else feePreInfo.mAmount
                            val couponDesc = if (readOrder.mFeePreInfo == null) "" else readOrder.mFeePreInfo.mCouponDesc
                            Util.clickReadContent(position, "\u652f\u4ed8\u6a21\u5757", url, bookChapId, bookChapName, isAutoBuy, hasCoupon, amount, couponDesc)
                        }

                    }

                }
                return true
            }
            // Opens part 1 as a full-screen web page, then sends an ad click event when part 1
            // equals the order's decoded ad URL and the ad has a name; errors from the lookup or
            // decoding are only logged, so the page still opens. Part 2 goes to statistics, and
            // the link always counts as handled.
            linkUrl.startsWith("full_h5") -> {
                //全屏
                val popUrls = linkUrl.split("@@").toTypedArray()
                if (popUrls.size > 1 && !TextUtils.isEmpty(popUrls[1])) {
                    DynPluginLauncher.openWebPage(true, bookFragment.activity, popUrls[1], null, -1, true)
                    try {
                        val storeKey = bookFragment.getBookIdString() + chapIndex
                        val readOrder = BookBrowserPresenter.readOrderStorage[storeKey]
                        if (readOrder?.mFeePreInfo != null && readOrder.mFeePreInfo.mAdInfo != null) {
                            val name = readOrder.mFeePreInfo.mAdInfo.mName
                            // Matching needs the clicked URL to equal the decoded stored URL
                            // exactly, extra parameters included.
                            if (!TextUtils.isEmpty(name) && popUrls[1] == URLDecoder.decode(readOrder.mFeePreInfo.mAdInfo.mUrl, "utf-8")) {
                                val eventMapData = EventMapData()
                                eventMapData.page_type = "reading"
                                eventMapData.page_key = bookFragment.getBookIdString()
                                eventMapData.page_name = bookFragment.getBookTitle()
                                eventMapData.cli_res_type = "inset_page"
                                eventMapData.cli_res_name = name
                                val extensionMap = ArrayMap<String, String>()
                                extensionMap["type"] = "inset_page"
                                eventMapData.ext = extensionMap
                                Util.clickEvent(eventMapData)
                            }
                        }
                    } catch (e: Throwable) {
                        LOG.E("log", e.message)
                    }
                }
                if (popUrls.size > 2) {
                    val position = "\u652f\u4ed8\u6a21\u5757"
                    val url = popUrls[2]
                    val bookChapId = chapIndex.toString()
                    Util.clickReadContent(position, url, bookChapId)
                }
                return true
            }
            // Asks the ad proxy to play a reward video at position "video_book" with the book id,
            // name and next chapter index, and unlocks the chapter in the callback. The click
            // event is sent whether or not a proxy exists, so it records the tap, not a video
            // shown.
            linkUrl.startsWith("video_ad") -> {
                val mAdProxy = ProxyFactory.createProxy(AdProxy::class.java) as AdProxy?
                if (mAdProxy != null) {
                    val bundle = Bundle()
                    bundle.putInt("reward_video_action", 100)
                    bundle.putString("reward_video_position", "video_book")
                    bundle.putString("reward_video_book_id", bookFragment.getBookIdString())
                    bundle.putString("reward_video_book_name", getBookName())
                    // getNextChapterIndex gives the current chapter + 1, or -1 when the fragment
                    // has no view or book.
                    bundle.putString("reward_video_chapter_index", getNextChapterIndex().toString())
                    bundle.putBoolean("reward_video_is_read_page", true)
                    // Both callback arguments are ignored, so onRewardVideoResult runs whatever
                    // result the proxy reports.
                    mAdProxy.transact(bundle) { _, _ ->
                        onRewardVideoResult(bookFragment)
                    }
                }

                val eventMapData = EventMapData()
                eventMapData.page_type = "reading"
                eventMapData.page_key = bookFragment.getBookIdString()
                eventMapData.page_name = bookFragment.getBookTitle()
                eventMapData.cli_res_type = "video_unlock"
                eventMapData.cli_res_name = "\u89c6\u9891\u89e3\u9501"
                eventMapData.station_uid = "S161854883655023"
                try {
                    val extensionMap = ArrayMap<String, String>()
                    var signed_type = "0"
                    // signed_type is "1" only when the last built page's order had auto-buy on. If
                    // that order has no pre-info, the exception is logged and the event goes out
                    // without the extension map.
                    if (lastReadOrder != null && lastReadOrder!!.mFeePreInfo.mAutoBuySwitch) {
                        signed_type = "1"
                    }
                    extensionMap["signed_type"] = signed_type
                    eventMapData.ext = extensionMap
                } catch (e: Exception) {
                    LOG.E("log", e.message)
                }
                Util.clickEvent(eventMapData)
                return true
            }
            //会员领券
            linkUrl.startsWith("link_get_vip_ticket") -> {
                // Uses the fragment's current chapter index rather than chapIndex, and returns
                // what openVipTicket returns, which is true.
                return openVipTicket(bookFragment.activity, bookFragment.getCurrentChapterIndex())
            }
            else -> return false
        }
    }

    /**
     * After a reward video, marks that a video was watched, so later click events report see_video
     * "1", unlocks the current chapter through presenter2, and reloads that chapter 200 ms later
     * if the view is still attached. A missing book or detached view skips everything, and reload
     * errors are dropped.
     */
    private fun onRewardVideoResult(fragment: BookBrowserFragment) {
        if (bookFragment.presenter2.isViewAttached() && fragment.mBook != null) {
            // APP.mIsSeeVideo is shared app state; every click event in this class reads it for
            // see_video.
            APP.mIsSeeVideo = true
            val presenter = fragment.presenter2
            presenter.unlockChapterByVideo(fragment.mBook!!.getCurrChapIndex())
            // The reload waits 200 ms behind the unlock call and checks attachment again, because
            // the page may close in between.
            IreaderApplication.getInstance().getHandler().postDelayed({
                if (bookFragment.presenter2.isViewAttached()) {
                    try {
                        fragment.reloadCurrentChapter()
                    } catch (e: Exception) {
                    }
                }
            }, 200L)
        }
    }

    /**
     * The view must also implement ReadOrderListener; any other view makes the cast throw
     * ClassCastException.
     */
    override fun setView(view: BookBrowserView) {
        curtView = view as ReadOrderListener
    }

    /**
     * False makes later getFeeHtml calls skip the preview and show only the chapter title above
     * the fee buttons.
     */
    override fun setPreReadFlag(y: Boolean) {
        this.preRead = y
    }

    /**
     * Reports a reward-video monitor event for this book with a fresh id each call; nothing is
     * sent when no ad proxy is available.
     */
    override fun reportVideoMonitor(positionId: String?, signedType: String?) {
        val mAdProxy = ProxyFactory.createProxy(AdProxy::class.java)
        if (mAdProxy != null) {
            var uuid = UUID.randomUUID().toString()
            // Removing the dashes turns a 36-character UUID into 32 hex characters.
            uuid = Regex("-").replace(uuid, "")
            mAdProxy.reportRewardVideoMonitor(positionId, signedType, bookFragment.getBookIdString(), uuid, 0)
        }
    }

    /**
     * Returns an empty string when the fragment has no view, no book or no book item; otherwise
     * the book item's name.
     */
    fun getBookName(): String? {
        val view = bookFragment.view
        var name: String? = ""
        if (view != null) {
            val book = bookFragment.mBook
            if (book != null && book.getBookItem() != null) {
                name = book.getBookItem().mName
            }
        }
        return name
    }

    /**
     * Example: current chapter index 4 gives 5; a fragment without a view or book gives -1.
     */
    fun getNextChapterIndex(): Int {
        return if (bookFragment.view != null && bookFragment.mBook != null) {
            bookFragment.mBook!!.getCurrChapIndex() + 1
        } else {
            -1
        }
    }

    /**
     * These listener properties are read through to bookFragment on each access, so they follow
     * the fragment's current presenter, book and layout core.
     */
    override val bookBrowserPresenter: BookBrowserPresenter
        get() = bookFragment.bookBrowserPresenter

    override val mBook: BookModel?
        get() = bookFragment.mBook

    override val mBookId: String?
        get() = bookFragment.mBookId

    override val mCore: LayoutCore
        get() = bookFragment.mCore

    override val isCoreInited: Boolean
        get() = bookFragment.isCoreInited

}
