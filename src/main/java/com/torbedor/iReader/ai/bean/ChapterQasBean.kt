package com.torbedor.iReader.ai.bean

import androidx.annotation.Keep

/**
 * The question and its answer that the server keeps for a chapter (ChapterQuestionItemBean.qas).
 */
@Keep
data class ChapterQasBean(
    val question: String?,
    val answer: String?
)
