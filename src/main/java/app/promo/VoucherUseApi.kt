/*
 * Asks the trade endpoint whether a book chapter can be paid with vouchers and whether it is
 * VIP-free, and reports the two flags through a callback. Without network, on an error event, with
 * no body object or on a parse exception, the callback receives the fallback (true, false). The
 * request is signed once bid, cid, usr and a millisecond timestamp are in the map.
 */
package app.promo

import androidx.collection.ArrayMap
import com.torbedor.iReader.account.Account
import com.torbedor.iReader.account.AccountHelper
import com.torbedor.iReader.app.Device
import com.torbedor.iReader.app.URL
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util
import com.torbedor.net.CachedHttpRequest
import org.json.JSONObject

class VoucherUseApi {

    companion object VoucherUseApiCompanion {
        /**
         * Ends with "?" so the encoded parameter string from getUrledParamStr can be appended
         * directly.
         */
        val voucherUrl: String = URL.URL_BASE_PHP + "/trade/order/reading?"

        /**
         * Serves as the log tag for every message in fetchVoucherUseInfo.
         */
        val chargeType: String = "new_charge"
    }

    /**
     * 请求书券使用信息，通过 listener 回调结果
     */
    fun fetchVoucherUseInfo(bookId: String?, chapterId: String?, listener: (second: Boolean, forth: Boolean) -> Unit) {
        LOG.D(chargeType, "fetchVoucherUseInfo 请求 参数 bookId $bookId")
        LOG.D(chargeType, "fetchVoucherUseInfo 请求 参数 chapterId $chapterId")
        // -1 表示无网络，直接回调默认值
        if (Device.getNetType() == -1) {
            listener(true, false)
        } else {
            val httpRequest = CachedHttpRequest()
            httpRequest.setListener { _, event, data ->
                when (event) {
                    5 -> {
                        // The cast sits outside the try, so a non-String payload throws
                        // ClassCastException instead of yielding the fallback.
                        val json = data as String
                        try {
                            val jo = JSONObject(json)
                            val code = jo.optInt("code", -1)
                            if (code == 0) {
                            }
                            // The outcome depends only on whether a body object exists: any
                            // response with a body is read, whatever its code.
                            val jsonObject = jo.optJSONObject("body")
                            LOG.D(chargeType, "fetchVoucherUseInfo 请求 结果返回  $jsonObject")
                            if (jsonObject != null) {
                                // optBoolean gives false for missing keys, so a body {} reports
                                // (false, false), unlike the (true, false) fallback.
                                val isSupportVoucher = jsonObject.optBoolean("is_support_voucher")
                                val isVipFree = jsonObject.optBoolean("is_vip_free")
                                LOG.D(chargeType, "fetchVoucherUseInfo 请求 结果返回 is_support_voucher $isSupportVoucher")
                                LOG.D(chargeType, "fetchVoucherUseInfo 请求 结果返回 isVipFree $isVipFree")

                                listener(isSupportVoucher, isVipFree)
                            } else {
                                listener(true, false)
                            }
                        } catch (e: Exception) {
                            LOG.E(chargeType, "fetchVoucherUseInfo 请求 结果返回 异常 e ${e.message}")
                            listener(true, false)
                        }
                    }
                    0 -> {
                        LOG.D(chargeType, "fetchVoucherUseInfo 请求 结果返回 EVENT_ON_ERROR")
                        listener(true, false)
                    }
                }
            }
            // Values are nullable because bookId and chapterId are; they are put in as given
            // before signing.
            val map = ArrayMap<String, String?>()
            map["bid"] = bookId
            map["cid"] = chapterId
            map["usr"] = Account.getInstance().userName
            // The timestamp is set before AccountHelper.addSignParam, so it is part of the signed
            // map.
            map["timestamp"] = System.currentTimeMillis().toString()
            AccountHelper.addSignParam(map)
            httpRequest.fetch(
                URL.appendURLParam(
                    voucherUrl + Util.getUrledParamStr(map, "")
                )
            )
        }
    }
}
