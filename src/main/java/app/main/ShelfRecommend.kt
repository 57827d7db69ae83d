package app.main

import android.os.Handler
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torbedor.iReader.DB.SPHelper
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.ReaderUtil
import com.torbedor.iReader.tools.StringUtil
import com.torbedor.iReader.tools.Util
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.HashMap

/**
 * Groups the bookshelf recommendation logic. A serializable bean describes each recommended book,
 * and companion functions decide whether to serve the cached list or fetch a fresh one. The
 * decision rests on teenager mode, network state, an AB check and the JSON list cached in
 * SPHelper.
 */
class ShelfRecommend {

    /**
     * 书架推书数据结构bean
     */
    data class ShelfRecommendBean(
        val bookId: String,//书籍Id
        val bookName: String,//书籍名字
        val picUrl: String,//书籍封面
        val encStr: String,//点击跳转书籍的其他信息
        var isShow: Boolean,//是否已经曝光
        var isOnBookShelf: Boolean//是否已经在书架上
    ) : Serializable {
        /**
         * Text for log output only; encStr is left out, and line breaks split the fields across
         * lines.
         */
        override fun toString(): String {
            return "ShelfRecommendBean(bookId='$bookId', bookName='$bookName', isShow=$isShow, isOnBookShelf=$isOnBookShelf \n,picUrl='$picUrl')\n"
        }
    }

