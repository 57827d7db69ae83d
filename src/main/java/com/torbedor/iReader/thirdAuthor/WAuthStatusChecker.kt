/*
 * Asks the account-info endpoint whether a user name is known on a fixed platform, and reports the
 * answer as one boolean through a callback. check builds the query parameters, adds signing
 * parameters, appends them to the account URL and starts a request. The request's result goes to a
 * listener, which parses the reply. Network errors and parse failures become false. Only a reply
 * with code 0 and a non-null body becomes true.
 */
package com.torbedor.iReader.thirdAuthor

import com.torbedor.iReader.app.Device
import com.torbedor.iReader.app.URL
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util
import org.json.JSONObject

class WAuthStatusChecker {

    /**
     * 鉴权状态回调
     */
    fun interface WAuthStatusCallback {
        fun onWAuthStatus(status: Boolean)
    }

    companion object {
        private val TAG = "WAuthStatusChecker"


        fun check(user_name: String?, wAuthStatusInterface: WAuthStatusCallback){
            LOG.D(TAG, "check")
            // A -1 result short-circuits to false without building or sending any request.
            if (Device.d() == -1) {
                wAuthStatusInterface.onWAuthStatus(false)
                return
            }
            val listener = WAuthStatusListener(wAuthStatusInterface)
            val params: MutableMap<String, String?> =  HashMap()
            params["platform"] = "vieid"
            params["user_name"] = user_name
            PluginRely.addSignParam(params)

            val paramStr = Util.getUrledParamStr(params, "")
            var userPaySelectUrl2 = URL.URL_ACCOUNT_INFO + paramStr
            userPaySelectUrl2 = PluginRely.appendURLParam(userPaySelectUrl2)
            LOG.D(TAG, "requestUrl2:$userPaySelectUrl2")
            try {
                // If this call throws, the exception is only printed and the callback is never
                // invoked.
                PluginRely.getUrlString(false, userPaySelectUrl2, listener, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        class WAuthStatusListener(private val callback: WAuthStatusCallback) :
            PluginRely.IPluginHttpListener {
            /**
             * Event types 0 and -1 report false and type 5 carries the reply text; any other type
             * returns without calling the callback.
             */
            override fun <T : Any?> onHttpEvent(type: Int, data: Any?, vararg objects: Any?) {
                LOG.D(TAG, "type:$type data:$data")
                when (type) {
                    0, -1 -> {
                        callback.onWAuthStatus(false)
                        LOG.D(TAG, "网络错误")
                    }
                    5 -> {
                        try {
                            val json = JSONObject(data.toString())
                            val code = json.getInt("code")
                            val body = json.optJSONObject("body")
                            LOG.D(TAG, "data:$data")
                            // For example, {"code":0,"body":{}} yields true, while code 0 without
                            // a body yields false. A missing "code" makes getInt throw, which the
                            // catch below turns into false.
                            if (code == 0 && body != null) {
                                val platform = body.optString("platform")
                                val user_name = body.optString("user_name")
                                callback.onWAuthStatus(true)
                            } else {
                                callback.onWAuthStatus(false)
                            }

                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            LOG.D(TAG, "结果异常${e.printStackTrace()}")
                            callback.onWAuthStatus(false)
                        }
                    }
                }
            }
        }

    }
}
