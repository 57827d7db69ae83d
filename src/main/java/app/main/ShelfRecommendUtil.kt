/*
 * Keeps the shelf recommendation IDs in two places: an in-memory list filled from the server
 * response, and a "-"-terminated ID string in SPHelper preferences. requestRecommendBooks sends
 * the request and RecommendRequestListener parses the reply, rebuilding both stores;
 * insertRecommendBooks then writes the in-memory books to the shelf through ShelfDao.
 * isBookRecommended reads only the saved string, so moveRecommendToEnd and loadRecommendBooks act
 * on whatever IDs are still saved. loadRecommendBooks clears that string after selecting those
 * books. Separate preference keys hold the last request time, whether the last request succeeded,
 * and a delete flag set by callers.
 */
package app.main

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.abtest.BookRecommendABTestUtil
import com.torbedor.iReader.DB.SPHelper
import com.torbedor.iReader.account.AccountHelper
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.URL
import com.torbedor.iReader.bookshelf.item.BookHolder
import com.torbedor.iReader.bookshelf.ui.BookSelectionManager
import com.torbedor.iReader.bookshelf.ui.BookShelfItem
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.RequestSwitch
import com.torbedor.iReader.tools.Util
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONException
import org.json.JSONObject

/**
 * 书架推荐工具类。
 * 封装书架推荐：请求推荐数据、解析和缓存、本地存储管理、插入书架、位置排序调整。
 */
object ShelfRecommendUtil {

    const val MAX_SHOW_COUNT: Int = 8
    const val TAG: String = "ShelfRecommendUtil"
    const val RETRY_COUNT: Int = 3

    private const val RECOMMEND_BOOK_LIST_KEY = "KEY_SHELF_RECOMMEND_AB_LIST_list"
    private const val REQUEST_TIME_KEY = "key_request_recommend_book_time"
    private const val REQUEST_STATUS_KEY = "key_shelf_request_status"
    private const val DELETE_OVER_THREE_KEY = "key_delete_book_over_three"

    /**
     * Created once on the main looper by loadRecommendBooks and reused after that; it routes
     * messages to handleRecommendMessage.
     */
    private var handler: Handler? = null
    /**
     * Each loadRecommendBooks call overwrites this, so only the latest caller's callback runs when
     * message 202 arrives.
     */
    private var pendingCallback: Runnable? = null
    /**
     * Filled only by RecommendRequestListener on a successful response and read by
     * insertRecommendBooks; it lives in memory, so it stays empty until a request succeeds in this
     * process.
     */
    private val recommendBooks: MutableList<ShelfRecommend.ShelfRecommendBean> = mutableListOf()

    private val RECOMMEND_URL = URL.URL_BASE_PHP + "/bookstore/bookshelf/recommend/new?"

    /** Clears persisted recommendation book IDs from preferences. */
    private fun clearSavedBookList() {
        SPHelper.getInstance().setString(RECOMMEND_BOOK_LIST_KEY, "")
    }

    /** True when the saved "-"-terminated list holds exactly this ID. */
    private fun containsBookId(storedList: String?, bookIdStr: String): Boolean {
        // Each saved ID ends with "-", e.g. "12-345-". Prefixing "-" gives "-12-345-", so "345"
        // matches "-345-" while "45" does not, because every ID is enclosed by dashes.
        return "-${storedList ?: ""}".contains("-$bookIdStr-")
    }

    // 收到消息 202 时执行等待中的回调
    private fun handleRecommendMessage(msg: Message): Boolean {
        if (msg.what == 202) {
            pendingCallback?.run()
            return true
        }
        return false
    }

    private fun getLastRequestTime(): Long {
        // Defaults to 0 when nothing has been stored, which isSameDayAsLastRequest reads as a
        // timestamp on the epoch day.
        return SPHelper.getInstance().getLong(REQUEST_TIME_KEY, 0)
    }

