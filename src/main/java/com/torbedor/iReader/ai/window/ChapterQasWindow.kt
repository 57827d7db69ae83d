package com.torbedor.iReader.ai.window

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torbedor.iReader.JNI.parser.ChapterItem
import com.torbedor.iReader.ai.bean.ChapterQuestionItemBean
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.ui.window.WindowBase
import com.torbedor.net.AbstractHttpRequest
import com.torbedor.net.AigcRequest
import com.torbedor.net.HttpEventListener
import com.vellelor.xingmei.R
import org.json.JSONObject

/**
 * The questions readers asked about the chapters read so far, with the AI's answers: loaded chapter
 * by chapter from the current one back to the first, until the list holds a page; scrolling to its
 * end loads on. A failed load shows a retry line.
 */
class ChapterQasWindow(
    context: Context,
    private val bookId: String,
    private val chapters: List<ChapterItem>,
    currentIndex: Int
) : WindowBase(context) {

    val adapter = ChapterQasAdapter()
    private val panel: View = layoutInflater.inflate(R.layout.window_chapter_qas, null)
    private val emptyView: View = panel.findViewById(R.id.tv_qas_empty)
    private val reloadView: View = panel.findViewById(R.id.tv_qas_reload)
    private var nextIndex = minOf(currentIndex, chapters.size - 1)
    private var wanted = PAGE_SIZE
    private var loading = false
    private var failed = false
    private var animating = false

    init {
        val list: RecyclerView = panel.findViewById(R.id.rv_chapter_qas)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        val refresh = RefreshAction(this)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1)) {
                    wanted = adapter.qaCount() + PAGE_SIZE
                    refresh()
                }
            }
        })
        val reload = ReloadAction(this)
        reloadView.setOnClickListener {
            failed = false
            reloadView.visibility = View.GONE
            reload()
        }
        panel.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, (PluginRely.getDisplayHeight() * 0.6f).toInt()
        )
        setBackgroundColor(0x99000000.toInt())
        addButtom(panel)
        loadChapterQas()
    }

    /**
     * Loads the Q&A of the next chapter back, while the list holds fewer than wanted.
     */
    fun loadChapterQas() {
        if (loading || failed || nextIndex < 0 || adapter.qaCount() >= wanted) {
            return
        }
        val item = chapters[nextIndex]
        loading = true
        val request = AigcRequest()
        request.setListener(object : HttpEventListener {
            override fun onHttpEvent(sender: AbstractHttpRequest, event: Int, data: Any?) {
                if (event == 0 || event == 5) {
                    val list = if (event == 5) parse(data as? String) else null
                    APP.runOnMainThread { onLoaded(item, event == 5 && list != null, list) }
                }
            }
        })
        val params = HashMap<String, String>()
        params["book_id"] = bookId
        params["chapter_seq"] = (item.id + 1).toString()
        request.getWithParams(CHAPTER_QAS_PATH, params)
    }

    private fun parse(result: String?): List<ChapterQuestionItemBean>? {
        return try {
            val json = JSONObject(result ?: "")
            if (json.optInt("code", -1) != 0) {
                null
            } else {
                Gson().fromJson<List<ChapterQuestionItemBean>>(
                    json.optJSONArray("body")?.toString() ?: "[]",
                    object : TypeToken<List<ChapterQuestionItemBean>>() {}.type
                )
            }
        } catch (e: Exception) {
            LOG.e(e)
            null
        }
    }

    private fun onLoaded(item: ChapterItem, ok: Boolean, list: List<ChapterQuestionItemBean>?) {
        loading = false
        if (!ok) {
            failed = true
            reloadView.visibility = View.VISIBLE
            return
        }
        nextIndex--
        ChapterQasCallback(this, item).invoke(list)
    }

    /**
     * The "no Q&A yet" line, once every chapter read has been loaded without any.
     */
    fun refreshEmptyView() {
        emptyView.visibility = if (adapter.qaCount() == 0 && nextIndex < 0) View.VISIBLE else View.GONE
    }

    fun setAnimating(animating: Boolean) {
        this.animating = animating
    }

    override fun onEnterAnimation() {
        animating = true
        val enter = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
        )
        enter.duration = 200
        enter.setAnimationListener(WindowAnimationListener(panel, this))
        panel.startAnimation(enter)
    }

    /**
     * A close asked for while the window slides in is not taken.
     */
    override fun close() {
        if (!animating) {
            super.close()
        }
    }

    /**
     * The Q&A of each chapter loaded, under the chapter's title, in the order loaded.
     */
    class ChapterQasAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val chapterQasMap = LinkedHashMap<Int?, MutableList<ChapterQuestionItemBean>?>()

        fun getChapterQasMap(): MutableMap<Int?, MutableList<ChapterQuestionItemBean>?> = chapterQasMap

        fun qaCount(): Int = chapterQasMap.values.sumOf { it?.size ?: 0 }

        private fun rows(): List<String> {
            val rows = ArrayList<String>()
            for (list in chapterQasMap.values) {
                if (list.isNullOrEmpty()) {
                    continue
                }
                rows.add(list[0].title ?: "")
                for (qa in list) {
                    rows.add("问：" + (qa.qas?.question ?: "") + "\n答：" + (qa.qas?.answer ?: ""))
                }
            }
            return rows
        }

        override fun getItemCount(): Int = rows().size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context)
            text.setPadding(32, 16, 32, 16)
            text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = rows()[position]
        }
    }

    companion object {
        private const val PAGE_SIZE = 10
        const val CHAPTER_QAS_PATH = "/read-wise-scheduler/torbedor/normal/chapter_qas"
    }
}
