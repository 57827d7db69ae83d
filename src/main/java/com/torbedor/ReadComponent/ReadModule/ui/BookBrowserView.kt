package com.torbedor.ReadComponent.ReadModule.ui

/**
 * The reading screen's view side, which a fee presenter reports to (see FeePresenter.setView).
 */
interface BookBrowserView