    private fun toBookHolder(b: ShelfRecommend.ShelfRecommendBean): BookHolder {
        val holder = BookHolder()
        // A non-numeric ID becomes 0, which isBookRecommended always rejects.
        holder.mBookId = b.bookId.toIntOrNull() ?: 0
        holder.mBookName = b.bookName.takeIf { it.isNotEmpty() } ?: ""
        holder.mIsShelfRecommend = true
        return holder
    }

    private fun toShelfItems(books: List<ShelfRecommend.ShelfRecommendBean>): List<ShelfDataManager.BookShelfEntry> {
        val items = mutableListOf<ShelfDataManager.BookShelfEntry>()
        for (book in books) {
            val holder = toBookHolder(book)
            // Every recommendation gets its own entry with shelf class "书架" and a count of 1.
            val shelfItem = BookShelfItem().apply {
                shelfItemClass = "书架"
                count = 1
            }
            items.add(ShelfDataManager.BookShelfEntry().apply {
                item = shelfItem
                bookHolder = holder
            })
        }
        return items
    }

    fun moveRecommendToEnd(shelfList: CopyOnWriteArrayList<ShelfDataManager.BookShelfEntry>) {
        val list = shelfList
        val movedItems = CopyOnWriteArrayList<ShelfDataManager.BookShelfEntry>()
        for (item in list) {
            // Entries without a holder fall back to ID 0 and stay in place; matching uses the
            // saved ID string, not the in-memory list.
            if (isBookRecommended(item.bookHolder?.mBookId ?: 0)) {
                movedItems.add(item)
            }
        }
        if (!movedItems.isEmpty()) {
            // CopyOnWriteArrayList 的迭代器不支持 remove，先收集再统一移到末尾
            list.removeAll(movedItems)
            // addAll keeps the moved entries in their relative order, e.g. [A, R1, B, R2] becomes
            // [A, B, R1, R2].
            list.addAll(movedItems)
        }
    }

    fun insertRecommendBooks(shelfDao: ShelfDao) {
        // Nothing happens until a successful response has filled the in-memory list.
        if (recommendBooks.isEmpty()) {
            return
        }
        shelfDao.insertBooks(toShelfItems(recommendBooks), false)
        ShelfDataManager.getInstance().reloadShelf()
        APP.sendEmptyMessage(10112)
    }

    fun loadRecommendBooks(callback: Runnable?) {
        // Stored first, so the early return below and a later message 202 both run this same
        // callback.
        pendingCallback = callback
        ShelfDataManager.getInstance().reloadShelf()
        ShelfDataManager.getInstance().refreshShelf()
        val shelfList = ShelfDataManager.getInstance().getShelfList()
        // With no shelf entries the callback runs at once, and the saved ID list is left
        // untouched.
        if (shelfList == null || shelfList.isEmpty()) {
            pendingCallback?.run()
            return
        }
        BookSelectionManager.getInstance().clearSelection()
        for (entry in shelfList) {
            // a folder's entry has no holder of its own (its books are in ShelfDataManager.getFolderBooks)
            val holder = entry.bookHolder ?: continue
            if (isBookRecommended(holder.mBookId)) {
                BookSelectionManager.getInstance().addSelection(holder)
            }
        }
        if (handler == null) {
            handler = Handler(Looper.getMainLooper(), android.os.Handler.Callback { message: Message ->
                handleRecommendMessage(message)
            })
        }
        val task = BookTask(handler, false)
        task.execute(true)
        // Cleared only after the selection loop, because isBookRecommended reads this string;
        // clearing it first would select nothing.
        clearSavedBookList()
    }

    fun isDeleteBookOverThree(): Boolean {
        return SPHelper.getInstance().getBoolean(DELETE_OVER_THREE_KEY, false)
    }

    fun isShelfRequestSucceeded(): Boolean {
        return SPHelper.getInstance().getBoolean(REQUEST_STATUS_KEY, false)
    }

    fun getRecommendUrl(): String = RECOMMEND_URL

