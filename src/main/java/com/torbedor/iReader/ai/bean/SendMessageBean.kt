/*
 * Holds the values for one outgoing question about a book at a given chapter.
 */
package com.torbedor.iReader.ai.bean

data class SendMessageBean(
    val bookId: String?,
    val curChapterSeq: String?,
    val question: String?,
    val isDefaultQuestion: Boolean?
) {
    /**
     * The output uses snake_case names in place of the property names.
     */
    override fun toString(): String {
        return "SendMessageBean(book_id=$bookId, cur_chapter_seq=$curChapterSeq, question=$question, is_default_question=$isDefaultQuestion)"
    }

}
