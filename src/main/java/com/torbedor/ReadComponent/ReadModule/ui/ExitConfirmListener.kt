/*
 * Handles button clicks on the exit retention confirm window. Depending on the button, it closes
 * the window, leaves the reader or jumps to a chapter. It then reports each click to analytics
 * under the given page name. The source label is read from the shared Ref at report time, so
 * changes its owner makes later are picked up.
 */
package com.torbedor.ReadComponent.ReadModule.ui

import com.vellelor.iReader.ui.activity.toufang.TouFangManager
import com.torbedor.iReader.ui.fetcher.Model.TouFangBackConfirmBean
import com.torbedor.iReader.ui.window.WindowTouFangBackConfirm
import tracking.AnalyticsEvent
import tracking.AnalyticsTracker
import kotlin.jvm.internal.Ref

class ExitConfirmListener(
    private val confirm: WindowTouFangBackConfirm,
    private val fragment: BookBrowserFragment,
    private val pageName: String,
    private val sourceRef: Ref.ObjectRef<String?>,
) : WindowTouFangBackConfirm.OnBottomBtnClickListener {

    /**
     * When isSave is true the reader is left and TouFangManager is notified; when it is false the
     * window is only closed. Either way a click is reported with a matching label.
     */
    override fun onExitClick(isSave: Boolean) {
        confirm.close()
        if (isSave) {
            fragment.leaveReader()
            TouFangManager.getInstance().onReaderExit()
        }
        val evtName = if (isSave) "退出阅读" else "关闭"
        AnalyticsTracker.EventReporter.reportClick(
            pageName, "投放退出挽留弹窗", sourceRef.element,
            arrayListOf(AnalyticsEvent(evtName, "", "", "button"))
        )
    }

    override fun onRightButtonClick(
        bookViewType: TouFangManager.ViewType?,
        position: Int,
        recommendBook: MutableList<TouFangBackConfirmBean.BodyBean.RecommendBookBean.RecommendBookItemBean>?
    ) {
        var event = ""
        when (bookViewType) {
            TouFangManager.ViewType.VIEW_TYPE_READ_TASK -> {
                confirm.close()
                event = "继续阅读"
            }

            TouFangManager.ViewType.VIEW_TYPE_CHAP_PREVIEW -> {
                confirm.close()
                // Passes position minus one, so position 3 requests chapter 2.
                fragment.mCore.onGotoChap(position - 1)
                event = "去看看"
            }

            // The window stays open here. An exposure event listing every recommended book id is
            // sent only when more than three books are given.
            TouFangManager.ViewType.VIEW_TYPE_RECOMMEND_BOOKS -> {
                val list = ArrayList<AnalyticsEvent>()
                recommendBook?.apply {
                    if (size > 3) {
                        for (book in this) {
                            list.add(AnalyticsEvent("", "", "${book.id}", "book"))
                        }
                        AnalyticsTracker.EventReporter.reportExposure(
                            pageName,
                            "投放退出挽留弹窗",
                            "不感兴趣猜您想看",
                            list
                        )
                    }
                }
                event = "换一批"
            }

            else -> {}
        }
        // A click is always reported; for a null or unmatched view type its label stays empty.
        AnalyticsTracker.EventReporter.reportClick(
            pageName, "投放退出挽留弹窗", sourceRef.element, arrayListOf(
                AnalyticsEvent(event, "", "", "button")
            )
        )
    }

}
