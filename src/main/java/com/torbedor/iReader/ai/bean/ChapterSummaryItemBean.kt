/*
 * Gson-mapped record for one chapter entry, read from snake_case JSON keys.
 */
package com.torbedor.iReader.ai.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ChapterSummaryItemBean(
    val id: String?,
    @SerializedName("book_ext_id") var bookExtId: String?,
    @SerializedName("chapter_seq") var chapterSeq: Int?,
    @SerializedName("is_key_chapter") var title: String?,
    @SerializedName("reason") var content: String?
)
