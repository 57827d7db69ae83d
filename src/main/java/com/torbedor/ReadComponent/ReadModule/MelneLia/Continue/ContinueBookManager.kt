/*
 * Singleton that asks the server, for a given book, for an ordered list of follow-on book ids,
 * their cards and a title, and keeps them in shared lists until reset empties them. Callers set
 * callback, then call requestContinueBookIds; the listener parses the reply, checks it, stores it
 * and reports through the callback. findOrder then maps a stored id to its position. Each accepted
 * reply appends to the lists. Only reset, or a reply that lacks the requested book, empties them.
 */
package com.torbedor.ReadComponent.ReadModule.MelneLia.Continue

import com.torbedor.iReader.account.AccountHelper
import com.torbedor.iReader.app.URL
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util
import org.json.JSONObject

object ContinueBookManager {
    private val TAG = "MelneLiaContinueBookManager"

    var callback: ContinueBookCallback? = null

    val continueBookIds = ArrayList<Int>()

    /** the cards of the books (book_info), for the reader's carousel */
    val continueBookInfos = ArrayList<BookInfo2>()

    var bookTitle = ""
        private set

    interface ContinueBookCallback {
        fun onContinueBooks(success: Boolean, bookIds: List<Int>)
    }

    fun reset() {
        bookTitle = ""
        continueBookIds.clear()
        continueBookInfos.clear()
    }

    /**
     * Returns a 1-based position: ids [7, 9, 12] and bookId 9 give 2. An empty list, a null id or
     * an id not in the list gives -1.
     */
    fun findOrder(bookId: Int?): Int {
        return if (continueBookIds.size == 0 || bookId == null)
            -1
        else
            continueBookIds.indexOf(bookId).takeIf { it >= 0 }?.let { it + 1 } ?: -1
    }

    /**
     * The strategy is read on first use and kept from then on, so later replies are compared
     * against this first value.
     */
    private val strategyLazy = lazy { MelneLiaUserStrategy.instance.strategy }

    private val strategy by strategyLazy

    fun requestContinueBookIds(shortBookId: String) {
        val params = HashMap<String, String>()
        // The query carries the kept strategy's title as ab_exp, the book id and the account
        // parameters.
        params["ab_exp"] = strategy.title
        params["book_id"] = shortBookId
        AccountHelper.addAccountParams(params)
        val listener = object : PluginRely.IPluginHttpListener {
            override fun <T> onHttpEvent(plugInID: Int, o: Any, vararg objects: Any?) {
                // Events -1 and 0 are only logged, so the callback does not run. Event 5 treats o
                // as the response text.
                when (plugInID) {
                    -1, 0 -> {
                        LOG.E(TAG, "requestContinueBookIds failed ")
                    }
                    5 -> {
                        try {
                            val json = JSONObject(o as String)
                            val code = json.optInt("code")
                            LOG.D(TAG, "requestContinueBookIds - code = $code")
                            if (code == 0) {
                                // A reply without a body returns here and the callback does not
                                // run.
                                val body = json.optJSONObject("body") ?: return
                                val bookIds = body.optJSONArray("book_ids")
                                val bookInfos = body.optJSONArray("book_info")
                                val bookTitle = body.optString("title")
                                LOG.D(TAG, "bookIds:$bookIds")
                                LOG.D(TAG, "bookInfos:$bookInfos")
                                LOG.D(TAG, "bookTitle:$bookTitle")
                                // The reply is applied only while the kept strategy still equals
                                // the current one. Otherwise nothing is stored and the callback
                                // does not run.
                                if (strategy == MelneLiaUserStrategy.instance.currentStrategy) {
                                    if (bookIds != null) {
                                        continueBookIds.addAll((0 until bookIds.length()).map { i -> bookIds.optInt(i) })
                                    }
                                    if (bookInfos != null) {
                                        continueBookInfos.addAll((0 until bookInfos.length()).map { i -> BookInfo2(bookInfos.getJSONObject(i)) })
                                    }
                                    // The requested book must be among the stored ids. If it is
                                    // not, both lists are cleared and the callback gets false with
                                    // the empty list. A non-numeric shortBookId throws here, and
                                    // the catch logs it.
                                    if(!continueBookIds.contains(shortBookId.toInt())) {
                                        continueBookIds.clear()
                                        continueBookInfos.clear()
                                        callback?.onContinueBooks(false, continueBookIds)
                                    } else {
                                        // Qualified because the local bookTitle hides the
                                        // property.
                                        this@ContinueBookManager.bookTitle = bookTitle
                                        callback?.onContinueBooks(true, continueBookIds)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            LOG.e(e)
                        }
                    }
                }
            }
        }
        LOG.D(TAG, "requestContinueBookIds")
        // Sends the request with the URL-encoded parameters appended to the endpoint.
        PluginRely.getUrlString(false, URL.appendURLParam(URL.URL_GET_CONTINUE_BOOK + Util.getUrledParamStr(params)), listener, null)
    }

}
