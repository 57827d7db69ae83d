/*
 * Issues three signed promo requests through PluginRely (chapter detail, first-chapter preview and
 * a welfare draw) and turns the HTTP events of each into caller callbacks through a listener class
 * of its own. Each fetch builds a parameter map, adds the signature with addSignParam and hands
 * the URL and listener to PluginRely. The listeners parse the payload on event 5 and treat event 0
 * as an error. Success callbacks from network events are posted with runOnUiThread, while the
 * cache hit and some error paths call back on whatever thread delivers them.
 */
package app.promo

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.torbedor.iReader.account.Account
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.TextUtil
import com.torbedor.iReader.tools.Util
import com.torbedor.iReader.ui.fetcher.Model.TouFangDetailBean
import org.json.JSONException
import org.json.JSONObject

class TouFangApi {

    companion object TouFangApiCompanion {
        /**
         * Starts a map holding only the current user under "usr"; drawWelfare copies it into a
         * mutable map before adding act_id.
         */
        private fun baseParams(): Map<String, String> {
            val params = HashMap<String, String>()
            val author = PluginRely.getUserName()
            params.put("usr", author)
            return params
        }

        /**
         * Requests the chapter detail for book bid and chapter cid, with usr taken from Account
         * instead of baseParams; the outcome arrives through ChapterDetailListener.
         */
        fun fetchChapterContent(
            bid: String,
            cid: String,
            onFinish: (TouFangDetailBean) -> Unit,
            onError: () -> Unit,
            onNetInvalid: () -> Unit,
        ) {
            val listener = ChapterDetailListener(onNetInvalid, onFinish, onError)
            val urlStr = PluginRely.URL_BASE_PHP + "/bookstore/chapter/content?"
            val map = HashMap<String, String>()
            map.put("bid", bid)
            map.put("cid", cid)
            val userName = Account.getInstance().userName
            map.put("usr", userName)
            // The signature is added only after bid, cid and usr are already in the map.
            PluginRely.addSignParam(map)
            // The query string is built from the signed map and appendURLParam is then applied to
            // the whole URL; no cache listener is passed here.
            PluginRely.getUrlString(
                10, PluginRely.appendURLParam(urlStr + Util.getUrledParamStr(
                    map,
                    null
                )), listener, null
                    )
        }

        fun fetchFirstChapterPreview(
            url: String,
            firstChapterSuccess: (String) -> Unit,
        ) {
            // Passes both a network listener and a cache listener, so firstChapterSuccess may be
            // invoked from either path.
            PluginRely.getUrlString(
                false,
                url,
                ChapterPreviewListener(firstChapterSuccess),
                ChapterCacheListener(firstChapterSuccess)
            )
        }

        fun drawWelfare(
            actId: String,
            successCallBack: () -> Unit,
            errorCallBack: (String) -> Unit,
        ) {
            // The signed map is used twice: appended to the URL as its query string and also sent
            // as the post body through getUrledParamStr.
            val url = PluginRely.URL_BASE_PHP + "/welfare/push/draw"
            val map = baseParams().toMutableMap()
            map.put("act_id", actId)
            PluginRely.addSignParam(map)
            val params = TextUtil.appendUrlQuery(url, map)
            PluginRely.postUrlString(
                false, PluginRely.appendURLParam(params),
                WelfareDrawListener(errorCallBack, successCallBack),
                null, Util.getUrledParamStr(map)
                )
        }

        /**
         * Success needs code 0, a body and a non-empty chapter_url. Anything else calls onError,
         * and both are posted to the UI thread. A parse exception prints a stack trace and also
         * posts onError.
         */
        class ChapterDetailListener(
            private val onNetInvalid: () -> Unit,
            private val onFinish: (TouFangDetailBean) -> Unit,
            private val onError: () -> Unit,
        ) : PluginRely.IPluginHttpListener {

            private fun invokeFinish(onFinish: (TouFangDetailBean) -> Unit, bean: TouFangDetailBean) {
                onFinish(bean)
            }

            private fun invokeError(onError: () -> Unit) {
                onError()
            }

            override fun <T> onHttpEvent(eventType: Int, data: Any, vararg args: Any) {
                when (eventType) {
                    5 -> {
                        try {
                            val bean = JSON.parseObject(data.toString(), TouFangDetailBean::class.java)
                            LOG.D("NewTouFangPop", "单章请求$bean")
                            LOG.D("NewTouFangPop", "单章请求" + TouFangDetailBean.BodyBean())
                            // All three checks must hold; for example code 0 with a body whose
                            // chapter_url is empty still ends in onError.
                            if (bean.code == 0 && bean.body != null && !TextUtils.isEmpty(bean.body.chapter_url)) {
                                PluginRely.runOnUiThread { invokeFinish(onFinish, bean) }
                            } else {
                                PluginRely.runOnUiThread { invokeError(onError) }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            PluginRely.runOnUiThread { invokeError(onError) }
                        } catch (e: com.alibaba.fastjson.JSONException) {
                            e.printStackTrace()
                            PluginRely.runOnUiThread { invokeError(onError) }
                        }
                    }
                    // Hides the progress dialog, then calls onNetInvalid directly, without
                    // posting, only when getNetTypeImmediately reports -1; with any other network
                    // type no callback runs.
                    0 -> {
                        PluginRely.hideProgressDialog()
                        if (-1 == PluginRely.getNetTypeImmediately()) {
                            onNetInvalid()
                        }
                    }
                }
            }
        }

        class ChapterCacheListener(
            private val firstChapterSuccess: (String) -> Unit,
        ) : PluginRely.IPluginHttpCacheListener {
            /**
             * A non-empty cache string is delivered at once on the calling thread and true is
             * returned; an empty one returns false.
             */
            override fun <T> isCacheAvailable(cache: String, vararg args: Any): Boolean {
                if (!TextUtils.isEmpty(cache)) {
                    firstChapterSuccess(cache)
                    return true
                }
                return false
            }
        }

        class ChapterPreviewListener(
            private val firstChapterSuccess: (String) -> Unit,
        ) : PluginRely.IPluginHttpListener {

            private fun invokeChapterCallback(firstChapterSuccess: (String) -> Unit, data: String) {
                firstChapterSuccess(data)
            }

            override fun <T> onHttpEvent(event: Int, data: Any, vararg args: Any) {
                when (event) {
                    -1, 0 -> {
                        PluginRely.showToast("章节预览失败")
                    }
                    5 -> {
                        // A String payload is posted to the UI thread as is, unparsed; any other
                        // payload type only shows the toast.
                        if (data is String) {
                            PluginRely.runOnUiThread { invokeChapterCallback(firstChapterSuccess, data) }
                        } else {
                            PluginRely.showToast("章节预览失败")
                        }
                    }
                }
            }
        }

        class WelfareDrawListener(
            private val errorCallBack: (String) -> Unit,
            private val successCallBack: () -> Unit,
        ) : PluginRely.IPluginHttpListener {

            private fun invokeSuccess(successCallBack: () -> Unit) {
                successCallBack()
            }

            /**
             * Nonzero codes pass the raw response to errorCallBack directly, not through
             * runOnUiThread, while code 0 posts success to the UI thread.
             */
            override fun <T> onHttpEvent(event: Int, data: Any?, vararg args: Any) {
                val result = data.toString()
                when (event) {
                    5 -> {
                        if (result == null) {
                            return
                        }
                        try {
                            LOG.D("NewTouFangPop", result)
                            val resultObj = JSONObject(result)
                            // optInt returns 0 for a missing key, so a body such as {} with no
                            // "code" field counts as success.
                            val code = resultObj.optInt("code")
                            if (code == 0) {
                                PluginRely.runOnUiThread { invokeSuccess(successCallBack) }
                            } else {
                                errorCallBack(result.toString())
                            }
                        } catch (e: JSONException) {
                            // Invalid JSON reports the exception message to errorCallBack.
                            LOG.e(e)
                            errorCallBack(e.message.toString())
                        }
                    }
                    0 -> {
                        // The caller gets the fixed text HTTP_EVENT_ON_ERROR; the event data is
                        // only logged.
                        errorCallBack("HTTP_EVENT_ON_ERROR")
                        LOG.E("E", data.toString())
                    }
                }
            }
        }
    }
}
