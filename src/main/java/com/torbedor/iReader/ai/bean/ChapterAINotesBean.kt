package com.torbedor.iReader.ai.bean

import androidx.annotation.Keep

/**
 * An AI note on a chapter passage (ChapterNotesCache, the AI highlight window): its id and the
 * question the note suggests asking the book-boy.
 */
@Keep
data class ChapterAINotesBean(
    val id: Long,
    val question: String?
)
