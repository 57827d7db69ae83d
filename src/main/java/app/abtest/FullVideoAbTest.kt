/*
 * Decides whether the full-screen video ad is shown daily by asking the AB check endpoint, at most
 * once per 24 hours after the last stored result. The answer goes into shared preferences.
 * fetchAbTest reads the stored result time under "getVideoFillBackABResultTime" and returns early
 * when offline, in teenagers mode or inside the 24-hour window; otherwise it posts a signed
 * request whose reply reaches AbTestResultListener. The listener parses the JSON, sets
 * "needShowFullVideoInEveryday", and stamps the current time when the reply names a group or lacks
 * the expected objects, so failures and unknown group ids are requested again on the next fetch.
 * resetAbTestTime restores the "-1" sentinel.
 */
package app.abtest

import com.torbedor.iReader.app.Device
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util
import java.text.ParseException
import java.text.SimpleDateFormat
import org.json.JSONObject

class FullVideoAbTest {
    companion object {
        /**
         * Key of the experiment inside body.result of the reply; it is also sent as the
         * resourceIds request parameter.
         */
        private val RESOURCE_ID = "f_7305F175BAA942FBB6487F36B334D02F"

        //ab实验组id，1是展示
        private val SHOW_GROUP = "1"
        
        //ab实验组id。2是隐藏
        private val HIDE_GROUP = "2"

        //请求ab实验的接口
        private val AB_TEST_URL = PluginRely.URL_BASE_PHP + "/zyboot/ab/check?"


        /**
         * Turns the stored epoch-millisecond string into a Date cut to whole seconds by formatting
         * and reparsing, does the same for now, and returns true only when more than 24 hours lie
         * between them. For example, a value stored 25 hours ago gives 25.0 > 24, so true; exactly
         * 24.0 gives false. A ParseException leaves the result false, which makes fetchAbTest skip
         * the request.
         */
        private fun isOlderThan24Hours(startTimeStr: String): Boolean {
            var isOlder = false;
            try {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val time = dateFormat.format(startTimeStr.toLong())
                val strDate = dateFormat.parse(time)

                val now = dateFormat.format(System.currentTimeMillis())
                val nowDate = dateFormat.parse(now);

                val diff = (nowDate.time - strDate.time)
                // Milliseconds divided by 3,600,000 as a double, so a gap of 24.5 hours still
                // counts as over 24.
                val hours = diff * 1.0 / (1000 * 60 * 60)

                if (hours > 24) {
                    isOlder = true;
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return isOlder
        }


        fun fetchAbTest(){
            // "-1" is what comes back when no result time has been stored yet, or after
            // resetAbTestTime.
            val result = PluginRely.getSPString("getVideoFillBackABResultTime", "-1")
            //为-1时不请求实验
            if(Device.getNetType()==-1){
                return
            }
            if (!PluginRely.isCurrentTeenagersMode()) {
                // Only a stored timestamp is age-checked; the sentinel goes straight on to the
                // request.
                if (result!= "-1"){
                    //如果获取到了时间值,就判断是否已经超过24小时
                    //从上次请求时算起，如果还没过24小时，就直接返回，不请求
                    if (!isOlderThan24Hours(result)){
                        LOG.D("VideoBackFull", "AB还未超过24小时")
                        return
                    }
                }
                //超过24小时就继续下面的代码，去请求
                LOG.D("VideoBackFull", "AB超过24小时，开始请求")
                val callBack = AbTestResultListener()
                // The map is filled and passed to addSignParam before it is encoded, so whatever
                // that call adds appears in both the URL query and the post body.
                val map: MutableMap<String, String> = HashMap()
                map["usr"] = PluginRely.getUserName()
                map["resourceIds"] = RESOURCE_ID
                map["timestamp"] = System.currentTimeMillis().toString()
                PluginRely.addSignParam(map)
                val urlBuilder = StringBuilder(AB_TEST_URL)
                urlBuilder.append(Util.getUrledParamStr(map, ""))
                try {
                    PluginRely.postUrlString(
                            false,
                            PluginRely.appendURLParam(urlBuilder.toString()),
                            callBack,
                            null,
                            Util.getUrledParamStr(map, null)
                    )
                } catch (e: Exception) {
                    // A failure to post is only printed; no time is stored, so the next
                    // fetchAbTest tries again.
                    e.printStackTrace()
                }
            }
        }


        /**
         * With the sentinel back in place, the next fetchAbTest skips the 24-hour check and
         * requests at once if online and not in teenagers mode.
         */
        fun resetAbTestTime(){
            PluginRely.setSPString("getVideoFillBackABResultTime","-1")
        }


        /**
         * Receives the reply of the request posted by fetchAbTest and writes the outcome to shared
         * preferences.
         */
        class AbTestResultListener :PluginRely.IPluginHttpListener {

            /**
             * Event 5 with a String msg is parsed as JSON, event 0 turns the daily full-screen
             * video off, and any other event changes nothing. Only code 0 with a body reaches the
             * group check; other codes write nothing.
             */
            override fun <T : Any?> onHttpEvent(what: Int, msg: Any?, vararg objects: Any?) {
                var code = -1
                when (what) {
                    5 -> {

                        if (msg is String) {
                            try {
                                val rootJson = JSONObject(msg.toString())
                                code = rootJson.getInt("code")
                                val body = rootJson.optJSONObject("body")

                                if (code == 0 && body != null) {
                                    // A missing result object returns without writing anything,
                                    // unlike the missing-object branches below, which turn the ad
                                    // off and stamp the time.
                                    val result: JSONObject = body.optJSONObject("result") ?: return

                                    val obj: JSONObject? = result.optJSONObject(RESOURCE_ID)

                                    if (obj != null) {
                                        val params: JSONObject? = obj.optJSONObject("params")

                                        if (params != null) {
                                            val temporaryStr = params.optString("id")

                                            if (temporaryStr != null) {
                                                //跟实验组比较
                                                LOG.D("VideoBackFull", "接口AB结果 "+temporaryStr)
                                                // An id that matches neither group writes nothing,
                                                // so no time is stamped and the next fetch requests
                                                // again.
                                                if (temporaryStr ==HIDE_GROUP){
                                                    //不展示全屏广告
                                                    PluginRely.setSPBoolean("needShowFullVideoInEveryday",false)
                                                    //存取请求到实验结果的时间，下次从这个时间算起间隔24小时再去请求
                                                    PluginRely.setSPString("getVideoFillBackABResultTime", System.currentTimeMillis().toString())
                                                }else if (temporaryStr == SHOW_GROUP){
                                                    //展示全屏广告，重置所有标志位
                                                    PluginRely.setSPBoolean("needShowFullVideoInEveryday",true)
                                                    // Only the show group clears
                                                    // alreadyShowFullVideoInEveryday; the hide group
                                                    // leaves it as it was.
                                                    PluginRely.setSPBoolean("alreadyShowFullVideoInEveryday",false)
                                                    PluginRely.setSPString("getVideoFillBackABResultTime", System.currentTimeMillis().toString())
                                                }

                                            }else{
                                                //不展示全屏广告，设置判断全屏广告展示的标志位为否
                                                PluginRely.setSPBoolean("needShowFullVideoInEveryday",false)
                                                //id不匹配也算拉取到了实验结果，存这个时间，下次从这个时间算起间隔24小时再去请求
                                                PluginRely.setSPString("getVideoFillBackABResultTime", System.currentTimeMillis().toString())
                                                LOG.D("VideoBackFull", "AB结果id不匹配")
                                            }
                                        }else{
                                            PluginRely.setSPBoolean("needShowFullVideoInEveryday",false)
                                            PluginRely.setSPString("getVideoFillBackABResultTime", System.currentTimeMillis().toString())
                                            LOG.D("VideoBackFull", "AB结果params不匹配")
                                        }
                                    }else{
                                        PluginRely.setSPBoolean("needShowFullVideoInEveryday",false)
                                        PluginRely.setSPString("getVideoFillBackABResultTime", System.currentTimeMillis().toString())
                                        LOG.D("VideoBackFull", "AB结果object不匹配")
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // Malformed JSON or a missing code turns the ad off but stamps no
                                // time, so the request is repeated on the next fetch.
                                PluginRely.setSPBoolean("needShowFullVideoInEveryday",false)
                                e.printStackTrace()
                                LOG.D("VideoBackFull", "AB结果异常"+Unit)
                            }
                        }
                    }
                    // Turns the ad off without stamping the time, so the next fetch requests
                    // again.
                    0 -> {
                        PluginRely.setSPBoolean("needShowFullVideoInEveryday",false)
                    }
                }
            }
        }
    }



}
