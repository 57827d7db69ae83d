/*
 * Keeps one lazily created, process-wide cache that maps a book id string to a chapter text
 * string; callers store text with putContent, test it with hasContent, read it back with
 * getContent, and can log its size and keys.
 */
package com.torbedor.ReadComponent.ReadModule.MelneLia.Continue

import com.torbedor.iReader.tools.LOG

class BookContentCache private constructor() {
    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BookContentCache() }

        val instance: BookContentCache get() = instanceLazy.value
    }

    private val logTag = "MelneLiaContinueBookCache"

    private val contents = HashMap<String, String>()

    fun dumpState(tag: String) {
        LOG.D(logTag, "$tag - ${contents.size} - ${contents.keys}")
    }

    /**
     * Gives an empty string rather than null for an id that was never stored.
     */
    fun getContent(bookId: String) = if(hasContent(bookId)) contents[bookId] else ""

    fun hasContent(bookId: String) = contents.containsKey(bookId)

    fun putContent(bookId: String, chapterContent: String) {
        contents[bookId] = chapterContent
    }
}