    /**
     * All persistent state lives in three preference keys. "shelfRecommend" holds the Gson JSON of
     * the last list, with the mutable isShow and isOnBookShelf flags included.
     * "needShowShelfRecommend" holds the last AB result. "shelfRecommendDataPullTime" holds the
     * fetch time in epoch milliseconds as a string, read with "-1" as the default when absent.
     */
    companion object {

        /**
         * Sent as resourceIds in checkAbTest to pick which AB experiment the server reports on.
         */
        private const val abResourceId = "f_12B4C53892A445F8A3D4FB07ABA96281"//书架推书ABid

        /**
         * 获取推书最终接口
         */
        fun loadRecommendDelayed(
            getBooksCallBack: (
                ArrayList<ShelfRecommendBean>,
                notifyBookshelfStatus: Boolean
            ) -> Unit,
            errorCallBack: () -> Unit,
            onABChangeToNoNeedShowShelfRecommend: () -> Unit//AB调整到不需要推书策略掉出推书位
        ) {
            // The 100 ms delay is posted to a Handler created on the calling thread, so that
            // thread needs a Looper. The callbacks are forwarded in the order handleShelfRecommend
            // declares, which differs from this function's own parameter order.
            Handler().postDelayed({
                handleShelfRecommend(
                    getBooksCallBack,
                    onABChangeToNoNeedShowShelfRecommend,
                    errorCallBack
                )
            }, 100)
        }

        /**
         * 书架推书最终处理逻辑
         */
        private fun handleShelfRecommend(
            getBooksCallBack: (
                ArrayList<ShelfRecommendBean>,
                notifyBookshelfStatus: Boolean
            ) -> Unit,
            onABChangeToNoNeedShowShelfRecommend: () -> Unit,//AB调整到不需要推书策略掉出推书位
            errorCallBack: () -> Unit//请求错误
        ) {
            // Checked before network or AB state, so teenager mode always yields an empty list
            // with notify true and sends no request.
            if (PluginRely.isCurrentTeenagersMode()) {//在青少年模式的话，直接设置没有数据
                getBooksCallBack(java.util.ArrayList(), true)
                return
            }
            // When offline, the cache is served without any AB check. If the cache is empty, or
            // parses to null or an empty list, neither getBooksCallBack nor errorCallBack is
            // called.
            if (!ReaderUtil.isNetworkAvailable()) {//无法请求网络的话，则优先尝试拿上次的数据
                if (SPHelper.getInstance().getString("shelfRecommend", "") != "") {
                    val bookList: ArrayList<ShelfRecommendBean>? = Gson().fromJson(
                        SPHelper.getInstance().getString("shelfRecommend", ""),
                        object :
                            TypeToken<java.util.ArrayList<ShelfRecommendBean>>() {}.type
                    )
                    if (bookList != null && !bookList.isEmpty()) {
                        getBooksCallBack(bookList, true)
                    }
                }
                return
            }
            //检查ab策略是否改变,如果是，则直接返回
            checkAbTest { showRec, errorRequest ->
                if (errorRequest) { //网络错误的话，不管了
                    return@checkAbTest
                }
                LOG.D("ShelfRecommend", "AB策略 $showRec")
                // Fires only on a change from a stored true to false. The stored default is false,
                // so a first-ever false result does not call onABChangeToNoNeedShowShelfRecommend.
                if (!showRec && SPHelper.getInstance().getBoolean("needShowShelfRecommend", false)) {//原来需要展示推书，现在AB不需要了
                    onABChangeToNoNeedShowShelfRecommend()
                }
                //储存ab策略
                SPHelper.getInstance().setBoolean("needShowShelfRecommend", showRec)
                if (!showRec) return@checkAbTest
                if (SPHelper.getInstance().getString("shelfRecommend", "") == "") {
                    LOG.D("ShelfRecommend", "还没有推荐书籍 ")
                    //如果还没有拉取过推荐书籍，则直接请求
                    requestRecommendBooks(true, getBooksCallBack, errorCallBack)
                } else {
                    val bookList: java.util.ArrayList<ShelfRecommendBean>? =
                        Gson().fromJson(
                            SPHelper.getInstance().getString("shelfRecommend", ""),
                            object :
                                TypeToken<java.util.ArrayList<ShelfRecommendBean>>() {}.type
                        )
                    if (bookList == null || bookList.isEmpty()) {
                        //如果拉取过，但是本地没有书的数据，则直接请求
                        LOG.D("ShelfRecommend", "推荐书籍为空 ")
                        requestRecommendBooks(true, getBooksCallBack, errorCallBack)
                    } else {
                        // Network is checked again because the AB answer arrives asynchronously
                        // and the connection may drop meanwhile; in that case the cached list is
                        // returned unchanged with notify true.
                        if (!ReaderUtil.isNetworkAvailable()) {
                            getBooksCallBack(bookList, true)
                            return@checkAbTest
                        }
                        // A changed reading preference forces a refetch. The flag is cleared as
                        // soon as the request is issued, not when it succeeds, so a failed request
                        // does not retry on the next run because of this flag.
                        if (PluginRely.getSPBoolean("is_change_read_preference", false)) {
                            //如果换了阅读偏好，则直接去拉数据。
                            requestRecommendBooks(true, getBooksCallBack, errorCallBack)
                            PluginRely.setSPBoolean("is_change_read_preference", false)
                            return@checkAbTest
                        }
                        //如果有之前曝光过的书的记录
                        if (bookList.filterNot { it.isShow }.isEmpty()) {//如果已经全部曝光
                            LOG.D("ShelfRecommend", "推荐书籍已经全部曝光 $bookList")
                            requestRecommendBooks(true, getBooksCallBack, errorCallBack)
                        } else {
                            LOG.D(
                                "ShelfRecommend",
                                "推荐书籍还未全部曝光 ${bookList.filterNot { it.isShow }}"
                            )
                            //拉取数据的时间超过12小时则应该重新拉数据
                            if (PluginRely.getSPString("shelfRecommendDataPullTime", "-1") != "-1"
                            ) {
                                val spString = PluginRely.getSPString("shelfRecommendDataPullTime", "-1")
                                if (isPullTimeExpired(spString)) {
                                    LOG.D("ShelfRecommend", "推荐书展示超过12小时，重新加载")
                                    requestRecommendBooks(true, getBooksCallBack, errorCallBack)
                                    return@checkAbTest
                                }
                            }
                            //检查推书的数据是否在书架上面
                            var isModifiedBookStatus = false
                            // Syncs the cache with the real shelf. A book that was added to the
                            // shelf after the list was stored gets both flags set, so it counts as
                            // exposed and is left out of the callback list.
                            bookList.forEach {
                                //记录中这本书不在书架上，但实际已经在书架上了，则把这本书的状态改一下
                                if (!it.isOnBookShelf && it.bookId != null && PluginRely.isExistInBookshelf(
                                        it.bookId.toInt()
                                    )
                                ) {
                                    //更新书架对本书的状态
                                    it.isOnBookShelf = true
                                    it.isShow = true
                                    isModifiedBookStatus = true
                                    LOG.D("ShelfRecommend", "此书状态更新成功  $it")
                                }
                            }
                            // Changed flags are written back so the next run sees them, and the
                            // callback gets notify true. Otherwise notify is true only when the
                            // count of books not on the shelf differs from ShelfDataManager's
                            // shelfRecommendBooks size. For example, 4 off-shelf books against 5
                            // held there gives true.
                            if (isModifiedBookStatus) {
                                //如果书籍的在书架上的状态被修改了，则保存并回调不在书架上的书籍
                                SPHelper.getInstance()
                                    .setString("shelfRecommend", Gson().toJson(bookList))
                                LOG.D(
                                    "ShelfRecommend",
                                    "状态更新成功 ${bookList.filterNot { it.isShow }}"
                                )
                                getBooksCallBack(
                                    bookList.filterNot { it.isOnBookShelf } as ArrayList<ShelfRecommendBean>,
                                    true
                                )
                            } else {
                                //如果书籍已经没有被修改
                                getBooksCallBack(
                                    bookList.filterNot { it.isOnBookShelf } as ArrayList<ShelfRecommendBean>,
                                    bookList.filterNot { it.isOnBookShelf }.size != ShelfDataManager.getInstance().shelfRecommendBooks.size
                                )
                            }
                        }
                    }
                }
            }
        }

        /**
         * 请求书籍推荐的数据
         */
        private fun requestRecommendBooks(
            isRefresh: Boolean,
            getBooksCallBack: (ArrayList<ShelfRecommendBean>, Boolean) -> Unit,
            errorCallBack: () -> Unit//请求错误
        ) {
            // Filled from the response and persisted even when it stays empty.
            val recommendBooks = ArrayList<ShelfRecommendBean>()
            val recUrl = PluginRely.URL_BASE_PHP + "/bookstore/bookshelf/recommendation"
            // The user name plus bid, the shelf's book ID string from ShelfDataManager, so the
            // server can take the current shelf into account.
            val params: MutableMap<String, String> = getUserParams().toMutableMap().apply {
                val bookIdList = ShelfDataManager.getInstance().bookIdString
                put("bid", bookIdList)
            }
            // Signed after bid is added, so the signature covers every parameter. The same map is
            // then appended to the URL query and also sent as the POST body.
            PluginRely.addSignParam(params)
            val urlString = StringUtil.appendUrlQuery(recUrl, params)
            LOG.D("ShelfRecommend", "开始请求书架推书数据")
            PluginRely.postUrlString(
                false,
                PluginRely.appendURLParam(urlString),
                object : PluginRely.IPluginHttpListener {
                    // Only event 0 (failure) and event 5 (data) are handled; other events are
                    // ignored. errorCallBack runs on whatever thread delivers the event, while
                    // successful results are posted through runOnUiThread.
                    override fun <T : Any?> onHttpEvent(event: Int, data: Any?, vararg args: Any?) {
                        val response = data.toString()
                        // 0：请求失败；5：获取到数据
                        when (event) {
                            0 -> {
                                errorCallBack()
                                LOG.E("ShelfRecommend", data.toString())
                            }
                            5 -> {
                                try {
                                    // A response code of 0 means success and anything else goes to
                                    // errorCallBack. A missing field makes getString or getInt
                                    // throw JSONException, which drops the whole response rather
                                    // than just one book.
                                    val result = JSONObject(response)
                                    if (result.optInt("code") == 0) {
                                        LOG.D("ShelfRecommend", "获取到数据:$result")
                                        val jsonArray = result.getJSONArray("body")
                                        LOG.D("ShelfRecommend", "获取到数据长度:" + jsonArray.length())
                                        if (jsonArray.length() > 0) {
                                            for (i in 0 until jsonArray.length()) {
                                                val bookInfo = jsonArray.getJSONObject(i)
                                                // The ID is stored as a string, while the shelf
                                                // lookup below reads the same field with getInt.
                                                val bookId = bookInfo.getString("bookId")
                                                // Strips the title marks, so "《X》" becomes "X".
                                                val bookName =
                                                    bookInfo.getString("bookName").replace("《", "")
                                                        .replace("》", "")
                                                val picUrl = bookInfo.getString("picUrl")
                                                val encStr = bookInfo.getString("encStr")
                                                val isOnBookShelf =
                                                    PluginRely.isExistInBookshelf(bookInfo.getInt("bookId"))
                                                val book = ShelfRecommendBean(
                                                    bookId,
                                                    bookName,
                                                    picUrl,
                                                    encStr,
                                                    false,
                                                    isOnBookShelf
                                                )
                                                if (book.isOnBookShelf) {
                                                    LOG.D(
                                                        "ShelfRecommend",
                                                        "获取的推荐书籍已在书架上: $recommendBooks"
                                                    )
                                                }
                                                // Only books whose name is non-empty after stripping
                                                // are kept and persisted.
                                                if (book.bookName != "") recommendBooks.add(book)
                                            }
                                            LOG.D(
                                                "ShelfRecommend",
                                                "推荐书籍获取成功 $recommendBooks"
                                            )
                                            // Overwrites the cache and resets the pull time. Every
                                            // new book starts with isShow false, so both the
                                            // exposure tracking and the 12-hour clock restart.
                                            SPHelper.getInstance()
                                                .setString("shelfRecommend", Gson().toJson(recommendBooks))
                                            PluginRely.setSPString(
                                                "shelfRecommendDataPullTime",
                                                System.currentTimeMillis().toString()
                                            )
                                            LOG.D(
                                                "ShelfRecommend",
                                                "推荐书籍获取成功时间 ${
                                                    PluginRely.getSPString("shelfRecommendDataPullTime", "-1")
                                                }"
                                            )
                                            PluginRely.runOnUiThread {
                                                getBooksCallBack(recommendBooks, isRefresh)
                                            }
                                        } else {
                                            LOG.D(
                                                "ShelfRecommend",
                                                "推荐书籍获取成功 书籍为空，没有推荐书籍"
                                            )
                                            // An empty body is still saved together with a new
                                            // pull time. On the next run, handleShelfRecommend
                                            // finds the empty cached list and requests again.
                                            SPHelper.getInstance()
                                                .setString("shelfRecommend", Gson().toJson(recommendBooks))
                                            PluginRely.setSPString(
                                                "shelfRecommendDataPullTime",
                                                System.currentTimeMillis().toString()
                                            )
                                            PluginRely.runOnUiThread {
                                                getBooksCallBack(recommendBooks, isRefresh)
                                            }
                                        }
                                    } else {
                                        LOG.D("ShelfRecommend", "code不为0:" + result)
                                        errorCallBack()
                                    }
                                } catch (e: JSONException) {
                                    LOG.E("ShelfRecommend", e.message)
                                    errorCallBack()
                                }
                            }
                        }
                    }
                },
                null,
                Util.getUrledParamStr(params)
            )
        }

