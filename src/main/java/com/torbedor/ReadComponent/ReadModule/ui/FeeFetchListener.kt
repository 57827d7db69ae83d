package com.torbedor.ReadComponent.ReadModule.ui

/**
 * Result of fetching the bottom VIP fee window's content.
 */
interface FeeFetchListener {
    fun onSuccess()

    fun onFail()
}
