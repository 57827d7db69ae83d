package com.torbedor.iReader.ai.bookboy

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellelor.xingmei.R
import com.torbedor.iReader.ai.bean.HistoryBean
import com.torbedor.iReader.ai.bean.MessageBean
import com.torbedor.iReader.ai.bean.QuestionBean
import com.torbedor.iReader.ai.bean.SendMessageBean
import com.torbedor.iReader.ai.bean.TipBean
import com.torbedor.iReader.tools.LOG
import com.torbedor.net.AbstractHttpRequest
import com.torbedor.net.AigcRequest
import com.torbedor.net.HttpEventListener
import com.torbedor.ui.smartrefresh.SmartRefreshLayout
import api.RefreshLayout
import org.json.JSONArray
import org.json.JSONObject

/**
 * The book-boy chat: the questions asked about a book (or about reading at large when no book is
 * given) and the server's answers; the earlier talk about the same book comes on a pull down.
 * Hosted by AIBookBoyActivity (no arguments) and by AiBookBoyWindow over the reader.
 */
class AIBookBoyFragment : Fragment() {

    @JvmField
    var recyclerView: RecyclerView? = null

    private val messages = ArrayList<MessageBean>()
    private val adapter = ChatAdapter()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var pending: AigcRequest? = null
    private var destroyed = false

