/*
 * Process-wide in-memory store of chapter AI notes keyed by strings of the form bookId_index from
 * buildKey. putNotes ignores null or empty lists, so those never overwrite an entry. getNotes
 * returns the stored list itself, or null.
 */
package com.torbedor.ReadComponent.ReadModule.Tools

import com.torbedor.iReader.ai.bean.ChapterAINotesBean

object ChapterNotesCache {

    /**
     * bookId_章节索引 -> 章节笔记
     */
    private val notesByBook =
        mutableMapOf<String, MutableList<ChapterAINotesBean>>()

    fun buildKey(bookId: String, index: Int): String {
        return "${bookId}_${index}"
    }

    fun putNotes(bookInfo: String, list: MutableList<ChapterAINotesBean>?) {
        if(list.isNullOrEmpty()){
            return
        }
        notesByBook[bookInfo] = list
    }

    fun getNotes(bookInfo: String): List<ChapterAINotesBean>? {
        return if (!containsBook(bookInfo)) {
            null
        } else {
            notesByBook[bookInfo]
        }
    }

    fun containsBook(bookInfo: String): Boolean {
        return notesByBook.containsKey(bookInfo)
    }

    /**
     * With keys 12_3 and 12_10, both go for bookId 12, while 123_4 stays since its prefix is 123.
     */
    fun removeNotes(bookId: String) {
        val iterator = notesByBook.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // Keys are matched on the part before the last separator, so every chapter entry built
            // by buildKey for this book goes.
            if (entry.key.substringBeforeLast('_') == bookId) {
                iterator.remove()
            }
        }
    }

    /**
     * Scans every list of every book. If several notes share the id, the one met last wins, and
     * null means none matched.
     */
    fun findNoteById(id: Long):ChapterAINotesBean? {
        var bean : ChapterAINotesBean?=null
        val iterator = notesByBook.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            entry.value.forEach { aiNotesBean ->
                if (aiNotesBean.id == id) {
                    bean = aiNotesBean
                }
            }
        }
        return bean
    }
}
