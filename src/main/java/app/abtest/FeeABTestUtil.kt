/*
 * Decides whether the paid page is shown, using an A/B result cached in plugin preferences.
 * requestFeeAb skips the call in three cases: when Device.d() returns -1, in teenagers mode, or
 * when shouldRequestAbAgain finds the date stored under getFeeABResultTime too recent. Otherwise
 * it posts a signed query, and FeeAbResultListener writes the isFeePage flag and today's date.
 * isFeePageEnabled reads the flag with a default of true. resetFeeAbResult stores "-1" so that the
 * next requestFeeAb skips the date gate. Dates are kept as yyyy-MM-dd strings, so the gate counts
 * calendar days, not hours.
 */
package app.abtest

import com.torbedor.iReader.app.Device
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * @desc 付费页AB实验
 */
class FeeABTestUtil {
    /**
     * All members live in the companion, so callers use FeeABTestUtil.requestFeeAb() and the rest
     * without creating an instance.
     */
    companion object {
        private val AB_TEST_URL = PluginRely.URL_BASE_PHP + "/zyboot/ab/check?"
        private const val RESOURCE_ID_FEE_AB = "f_CFC3CAE08EF7482CBE405C124490D1D6" // 槽位id
        private const val VALUE_ZERO = "0"
        private const val VALUE_ONE = "1"

        /**
         * A new SimpleDateFormat on each call uses the default locale and time zone. The output
         * matches the pattern parseDate expects, and it is the value the listener stores.
         */
        private fun getTodayDate(): String {
            val currentDate = Date()
            val format = SimpleDateFormat("yyyy-MM-dd")
            return format.format(currentDate).toString()
        }

        private fun parseDate(dateString: String): Date {
            val format = SimpleDateFormat("yyyy-MM-dd")
            // Throws ParseException when the text does not start with a yyyy-MM-dd date, so
            // callers must filter out "-1" before calling it.
            return format.parse(dateString)
        }

        /**
         * 判断当前时间与传入时间是否超过24小时
         */
        private fun isOlderThan24Hours(storedTime: String): Boolean {
            var flag = false;
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            try {
                // storedTime must be epoch milliseconds written as a decimal string. toLong throws
                // NumberFormatException, which the ParseException catch does not handle.
                // Formatting and then reparsing drops the milliseconds from both times.
                val futureTime = sdf.parse(sdf.format(storedTime.toLong())) //传入时间
                val currentTime = sdf.parse(sdf.format(System.currentTimeMillis())) //获取当前时间
                val timeDiff = currentTime.time - futureTime.time
                val hours = (1.0 * timeDiff) / (1000 * 60 * 60)
                // Example: a stored time 25 hours ago gives 25.0 and returns true. Exactly 24
                // hours returns false, and so does a stored time in the future.
                flag = hours > 24
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return flag
        }

        /**
         *  获取当前用户
         */
        private fun getCurrentUserName(): String? {
            return PluginRely.getUserName()
        }

        /**
         * 两个日期相隔天数
         */
        private fun daysBetween(date1: Date, date2: Date): Int {
            // Compares the day of year of each date. Across years it adds 365 or 366 for each year
            // from the earlier year up to, but not including, the later one. It then adds the
            // day-of-year difference, measured toward the later date.
            val calendar1 = Calendar.getInstance()
            calendar1.time = date1

            val calendar2 = Calendar.getInstance()
            calendar2.time = date2

            val day1 = calendar1.get(Calendar.DAY_OF_YEAR)
            val day2 = calendar2.get(Calendar.DAY_OF_YEAR)

            val year1 = calendar1.get(Calendar.YEAR)
            val year2 = calendar2.get(Calendar.YEAR)
            // Example: date2 on day 360 of a 365-day year and date1 on day 3 of the next year give
            // 365 + (3 - 360) = 8. Within one year the result is negative when date1 is the
            // earlier date.
            return if (year1 != year2) { //！同一年
                var timeDistance = 0
                var i = minOf(year1, year2)
                while (i < maxOf(year1, year2)) {
                    if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) { //闰年
                        timeDistance += 366
                    } else { //不是闰年
                        timeDistance += 365
                    }
                    i += 1
                }
                // date1 在后一年时与同年分支一样按 date1 - date2 计算
                if (year1 > year2) timeDistance + (day1 - day2) else timeDistance + (day2 - day1)
            } else { //同年
                day1 - day2
            }
        }

        /**
         * 是否满足请求AB条件
         */
        public fun shouldRequestAbAgain(): Boolean {
            // "-1" means no result has been stored yet or it was reset, so a request is due.
            if (PluginRely.getSPString("getFeeABResultTime", "-1").equals("-1")) {
                return true
            }
            var flag = false
            var todayDate = parseDate(getTodayDate())
            var storeTime =
                parseDate(PluginRely.getSPString("getFeeABResultTime", "-1"))
            // Today is passed first, so the difference is positive when the stored date is in the
            // past. A stored value that is neither "-1" nor a date makes parseDate throw out of
            // this method and out of requestFeeAb.
            var days = daysBetween(todayDate, storeTime)
            LOG.D("NewFee", "AB请求时间间隔$days")
            // Example: a result stored yesterday gives 1 and no request. One stored two days ago
            // gives 2 and a request, whatever the hour.
            if (days > 1) {
                flag = true
            }
            return flag
        }


        /*
         * 读取保存的付费页AB结果，默认true
         */
        fun isFeePageEnabled(): Boolean {
            // With the default of true, the paid page counts as enabled before any result has
            // arrived.
            return PluginRely.getSPBoolean("isFeePage", true)
        }

        /**
         * 请求付费页AB实验（距上次结果超过1个自然日才重新请求）
         */
        fun requestFeeAb() {
            // This is read before the other checks, and a value of "-1" skips the date gate
            // entirely.
            var spFeeAbResultTime =
                PluginRely.getSPString("getFeeABResultTime", "-1")
            // No request is made when Device.d() returns -1 or in teenagers mode, and no stored
            // value changes.
            if (Device.d() == -1) {
                return
            }
            if (PluginRely.isCurrentTeenagersMode()) {
                return
            }
            if (spFeeAbResultTime != "-1") {
                if (!shouldRequestAbAgain()) {
                    LOG.D("NewFee", "AB还未超过24小时")
                    LOG.D("NewFee",
                        "接口AB结果 isFeePage " + PluginRely.getSPBoolean("isFeePage", false)
                    )
                    return
                }
            }
            LOG.D("NewFee", "AB超过1个自然日，开始请求")
            val resultListener =
                FeeAbResultListener()
            val tmpParams: HashMap<String, String> = HashMap()

            tmpParams["usr"] = PluginRely.getUserName()
            tmpParams["resourceIds"] = RESOURCE_ID_FEE_AB
            val timestamp = System.currentTimeMillis().toString()
            tmpParams["timestamp"] = timestamp

            // The sign step sees the finished map, so its output ends up in both the URL query and
            // the posted body.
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
                // Send failures are only printed, and the stored flag and date stay as they were.
                e.printStackTrace()
            }
        }