    fun hasRecommendBooks(): Boolean {
        LOG.D(TAG, "---isHasRecommendBook---- getSP = " +
                SPHelper.getInstance().getString(RECOMMEND_BOOK_LIST_KEY, ""))
        return SPHelper.getInstance().getString(RECOMMEND_BOOK_LIST_KEY, "").isNullOrEmpty().not()
    }

    fun isBookRecommended(bookId: Int): Boolean {
        // IDs of 0 or below are never recommended, which covers the 0 used for unparsable IDs and
        // for missing holders.
        if (bookId <= 0) return false
        val bookIdStr = bookId.toString()
        val storedList = SPHelper.getInstance().getString(RECOMMEND_BOOK_LIST_KEY, "")
        return containsBookId(storedList, bookIdStr)
    }

    fun canShowRecommend(): Boolean {
        // Recommendations show only while IDs are saved and the new strategy from
        // BookRecommendABTestUtil is off.
        return hasRecommendBooks() && !BookRecommendABTestUtil.isNewStrategyEnabled()
    }

    fun isSameDayAsLastRequest(currentTime: Long): Boolean {
        // Compares year and day of year in the default time zone, so 23:59 and 00:01 of the next
        // day differ; with no stored time, the epoch day never matches a current time.
        val lastTime = getLastRequestTime()
        val lastDate = Calendar.getInstance().apply { timeInMillis = lastTime }
        val currentDate = Calendar.getInstance().apply { timeInMillis = currentTime }
        return lastDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) &&
               lastDate.get(Calendar.DAY_OF_YEAR) == currentDate.get(Calendar.DAY_OF_YEAR)
    }

    fun removeBookFromRecommendList(bookId: Int) {
        if (bookId <= 0) return
        val bookIdStr = bookId.toString()
        val storedList = SPHelper.getInstance().getString(RECOMMEND_BOOK_LIST_KEY, "")
        LOG.D(TAG, "removeBookInRecommendList -- getBookList = $storedList")
        if (containsBookId(storedList, bookIdStr)) {
            // Prefix "-" so the first ID can match, replace "-345-" with "-", then drop the added
            // dash: "12-345-" becomes "-12-" and then "12-".
            val updatedList = "-$storedList".replace("-$bookIdStr-", "-").substring(1)
            LOG.D(TAG, "removeBookInRecommendList -- afterBookList = $updatedList")
            SPHelper.getInstance().setString(RECOMMEND_BOOK_LIST_KEY, updatedList)
        }
    }

    fun requestRecommendBooks(callback: (Boolean) -> Unit) {
        // Both early returns skip the callback entirely, so callers get no result in teenager mode
        // or when RequestSwitch is off.
        if (PluginRely.isCurrentTeenagersMode()) return
        if (!RequestSwitch.isEnabled()) return

        val params = HashMap<String, String>()
        val userName = PluginRely.getUserName()
        params.put("usr", userName)
        AccountHelper.appendAccountParams(params)
        // The time is stored when the request is sent, before any response, so a failed request
        // still counts for isSameDayAsLastRequest.
        setLastRequestTime(System.currentTimeMillis())
        val listener: PluginRely.IPluginHttpListener = RecommendRequestListener(callback)
        val paramStr = Util.getUrledParamStr(params)
        val url = URL.appendURLParam(RECOMMEND_URL + paramStr)
        PluginRely.getUrlString(false, url, listener, null)
    }

    fun saveRecommendBook(bookId: String?) {
        if (bookId.isNullOrEmpty()) return
        val storedList = SPHelper.getInstance().getString(RECOMMEND_BOOK_LIST_KEY, "")
        // Already-saved IDs are skipped, so each ID appears at most once and the replace in
        // removeBookFromRecommendList has no second copy to hit.
        if (containsBookId(storedList, bookId)) return
        val updatedList = "$storedList$bookId-"
        LOG.D(TAG, "saveRecommendBook - setBookList = $updatedList")
        SPHelper.getInstance().setString(RECOMMEND_BOOK_LIST_KEY, updatedList)
    }

    fun setDeleteBookOverThree(value: Boolean) {
        SPHelper.getInstance().setBoolean(DELETE_OVER_THREE_KEY, value)
    }

    fun setRequestStatus(value: Boolean) {
        SPHelper.getInstance().setBoolean(REQUEST_STATUS_KEY, value)
    }

    fun setLastRequestTime(time: Long) {
        SPHelper.getInstance().setLong(REQUEST_TIME_KEY, time)
    }

    /** HTTP listener that processes the recommendation API response. */
    private class RecommendRequestListener(
        private val callback: (Boolean) -> Unit
    ) : PluginRely.IPluginHttpListener {

        /**
         * Event types -1 and 0 count as failure and 5 carries the response text; any other event
         * type leaves the callback uncalled and the status unchanged.
         */
        override fun <T> onHttpEvent(eventType: Int, data: Any, vararg args: Any) {
            when (eventType) {
                -1, 0 -> {
                    LOG.E(TAG, "requestStrategy failed ")
                    setRequestStatus(false)
                    callback(false)
                }

                5 -> {
                    try {
                        val response = JSONObject(data as String)
                        val code = response.optInt("code")
                        val parsedBooks = mutableListOf<ShelfRecommend.ShelfRecommendBean>()
                        LOG.D(TAG, "requestStrategy - code = $code")
                        // A non-zero code, a missing or null body, an empty array and a
                        // JSONException each report false and store a failed status.
                        if (code == 0) {
                            if (response.has("body") && !response.isNull("body")) {
                                val bodyArray = response.getJSONArray("body")
                                val callbackFn = callback
                                LOG.D(TAG, "requestRecommendData,获取到数据的长度:" + bodyArray.length())
                                if (bodyArray.length() > 0) {
                                    // Both the in-memory list and the saved IDs are cleared before
                                    // parsing, so a JSONException at a later item leaves only the
                                    // items before it.
                                    recommendBooks.clear()
                                    clearSavedBookList()
                                    for (i in 0 until bodyArray.length()) {
                                        val item = bodyArray.getJSONObject(i)
                                        // getInt throws JSONException when book_id is missing or
                                        // not a number, which ends the whole parse in the catch
                                        // below.
                                        val bookIdStr = item.getInt("book_id").toString()
                                        val bookName = item.getString("book_name")
                                        val isOnShelf = PluginRely.isExistInBookshelf(item.getInt("book_id"))
                                        val bean = ShelfRecommend.ShelfRecommendBean(
                                            bookIdStr, bookName, "", "", false, isOnShelf
                                        )
                                        if (bean.isOnBookShelf) {
                                            LOG.D(TAG, "获取的推荐书籍已在书架上: $parsedBooks")
                                        }
                                        // Books already on the shelf, or without a name, are left
                                        // out of both lists.
                                        if (bean.isOnBookShelf || bean.bookName.isEmpty()) {
                                            continue
                                        }
                                        val hasValidId = bean.bookId.isNotEmpty()
                                        if (hasValidId) {
                                            parsedBooks.add(bean)
                                            saveRecommendBook(bean.bookId)
                                        }
                                    }
                                    // Even if every item was dropped, the response still counts as
                                    // a success, with both lists empty.
                                    if (!parsedBooks.isEmpty()) {
                                        recommendBooks.addAll(parsedBooks)
                                    }
                                    // The callback runs before the success status is stored, so a
                                    // call to isShelfRequestSucceeded inside it still returns the
                                    // previous value.
                                    callbackFn(true)
                                    setRequestStatus(true)
                                    return
                                } else {
                                    LOG.E(TAG, " ----- request list is null -----")
                                    callbackFn(false)
                                    setRequestStatus(false)
                                }
                            } else {
                                LOG.E(TAG, " ----- request body is null -----")
                                setRequestStatus(false)
                                callback(false)
                            }
                        } else {
                            LOG.E(TAG, " ----- request code != 0 -----")
                            setRequestStatus(false)
                            callback(false)
                        }
                    } catch (e: JSONException) {
                        LOG.E(TAG, " JSONException - $e")
                        setRequestStatus(false)
                        callback(false)
                    }
                }
            }
        }
    }
}
