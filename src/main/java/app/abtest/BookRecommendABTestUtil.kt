/*
 * Keeps the bookshelf-recommendation A/B group. requestAbTest posts a signed query for one
 * resource id, and BookRecommendResultListener pulls the group id out of the reply and passes it
 * to saveAbTest. saveAbTest writes the id to SPHelperTemp and then sets TurnOffState.
 * getSavedAbValue and getAbGroup read that stored string back. clearAbTest wipes it along with the
 * recommendation state in ShelfRecommendUtil. The stored string is the only state these methods
 * share.
 */
package app.abtest

import app.main.ShelfRecommendUtil
import app.main.TurnOffState
import com.torbedor.iReader.DB.SPHelperTemp
import com.torbedor.iReader.app.Device
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util
import org.json.JSONObject
import java.util.HashMap

object BookRecommendABTestUtil {
    private const val TAG = "BookRecommendABTestUtil"

    /**
     * 槽位id
     */
    private const val RESOURCE_ID_BOOK_AB = "f_6963866EE2AB4E3FAF9ABA191ACE7720"

    /**
     * 匹配组
     */
    private const val VALUE_MATCH = "match"

    /**
     * 非匹配组
     */
    private const val VALUE_FIRST = "first"

    /**
     * keys to store
     */
    private const val KEY_BOOK_RECOMMEND_AB = "key_book_recommend_ab"

    /**
     * 获取AB结果的url
     */
    private val AB_TEST_URL = PluginRely.URL_BASE_PHP + "/zyboot/ab/check?"


    /**
     * 将保存的AB值换算为分组：match为1，first为2，其余为0
     */
    private fun getAbGroup(): Int {
        // getSavedAbValue is read up to three times here. A missing key yields the default "",
        // which falls into the group 0 branch just as null does.
        return if (!getSavedAbValue().isNullOrEmpty()) {
            if (getSavedAbValue() == VALUE_MATCH) 1 else {
                if (getSavedAbValue() == VALUE_FIRST) 2 else 0
            }
        } else {
            0
        }
    }

    /**
     * 获得AB值
     */
    private fun getSavedAbValue(): String? {
        return SPHelperTemp.getInstance().getString(KEY_BOOK_RECOMMEND_AB, "")
    }

    /**
     * 向SP中保存AB实验结果
     */
    private fun saveAbTest(result: String) {
        SPHelperTemp.getInstance().setString(KEY_BOOK_RECOMMEND_AB, result)

        // isNewStrategyEnabled returns false, so each save sets the turn-off enabled state to
        // true.
        if (isNewStrategyEnabled()) {
            LOG.D("roche", "saveABTest =    ShelfRecommendManager.setTurnOffAlwaysStateFromNewStrategy(false)")
            TurnOffState.setTurnOffEnabledState(false)
        } else {
            LOG.D("roche", "saveABTest =    ShelfRecommendManager.setTurnOffAlwaysStateFromNewStrategy(true)")
            TurnOffState.setTurnOffEnabledState(true)
        }

    }

    /**
     * 控制第一次能否打开"关闭总是生效"开关
     */
    fun isNewStrategyEnabled(): Boolean {
        return false
    }

    /**
     * 请求推荐AB实验
     */
    fun requestAbTest() {
        // When Device.d() returns -1, the method returns before it builds the listener or
        // parameters, so no new group is saved.
        if (Device.d() == -1) {
            LOG.D(TAG, "requestABTest -- 请求AB时 网络异常-")
            return
        }

        val resultListener = BookRecommendResultListener()
        val tmpParams: HashMap<String, String> = HashMap()

        tmpParams["usr"] = PluginRely.getUserName()
        tmpParams["resourceIds"] = RESOURCE_ID_BOOK_AB
        val timestamp = System.currentTimeMillis().toString()
        tmpParams["timestamp"] = timestamp

        // The sign step gets the map after usr, resourceIds and timestamp are already set.
        // Whatever it adds therefore appears in both the query string built below and the posted
        // body.
        PluginRely.addSignParam(tmpParams)

        val sb = StringBuilder(AB_TEST_URL)
        sb.append(Util.getUrledParamStr(tmpParams, ""))
        val str = sb.toString()

        try {
            PluginRely.postUrlString(
                false,
                PluginRely.appendURLParam(str),
                resultListener,
                null,
                Util.getUrledParamStr(tmpParams, null)
            )
        } catch (e: Exception) {
            // Send failures are only printed, and the stored group keeps its previous value.
            e.printStackTrace()
        }
    }

    /**
     * 清除推荐相关数据及AB实验结果
     */
    fun clearAbTest() {
        // 清除推荐书籍
        if (ShelfRecommendUtil.hasRecommendBooks()) {
            // Loading with null happens only when recommended books exist.
            ShelfRecommendUtil.loadRecommendBooks(null)
        }
        // 清除推荐书籍请求时间
        ShelfRecommendUtil.setLastRequestTime(0)
        // Resetting the request time to 0 and this flag to false, then storing "" for the group,
        // makes getAbGroup return 0 until a new result is saved.
        ShelfRecommendUtil.setDeleteBookOverThree(false)
        // 清除AB实验的结果
        SPHelperTemp.getInstance().setString(KEY_BOOK_RECOMMEND_AB, "")
    }

    class BookRecommendResultListener : PluginRely.IPluginHttpListener {
        /**
         * 得到推荐AB结果的数据
         */
        override fun <T> onHttpEvent(i: Int, data: Any, vararg objects: Any) {
            try {

                // Event codes -1 and 0 are logged as errors. Only code 5 is parsed, and any other
                // code is ignored.
                if (i == -1 || i == 0) {
                    LOG.E(TAG, "------网络错误-------")
                } else {
                    if (i == 5/* HTTP_EVENT_ON_TEXT_INFO*/) {
                        val jsonObject: JSONObject = JSONObject(data.toString())
                        // getInt throws when "code" is missing or not a number. The catch below
                        // logs the failure and nothing is saved.
                        val code = jsonObject.getInt("code")
                        val body: JSONObject? = jsonObject.optJSONObject("body")
                        LOG.D(TAG, "data:$data")
                        if (code == 0) {
                            if (null != body) {
                                val resultObj = body.optJSONObject("result")
                                if (resultObj != null) {
                                    // The group is saved only when result, the resource entry and
                                    // its params object all exist. optString gives "" for a
                                    // missing id, and that empty value is saved, so getAbGroup
                                    // reports 0.
                                    resultObj.optJSONObject(RESOURCE_ID_BOOK_AB)?.let { resourceObj ->
                                        resourceObj.optJSONObject("params")?.let { params ->
                                            val abResult = params.optString("id")
                                            LOG.D(TAG, "ab:$abResult")
                                            saveAbTest(abResult)
                                        }
                                    }
                                } else {
                                    LOG.D(TAG, " ---- request result is null")
                                }
                            }
                        }

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.D(TAG, "AB结果异常${e.message}")
            }
        }
    }
}
