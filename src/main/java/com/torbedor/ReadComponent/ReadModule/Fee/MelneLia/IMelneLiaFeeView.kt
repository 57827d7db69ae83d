package com.torbedor.ReadComponent.ReadModule.Fee.MelneLia

import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserView

/**
 * The short-story fee presenter's view (the short-story twin of app.fee.ReadOrderListener).
 */
interface IMelneLiaFeeView : BookBrowserView
