/*
 * Merges a batch of chapter questions into the adapter's per-chapter map, then redraws the list,
 * updates the empty view and requests the next load.
 */
package com.torbedor.iReader.ai.window

import com.torbedor.iReader.JNI.parser.ChapterItem
import com.torbedor.iReader.ai.bean.ChapterQuestionItemBean

internal class ChapterQasCallback(
    private val window: ChapterQasWindow,
    private val item: ChapterItem?
) : (List<ChapterQuestionItemBean>?) -> Unit {
    override fun invoke(response: List<ChapterQuestionItemBean>?) {
        if (window.adapter.getChapterQasMap()[item?.id] == null) {
            window.adapter.getChapterQasMap()
                .put(item?.id, response?.toMutableList())
        } else {
            // Later batches are inserted at index 0, ahead of earlier ones; a null response adds
            // nothing.
            window.adapter.getChapterQasMap()[item?.id]?.addAll(0, response ?: emptyList())
        }
        window.adapter.notifyDataSetChanged()
        window.refreshEmptyView()
        window.loadChapterQas()
    }
}
