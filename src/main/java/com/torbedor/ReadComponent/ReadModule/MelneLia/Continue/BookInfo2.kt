/*
 * Holds the display fields of one book card, built either from explicit values or from a JSON
 * object whose missing keys fall back to the optInt and optString defaults of 0 and the empty
 * string.
 */
package com.torbedor.ReadComponent.ReadModule.MelneLia.Continue

import org.json.JSONObject

class BookInfo2 {
    var bookId: Int // 书籍ID
    var bookName: String // 书名
    var bookScore: String // 评分
    var bookTag: String // 书籍标签+分割
    var bookCover: String// 书籍封面

    constructor(bookId: Int, bookName: String, bookScore: String, bookTag: String, bookCover: String) {
        this.bookId = bookId
        this.bookName = bookName
        this.bookScore = bookScore
        this.bookTag = bookTag
        this.bookCover = bookCover
    }

    constructor(obj: JSONObject) {
        bookId = obj.optInt("book_id")
        bookName = obj.optString("book_name")
        // Strips one pair of surrounding 《 》 marks, so "《Abc》" becomes "Abc" and "《》" becomes
        // empty.
        if (bookName.length >= 2 && bookName.startsWith("《") && bookName.endsWith("》")) {
            bookName = bookName.substring(1, bookName.length - 1)
        }
        bookScore = obj.optString("book_score")
        // Joins the tags with " | ", so ["a", "b", "c"] gives "a | b | c"; an absent array leaves
        // the tag string empty.
        val arrTag = obj.optJSONArray("book_tags")
        val builder = StringBuilder()
        arrTag?.run {
            for (i in 0 until length()) {
                if(i != 0) {
                    builder.append(" | ")
                }
                builder.append(arrTag.optString(i))
            }
        }
        bookTag = builder.toString()
        bookCover = obj.optString("book_cover")
    }
}
