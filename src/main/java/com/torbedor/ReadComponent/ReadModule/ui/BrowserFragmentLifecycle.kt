/*
 * Callbacks a reader component implements to follow fragment, view and book open and close events;
 * all but one have empty defaults, so implementers override only what they need.
 */
package com.torbedor.ReadComponent.ReadModule.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

/**
 * 阅读器生命周期代理
 */
interface BrowserFragmentLifecycle {
    /**
     * The only abstract member: implementers receive the BookBrowserView here.
     */
    fun setView(view: BookBrowserView)

    fun onResume() {}

    fun onPause() {}

    fun onStart() {}

    fun onStop() {}

    fun onCreate(savedInstanceState: Bundle?) {}

    fun onDestroy() {}

    fun onBookClose() {}

    fun onBookOpen() {}

    fun onDestroyView() {}

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun onViewCreated(view: View?, savedInstanceState: Bundle?) {}
}