        /**
         * 清除AB字串，使得每次都进入请求AB方法
         */
        fun resetFeeAbResult() {
            // Only the date is reset. isFeePage keeps its last value until a new result overwrites
            // it.
            PluginRely.setSPString("getFeeABResultTime", "-1")
        }

        class FeeAbResultListener : PluginRely.IPluginHttpListener {
            /**
             * 得到 AB结果的数据
             */
            override fun <T> onHttpEvent(i: Int, data: Any, vararg objects: Any) {
                // Event code 0 sets the flag to false but leaves the stored date untouched.
                // Whether the next requestFeeAb retries still depends on the earlier stored date.
                if (i == 0) {
                    PluginRely.setSPBoolean("isFeePage", false)
                }
                try {
                    if (i == 5/* HTTP_EVENT_ON_TEXT_INFO*/) {
                        // Only event code 5 with a String payload is parsed.
                        if (data is String) {
                            val jsonObject = JSONObject(data.toString())
                            val code = jsonObject.getInt("code")
                            val body: JSONObject? = jsonObject.optJSONObject("body")
                            // A nonzero code, a missing body or a missing result object writes
                            // nothing. The flag and date keep their previous values, and the next
                            // requestFeeAb asks again unless an earlier date blocks it.
                            if (code == 0) {
                                if (null != body) {
                                    val resultObj = body.optJSONObject("result")
                                    if (resultObj != null) {
                                        val object1: JSONObject? =
                                            resultObj.optJSONObject(RESOURCE_ID_FEE_AB)
                                        if (object1 != null) {
                                            val object2: JSONObject? = object1.optJSONObject(
                                                "params"
                                            )
                                            if (object2 != null) {
                                                val abResult = object2.optString("id")
                                                if (abResult != null) {
                                                    // An id of "1" turns the paid page off and "0" turns
                                                    // it on, and both stamp today's date. Any other id
                                                    // writes nothing, so the next call requests again if
                                                    // the gate allows.
                                                    if (abResult == VALUE_ONE) {
                                                        PluginRely.setSPBoolean("isFeePage", false)
                                                        PluginRely.setSPString(
                                                            "getFeeABResultTime", getTodayDate()
                                                        )
                                                        LOG.D(
                                                            "NewFee",
                                                            "接口AB结果 isFeePage " + PluginRely.getSPBoolean(
                                                                "isFeePage", false
                                                            )
                                                        )
                                                    } else if (abResult == VALUE_ZERO) {
                                                        PluginRely.setSPBoolean("isFeePage", true)
                                                        PluginRely.setSPString(
                                                            "getFeeABResultTime", getTodayDate()
                                                        )
                                                        LOG.D(
                                                            "NewFee",
                                                            "接口AB结果 isFeePage " + PluginRely.getSPBoolean(
                                                                "isFeePage", false
                                                            )
                                                        )
                                                    }
                                                } else {
                                                    PluginRely.setSPBoolean("isFeePage", true)
                                                    PluginRely.setSPString(
                                                        "getFeeABResultTime", getTodayDate()
                                                    )
                                                    LOG.D("NewFee", "AB结果id不匹配")
                                                }
                                            } else {
                                                // A missing params object is handled like a missing
                                                // resource entry: the page is enabled and dated
                                                // today.
                                                PluginRely.setSPBoolean("isFeePage", true)
                                                PluginRely.setSPString(
                                                    "getFeeABResultTime", getTodayDate()
                                                )
                                                LOG.D("NewFee", "AB结果params不匹配")
                                            }
                                        } else {
                                            // When the resource entry is missing, the page falls
                                            // back to enabled and today's date is stored. No new
                                            // request is then made until that date is at least two
                                            // calendar days old.
                                            PluginRely.setSPBoolean("isFeePage", true)
                                            PluginRely.setSPString(
                                                "getFeeABResultTime", getTodayDate()
                                            )
                                            LOG.D("NewFee", "AB结果object不匹配")
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A parse failure enables the page but stores no date, so the next
                    // requestFeeAb retries unless an earlier stored date still blocks it.
                    PluginRely.setSPBoolean("isFeePage", true)
                    LOG.D("NewFee", "AB结果异常${e.message}")
                }
            }
        }
    }
}
