/*
 * Runs when a recommended book cannot be shown. It increments the WindowTouFangRecommend's retry
 * count. Once the count passes 3 it shows the no-data view; until then it removes the book from
 * both lists and binds the recommendations again.
 */
package com.torbedor.iReader.ui.window

import android.view.View

import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.ui.fetcher.Model.TouFangBackConfirmBean

class WindowTouFangRecommendRetryCallback(
    private val bean: TouFangBackConfirmBean.BodyBean.RecommendBookBean.RecommendBookItemBean,
    private val recommend: WindowTouFangRecommend
) : () -> Unit {
    override fun invoke() {
        LOG.D("NewTouFangPop", "不支持展示" + bean.name)
        recommend.reTryCount += 1
        if (recommend.reTryCount > 3) {
            recommend.con_has_data.visibility = View.GONE
            recommend.con_no_data.visibility = View.VISIBLE
        } else {
            recommend.list.remove(bean)
            recommend.oraglelist.remove(bean)
            recommend.bindRecommendData()
        }
    }
}