    private val bookId: String?
        get() = arguments?.getString(ARG_BOOK_ID)?.takeIf { it.isNotEmpty() && it != "null" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_ai_book_boy, container, false)
        val list: RecyclerView = root.findViewById(R.id.recycler)
        list.layoutManager = LinearLayoutManager(root.context)
        list.adapter = adapter
        recyclerView = list
        val input: EditText = root.findViewById(R.id.et_question)
        root.findViewById<View>(R.id.tv_send).setOnClickListener {
            val question = input.text.toString().trim()
            if (question.isNotEmpty() && pending == null) {
                input.setText("")
                ask(question, false)
            }
        }
        if (bookId != null) {
            messages.add(HistoryBean(getString(R.string.ai_book_boy_pull_history)))
            root.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .setRefreshHeader(BookBoyRefreshHeader(root.context))
                .setOnRefreshListener { loadHistory(it) }
        }
        return root
    }

    /**
     * Sends the question; it shows at once, and its answer under it when the server gives one.
     */
    private fun ask(question: String, isDefault: Boolean) {
        val bean = QuestionBean(question, null)
        messages.add(bean)
        update(this)
        val chapter = arguments?.getInt(ARG_CHAPTER, -1) ?: -1
        val send = SendMessageBean(bookId, if (chapter < 0) null else chapter.toString(), question, isDefault)
        val params = HashMap<String, String>()
        params["book_id"] = send.bookId ?: ""
        params["cur_chapter_seq"] = send.curChapterSeq ?: ""
        params["question"] = send.question ?: ""
        params["is_default_question"] = if (send.isDefaultQuestion == true) "1" else "0"
        params["session_id"] = BookBoyStateKt.getSessionId() ?: ""
        val request = AigcRequest()
        pending = request
        request.setListener(object : HttpEventListener {
            override fun onHttpEvent(sender: AbstractHttpRequest, event: Int, data: Any?) {
                if (event != 0 && event != 5) {
                    return
                }
                mainHandler.post { onAnswer(request, bean, if (event == 5) data as? String else null) }
            }
        })
        request.getWithParams(CHAT_PATH, params)
    }

    private fun onAnswer(request: AigcRequest, bean: QuestionBean, result: String?) {
        if (pending !== request || destroyed) {
            return
        }
        pending = null
        var answer: String? = null
        try {
            val json = JSONObject(result ?: "")
            val body = json.optJSONObject("body")
            if (json.optInt("code", -1) == 0 && body != null) {
                answer = body.optString("answer")
                BookBoyStateKt.setSessionId(body.optString("session_id"))
                BookBoyStateKt.setSessionTime(System.currentTimeMillis())
            }
        } catch (e: Exception) {
            LOG.e(e)
        }
        bean.setFinished(true)
        if (answer.isNullOrEmpty()) {
            messages.remove(bean)
            val tip = TipBean()
            tip.tip = getString(R.string.ai_book_boy_fail)
            messages.add(tip)
        } else {
            bean.answer = answer
        }
        update(this)
    }

    /**
     * The talk about this book that the server kept, pulled down above the "pull for history" line.
     */
    private fun loadHistory(refresh: RefreshLayout) {
        val request = AigcRequest()
        request.setListener(object : HttpEventListener {
            override fun onHttpEvent(sender: AbstractHttpRequest, event: Int, data: Any?) {
                if (event == 0 || event == 5) {
                    mainHandler.post { onHistory(refresh, if (event == 5) data as? String else null) }
                }
            }
        })
        val params = HashMap<String, String>()
        params["book_id"] = bookId ?: ""
        request.getWithParams(HISTORY_PATH, params)
    }

    private fun onHistory(refresh: RefreshLayout, result: String?) {
        if (destroyed) {
            return
        }
        val list: JSONArray? = try {
            JSONObject(result ?: "").optJSONArray("body")
        } catch (e: Exception) {
            null
        }
        refresh.finishRefresh(list != null)
        if (list == null) {
            return
        }
        // the server sends the whole talk at once, this page's questions with it
        refresh.setNoMoreData(true)
        val asked = messages.filterIsInstance<QuestionBean>().map { it.question to it.answer }.toMutableList()
        val earlier = ArrayList<MessageBean>()
        for (i in 0 until list.length()) {
            val item = list.optJSONObject(i) ?: continue
            if (asked.remove(item.optString("question") to item.optString("answer"))) {
                continue
            }
            val bean = QuestionBean(item.optString("question"), item.optString("answer"))
            bean.setFinished(true)
            earlier.add(bean)
        }
        messages.addAll(0, earlier)
        adapter.notifyItemRangeInserted(0, earlier.size)
    }

    /**
     * Leaving while an answer is on its way asks first; otherwise back runs at once.
     */
    fun handleBackPressed(callback: () -> Unit) {
        if (pending == null || context == null) {
            callback()
            return
        }
        val dialog = BookBoyDialog(requireContext())
        dialog.setListener(DialogCloseCallback(dialog, this, callback))
        dialog.show()
    }

    /**
     * The window over the reader closes the same way as back on the full page.
     */
    fun setCloseAction(callback: () -> Unit) {
        handleBackPressed(callback)
    }

    override fun onDestroy() {
        destroyed = true
        pending = null
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun interface Factory {
        fun create(bookId: String?, chapterIndex: Int?, bookName: String?, isBookMode: Boolean): AIBookBoyFragment
    }

    companion object {
        private const val ARG_BOOK_ID = "book_id"
        private const val ARG_CHAPTER = "chapter_index"
        private const val ARG_BOOK_NAME = "book_name"
        private const val ARG_BOOK_MODE = "is_book_mode"
        const val CHAT_PATH = "/read-wise-scheduler/torbedor/normal/book_boy_chat"
        const val HISTORY_PATH = "/read-wise-scheduler/torbedor/normal/book_boy_history"

        @JvmField
        val factory = Factory { bookId, chapterIndex, bookName, isBookMode ->
            val fragment = AIBookBoyFragment()
            val args = Bundle()
            args.putString(ARG_BOOK_ID, bookId)
            args.putInt(ARG_CHAPTER, chapterIndex ?: -1)
            args.putString(ARG_BOOK_NAME, bookName)
            args.putBoolean(ARG_BOOK_MODE, isBookMode)
            fragment.arguments = args
            fragment
        }

        /**
         * Shows the messages again and scrolls to the newest.
         */
        @JvmStatic
        fun update(fragment: AIBookBoyFragment) {
            fragment.adapter.notifyDataSetChanged()
            val list = fragment.recyclerView ?: return
            list.post { list.scrollToPosition(fragment.messages.size - 1) }
        }
    }

    private inner class ChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LinearLayout(parent.context)
            row.orientation = LinearLayout.VERTICAL
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = holder.itemView as LinearLayout
            row.removeAllViews()
            val context = row.context
            when (val message = messages[position]) {
                is QuestionBean -> {
                    row.addView(text(context, message.question))
                    if (message.answer != null) {
                        row.addView(text(context, message.answer))
                    }
                }
                is HistoryBean -> row.addView(text(context, message.title))
                is TipBean -> row.addView(text(context, message.tip))
                else -> row.addView(text(context, message.text))
            }
        }

        private fun text(context: android.content.Context, value: String?): TextView {
            val view = TextView(context)
            view.text = value ?: ""
            return view
        }
    }
}
