/*
 * Handles the HTTP result of a retain-billboard request. On event 5 it parses the JSON response,
 * and if the body is usable it shows a story-recommendation retain dialog on the UI thread.
 * Otherwise it runs the callback. Event 0 runs the callback directly, and other event codes are
 * ignored.
 */
package com.torbedor.ReadComponent.ReadModule.MelneLia

import android.text.TextUtils

import com.torbedor.iReader.DB.MelneLiaPrefs
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.StringUtil

import org.json.JSONArray
import org.json.JSONObject

internal class BillboardHttpListener(private val callback: () -> Unit, private val presenter: BookBrowserPresenter2) : PluginRely.IPluginHttpListener {
    companion object {

        private fun showRetainBillboard(
            billboardList: JSONArray,
            presenter: BookBrowserPresenter2,
            type: Int,
            billboardId: String,
        ) {
            // The stored index picks which billboard group to show. For example, with a stored 2
            // and a list of 3, element 2 is shown numbered 3. With a list of 2, it falls back to
            // element 0 numbered 1.
            val storyRecRetainGroupIndex = MelneLiaPrefs.getInstance()
                .getInt("sp_key_show_story_rec_retain_dialog", 0)
            if (billboardList.length() > storyRecRetainGroupIndex) {
                val billboard = billboardList.getJSONObject(storyRecRetainGroupIndex)
                presenter.showStoryRecRetainDialog(type, billboardId, billboard, storyRecRetainGroupIndex + 1)
            } else {
                val billboard = billboardList.getJSONObject(0)
                presenter.showStoryRecRetainDialog(type, billboardId, billboard, 1)
            }
            // The count is incremented once after either branch has requested the dialog.
            MelneLiaPrefs.incrementStoryRecRetainCount()
        }
    }

    override fun <T> onHttpEvent(event: Int, obj: Any?, vararg params: Any?) {
        when (event) {
            5 -> {
                try {
                    val responseData = obj as String
                    if (!TextUtils.isEmpty(responseData)) {
                        val jsonObject = JSONObject(responseData)
                        val code = jsonObject.optInt("code")
                        val billboardData = jsonObject.optJSONObject("body")
                        if (code == 0 && billboardData != null) {
                            LOG.D("SHORT_STORY", jsonObject.toString())
                            val mode = billboardData.optInt("mode", 0)
                            val billboardId = billboardData.optString("billboard_id")
                            val billboardList = billboardData.optJSONArray("billboard_list")
                            // Requires a non-empty id, at least one entry, and mode 1 or 2. The
                            // early return means the callback is not run when the dialog is shown.
                            // If the list is absent, length() throws and the catch below runs the
                            // callback.
                            if (StringUtil.isNotEmpty(billboardId) && billboardList.length() > 0 && (mode == 1 || mode == 2)) {
                                PluginRely.runOnUiThread(Runnable { showRetainBillboard(billboardList, presenter, mode, billboardId) })
                                return
                            }
                        }
                    }
                    callback()
                } catch (ex: Throwable) {
                    callback()
                }
            }

            // Event 0 runs the callback without reading obj.
            0 -> {
                callback()
            }
        }
    }
}
