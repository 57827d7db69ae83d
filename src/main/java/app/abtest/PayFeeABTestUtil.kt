/*
 * Fetches pay-page A/B switches and opens half-screen pages based on them. requestPayAb sends a
 * GET that carries the user name and account parameters. PayFeeAbResultListener copies four
 * booleans from the reply into in-memory fields, and when start_app is true it calls
 * showReNewPage. showReNewPage limits the renewal page to once per day using two SPHelper keys.
 * The in-memory flags start as false in each process and are read through the is-accessors.
 * Callers set pendingUrl and disableCloseFlag, and only openPendingUrl uses them.
 */
package app.abtest

import android.app.Activity
import android.content.Intent
import com.torbedor.iReader.DB.SPHelper
import com.torbedor.iReader.account.AccountHelper
import com.torbedor.iReader.account.Account
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.Device
import com.torbedor.iReader.app.URL
import com.torbedor.iReader.online.ui.ActivityHalfScreen
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util
import org.json.JSONObject
import java.util.HashMap

object PayFeeABTestUtil {

    private const val KEY_SHOW_TIP_TIME = "key_pay_ab_time_show_tip"
    private const val KEY_SHOW_COUNT = "key_pay_ab_time_show_count"
    private val PAY_AB_URL = PluginRely.URL_BASE_PHP + "/trade/market/vip/short/ab?"

    /**
     * 首次弹出的月付费页是否需要添加浮层
     */
    private var feePopEnabled = false

    /**
     * 月付费页顶部是否需要添加免登录提示
     */
    private var privacyEnabled = false

    /**
     * 月付费页是否需要添加“点击关闭弹出挽回用户浮层“
     */
    private var cancelEnabled = false

    /**
     * 是否需要弹出重新续费H5
     */
    private var startAppEnabled = false

    /**
     * 是否禁用右划关闭
     */
    private var disableCloseFlag = false

    /**
     * An empty value means there is nothing to open. openPendingUrl does not clear it, so each
     * call reopens the same page.
     */
    private var pendingUrl: String = ""

    /**
     * 为true时不再弹出“重新续费H5”页
     */
    private const val KEY_RENEWAL_FROM_AB = "key_is_renewal_pay_from_ab"