        /**
         * Formats startTime (epoch milliseconds) and the current time, then parses both back,
         * which cuts each to whole seconds. The millisecond difference divided by 3,600,000 gives
         * hours, despite the variable name. For example, 46,800,000 ms gives 13.0, so the result
         * is true; exactly 12.0 gives false. A ParseException returns false.
         */
        fun isPullTimeExpired(startTime: String): Boolean {
            try {
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val time = simpleDateFormat.format(startTime.toLong())
                val date = simpleDateFormat.parse(time)
                val date1 = simpleDateFormat.parse(simpleDateFormat.format(System.currentTimeMillis()))
                val end = date1.time
                val start = date.time
                val diff = end - start
                val days = diff * 1.0 / (1000 * 3600)
                return days > 12
            } catch (e: ParseException) {
                e.printStackTrace()
                return false
            }
        }

        /**
         * Sends the user name, a timestamp and the AB resource ID, signed, and hands
         * finishCallback to ABCheckListener to report the result. If postUrlString throws, the
         * exception is only printed and finishCallback never runs, so handleShelfRecommend stops
         * without calling any callback.
         */
        fun checkAbTest(finishCallback: (Boolean, Boolean) -> Unit) {
            val params = HashMap<String, String>()
            params["usr"] = PluginRely.getUserName()
            params["timestamp"] = System.currentTimeMillis().toString()
            params["resourceIds"] = abResourceId
            PluginRely.addSignParam(params)
            // The signed parameters go both into this query string and into the POST body below.
            val urlString =
                (PluginRely.URL_BASE_PHP + "/zyboot/ab/check?" + Util.getUrledParamStr(
                    params,
                    ""
                ))
            try {
                PluginRely.postUrlString(
                    false,
                    PluginRely.appendURLParam(urlString),
                    ABCheckListener(finishCallback),
                    null,
                    Util.getUrledParamStr(params, null)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Returns a new map holding only the user name; requestRecommendBooks copies it into a
         * mutable map before adding bid.
         */
        private fun getUserParams(): Map<String, String> {
            return HashMap<String, String>().apply {
                put("usr", PluginRely.getUserName())
            }
        }
    }
}
