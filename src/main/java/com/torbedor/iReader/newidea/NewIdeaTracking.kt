/*
 * Builds analytics events for the reader's idea pop-up window and idea bubble, and hands each one
 * to PluginRely.trackSensorEvent under its own event name. Each public method fills a fresh
 * JSONObject with fixed page fields plus the caller's values. The event is sent even when a put
 * throws, so a failure only drops the fields after it. Idea lists go through contentsToJson, which
 * flattens them into one JSON string and writes any missing value as "None".
 */
package com.torbedor.iReader.newidea

import com.torbedor.iReader.plugin.PluginRely
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NewIdeaTracking {
    companion object tracker {
        fun trackPopWindow(chapter: String, cid: String, postId: String?, status: String) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("pointId", "1049")
                jsonObject.put("page", "阅读器")
                jsonObject.put("block", "none")
                jsonObject.put("page_key", "None")
                jsonObject.put("page_type", "reading")
                jsonObject.put("position", "none")
                jsonObject.put("window_name", "全部想法")
                jsonObject.put("chapter", chapter)
                jsonObject.put("cid", cid)
                // post_id is left out entirely when postId is null, rather than sent as "None".
                if (postId != null) {
                    jsonObject.put("post_id", postId)
                }
                jsonObject.put("status", status)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            PluginRely.trackSensorEvent("pop_window", jsonObject)
        }

        /**
         * cid is an Int here but a String in trackPopWindow, so the two events carry it as a JSON
         * number and a JSON string.
         */
        fun trackWindowClick(
            chapter: String,
            cid: Int,
            postId: String?,
            status: String,
            contents: ArrayList<IdeaContent>?
        ) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("pointId", "1050")
                jsonObject.put("page", "阅读器")
                jsonObject.put("block", "none")
                jsonObject.put("page_key", "None")
                jsonObject.put("page_type", "reading")
                jsonObject.put("position", "none")
                jsonObject.put("window_name", "全部想法")
                jsonObject.put("chapter", chapter)
                jsonObject.put("cid", cid)
                if (postId != null) {
                    jsonObject.put("post_id", postId)
                }
                jsonObject.put("status", status)

                //序号从1开始上报
                contents?.forEach {
                    val number = it.contentNumber ?: return@forEach
                    it.contentNumber = (number.toInt() + 1).toString()
                }

                if (contents != null) {
                    // The value is the array's string form, not a nested JSON array; an empty list
                    // gives "[]".
                    jsonObject.put("contents", contentsToJson(contents))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            PluginRely.trackSensorEvent("click_window", jsonObject)
        }

        fun trackClickContents(contents: ArrayList<IdeaContent>) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("pointId", "1051")
                jsonObject.put("page", "阅读器")
                jsonObject.put("block", "none")
                jsonObject.put("page_key", "None")
                jsonObject.put("page_type", "reading")
                jsonObject.put("position", "想法气泡")
                jsonObject.put("contents", contentsToJson(contents))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            PluginRely.trackSensorEvent("click_reading_content", jsonObject)
        }

        //将想法列表转成 JSON 数组字符串，空值填 "None"
        private fun contentsToJson(contents: ArrayList<IdeaContent>): String {
            val jsonArray = JSONArray()
            try {
                for (ideaContent in contents) {
                    val jsonObject = JSONObject()
                    jsonObject.put("content", nullToNone(ideaContent.content))
                    jsonObject.put("content_number", nullToNone(ideaContent.contentNumber))
                    jsonObject.put("content_id", nullToNone(ideaContent.contentId))
                    jsonObject.put("content_type", nullToNone(ideaContent.contentType))
                    jsonArray.put(jsonObject)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return jsonArray.toString()
        }

        private fun nullToNone(value: String?): String {
            return if (value == null) "None" else value
        }
    }
}
