/*
 * Hosts AIBookBoyFragment and records page info and an entry event on every resume. Back presses
 * and activity results are routed to the fragment. onCreate installs the fragment with a replace
 * transaction and pads the root view by the status bar height. The activity's default back
 * handling runs only when the fragment invokes the callback it is given.
 */
package com.torbedor.iReader.ai.bookboy

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.vellelor.xingmei.R
import com.torbedor.iReader.Platform.Collection.behavior.BehaviorConfig
import com.torbedor.iReader.app.ui.ActivityBase
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LayoutConfig
import com.torbedor.iReader.tools.Util

import org.json.JSONException
import org.json.JSONObject

class AIBookBoyActivity : ActivityBase() {
    private var bookBoyFragment: AIBookBoyFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LayoutConfig.initWindow(window)
        setContentView(R.layout.activity_ai_book_boy)
        bookBoyFragment = AIBookBoyFragment()
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        // Replace rather than add, so any fragment already in the container is swapped for the new
        // instance.
        fragmentTransaction.replace(R.id.framelayout, bookBoyFragment!!)
        fragmentTransaction.commit()
        findViewById<View>(R.id.iv_close).setOnClickListener { onBackPressed() }
        // Top padding equal to the status bar height keeps the content out from under the status
        // bar.
        findViewById<View>(R.id.ll_root).setPadding(0, Util.getStatusBarHeight(), 0, 0)
    }

    override fun onResume() {
        super.onResume()
        // Page info is set before the entry event is tracked. This repeats on every resume,
        // including returns from other screens.
        val pageInfoBundle = Bundle().apply {
            putString("page_type", OVERALL_PAGE_TYPE)
            putString("page", OVERALL_PAGE_NAME)
            putString("page_key", "none")
        }
        PluginRely.setPageInfo(pageInfoBundle)
        trackOverallPageEnter()
    }

    private fun trackOverallPageEnter() {
        val payload = JSONObject().apply {
            try {
                put("pointId", POINT_ID)
                put("page", OVERALL_PAGE_NAME)
                put("page_type", OVERALL_PAGE_TYPE)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        BehaviorConfig.trackEvent("enter_aibotoverall_page", payload)
    }

    private fun invokeSuperOnBackPressed() {
        super.onBackPressed()
    }

    /**
     * The fragment can intercept the press, because super.onBackPressed runs only if it calls the
     * lambda.
     */
    override fun onBackPressed() {
        bookBoyFragment?.handleBackPressed { invokeSuperOnBackPressed() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only while the fragment is attached.
        bookBoyFragment?.takeIf { it.isAdded }?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val OVERALL_PAGE_NAME = "全局示例书童页"
        private const val OVERALL_PAGE_TYPE = "aibotoverall"
        private const val POINT_ID = "7493"
    }
}
