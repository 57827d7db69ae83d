package com.torbedor.ReadComponent.ReadModule.Fee.MelneLia

/**
 * The short-story reader's fee presenter (the short-story twin of app.fee.FeePresenter): it reports
 * to the view it is given.
 */
interface IMelneLiaFeePresenter {
    fun setView(view: IMelneLiaFeeView)
}