    /**
     * 请求AB过程
     */
    public fun requestPayAb() {

        // Nothing is sent when Device.d() returns -1 or in teenagers mode, and the flags stay
        // unchanged.
        if (Device.d() == -1) {
            return
        }
        if (PluginRely.isCurrentTeenagersMode()) {
            return
        }

        val params: MutableMap<String, String> = HashMap()
        params["usr"] = Account.getInstance().getUserName()
        // The user name is added before AccountHelper adds its own parameters. The whole map is
        // then url-encoded into the query string of a GET.
        AccountHelper.addRequestParams(params)

        val resultListener: PayFeeAbResultListener =
            PayFeeAbResultListener()
        try {
            PluginRely.getUrlString(
                false,
                URL.appendURLParam(PAY_AB_URL + Util.getUrledParamStr(params)),
                resultListener,
                null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class PayFeeAbResultListener : PluginRely.IPluginHttpListener {
        /**
         * 得到 AB结果的数据
         */
        override fun <T> onHttpEvent(i: Int, data: Any, vararg objects: Any) {
            try {
                if (i == 0 /*PluginRely.HTTP_EVENT_ON_ERROR*/) {
                    LOG.D(TAG, "----HTTP_EVENT_ON_ERROR----")
                } else {
                    if (i == 5 && data is String /*PluginRely.HTTP_EVENT_ON_TEXT_INFO*/) {
                        val res = JSONObject(data.toString())
                        val code = res.getInt("code")
                        val body = res.optJSONObject("body")
                        if (code == 0 && body != null) {
                            // getBoolean throws when a key is missing or not a boolean. Setters
                            // already called keep their new values, so one absent key leaves every
                            // later flag at its previous value and skips the renewal check.
                            setFeePopEnabled(body.getBoolean("first"))
                            setPrivacyEnabled(body.getBoolean("second"))
                            setCancelEnabled(body.getBoolean("third"))
                            setStartAppEnabled(body.getBoolean("start_app"))
                            // The renewal page is considered only when start_app is true, and
                            // showReNewPage still applies its own daily limit.
                            if (isStartAppEnabled()) {
                                showReNewPage()
                            }
                            LOG.D(
                                TAG, "feePop = " + isFeePopEnabled() + " | privacy = " + isPrivacyEnabled()
                                        + " | cancel = " + isCancelEnabled() + " | startApp = " + isStartAppEnabled()
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.D(TAG, "AB结果异常${e.message}")
            }
        }

    }


    fun isFeePopEnabled(): Boolean {
        return feePopEnabled;
    }

    fun setFeePopEnabled(enabled: Boolean) {
        this.feePopEnabled = enabled;
    }

    fun isPrivacyEnabled(): Boolean {
        return privacyEnabled;
    }

    fun setPrivacyEnabled(enabled: Boolean) {
        this.privacyEnabled = enabled;
    }

    fun isCancelEnabled(): Boolean {
        return cancelEnabled;
    }

    fun setCancelEnabled(enabled: Boolean) {
        this.cancelEnabled = enabled;
    }

    fun isStartAppEnabled(): Boolean {
        return startAppEnabled;
    }

    fun setStartAppEnabled(enabled: Boolean) {
        this.startAppEnabled = enabled;
    }

    fun setDisableClose(disableClose: Boolean) {
        this.disableCloseFlag = disableClose;
    }

    fun setPendingUrl(url: String) {
        this.pendingUrl = url
    }

    fun openPendingUrl() {
        if(pendingUrl.isEmpty()) return
        // Nothing opens without a current activity. Request code 4096 is the same one
        // showReNewPage uses.
        val act = APP.getCurrActivity() ?: return
        val i = Intent(act, ActivityHalfScreen::class.java)
        i.putExtra("Url", pendingUrl)
        i.putExtra("disableClose", disableCloseFlag)
        i.putExtra("useSample", true)
        i.putExtra("isSimple", true)
        act.startActivityForResult(i, 4096)
    }

    //---------------------------------------------------------------------------
    /**
     * 保存标记，已经弹窗过了
     * */
    private fun updateShowTipTime() {
        // Stores the end of today as the deadline of the current once-per-day window.
        SPHelper.getInstance().setLong(KEY_SHOW_TIP_TIME, Util.getTodayEndTimestamp())
    }

    private fun getShowTipTime(): Long {
        // A stored 0 means no window exists yet. The end of today is stored and returned, so the
        // very first call opens a window that ends tonight.
        return if (SPHelper.getInstance().getLong(KEY_SHOW_TIP_TIME, 0) == 0L) {
            SPHelper.getInstance().setLong(KEY_SHOW_TIP_TIME, Util.getTodayEndTimestamp())
            Util.getTodayEndTimestamp()
        } else {
            SPHelper.getInstance().getLong(KEY_SHOW_TIP_TIME, 0)
        }
    }

    private fun showReNewPage() {
        if (isRenewalFromAb()) return
        /*
        读取弹窗截止时间（当天结束），没有则存入；
        当前时间早于截止时间时，当天只弹一次
         */
        val showTime = getShowTipTime()
        // Example: the first call in a window raises the count from 0 to 1 and shows the page. A
        // second call that day gives 2 and returns. The count is raised even when the page later
        // fails to open because there is no current activity.
        if (System.currentTimeMillis() < showTime) {
            val showCount = SPHelper.getInstance().getInt(KEY_SHOW_COUNT, 0) + 1
            SPHelper.getInstance().setInt(KEY_SHOW_COUNT, showCount)
            if (showCount <= 1) {
                //可以弹窗
            } else return
        } else {
            //可以弹窗
            //更新弹窗时间戳
            updateShowTipTime()
            // Once the deadline has passed, a new window starts: the deadline moves to tonight and
            // the count becomes 1 for this showing.
            val showCount = 1
            SPHelper.getInstance().setInt(KEY_SHOW_COUNT, showCount)
        }
        var actCurrentActivity: Activity = APP.getCurrActivity() ?: return
        LOG.D(TAG, "-----openReNewWebView-------")
        // 打开半屏页
        var i: Intent? = null
        var url: String? = null
        i = Intent(actCurrentActivity, ActivityHalfScreen::class.java)
        url = URL.URL_STORY_VIP_FEE_RE_NEWAL_PAGE
        i.putExtra("Url", url)
        // This page always opens with closing disabled, unlike openPendingUrl, which passes
        // disableCloseFlag.
        i.putExtra("disableClose", true)
        i.putExtra("useSample", true)
        i.putExtra("isSimple", true)
        actCurrentActivity.startActivityForResult(i, 4096)
    }

    fun setRenewalFromAb(enabled: Boolean) {
        // Once this is true, showReNewPage returns at once, even when start_app is true.
        SPHelper.getInstance().setBoolean(KEY_RENEWAL_FROM_AB, enabled)
    }

    fun isRenewalFromAb(): Boolean {
        return SPHelper.getInstance().getBoolean(KEY_RENEWAL_FROM_AB, false)
    }

    const val TAG = "PayFeeABTestUtil"

}
