/*
 * Runs a JSON instruction against the fragment's window web view. It may first call a before-close
 * JavaScript function, then closes the common window, then either loads a location or calls a
 * callback. It returns early if the window or its web view is null.
 */
package com.torbedor.ReadComponent.ReadModule.ui

import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.StringUtil
import com.torbedor.iReader.ui.view.bookCityWindow.CommonWindowManager
import org.json.JSONException
import org.json.JSONObject

class JsCallbackRunnable(private val fragment: BookBrowserFragment, private val json: String) : Runnable {
    override fun run() {
        if (fragment.getCommonWindow() == null || fragment.getWindowWebView() == null) {
            return
        }
        try {
            val `object` = JSONObject(json)
            val callback = `object`.optString("callback", "")
            val data = `object`.optString("data", "")
            val beforeClose = `object`.optString("before_close", "")
            // Missing keys become empty strings, which the checks below treat as absent.
            val location = `object`.optString("location", "")

            // Data is spliced in as a raw argument: before_close f with data {"a":1} loads
            // javascript:f({"a":1}).
            if (!StringUtil.isEmpty(beforeClose) && !StringUtil.isEmpty(data)) {
                fragment.getWindowWebView()!!.loadUrl("javascript:" + beforeClose + "(" + data + ")")
            } else if (!StringUtil.isEmpty(beforeClose)) {
                fragment.getWindowWebView()!!.loadUrl("javascript:" + beforeClose + "()")
            }

            CommonWindowManager.getInstance().closeWindow(4, fragment.getCommonWindow())

            // A location takes priority over the callback, so only one of them is loaded.
            if (!StringUtil.isEmpty(location)) {
                fragment.getWindowWebView()!!.loadUrl(location)
            } else if (!StringUtil.isEmpty(callback) && !StringUtil.isEmpty(data)) {
                fragment.getWindowWebView()!!.loadUrl("javascript:" + callback + "(" + data + ")")
            } else if (!StringUtil.isEmpty(callback)) {
                fragment.getWindowWebView()!!.loadUrl("javascript:" + callback + "()")
            }
        } catch (e: JSONException) {
            // On malformed JSON nothing runs, so the window stays open.
            LOG.e(e)
        }
    }
}
