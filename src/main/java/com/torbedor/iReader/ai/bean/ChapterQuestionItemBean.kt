/*
 * Gson-mapped record for one chapter entry, with snake_case JSON keys for the book and chapter
 * fields.
 */
package com.torbedor.iReader.ai.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ChapterQuestionItemBean(
val id: Int?,
@SerializedName("book_ext_id")
    val bookExtId: String?,
    @SerializedName("chapter_seq")
    val chapterSeq: Int?,
    val title: String?,
    val qas: ChapterQasBean?
)
