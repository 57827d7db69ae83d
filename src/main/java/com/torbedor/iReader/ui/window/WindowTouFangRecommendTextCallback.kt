/*
 * Sets the recommendation text, trimming text of 300 or more characters to its first 297 plus
 * dots.
 */
package com.torbedor.iReader.ui.window

class WindowTouFangRecommendTextCallback(private val recommend: WindowTouFangRecommend) :
    (String) -> Unit {


    override fun invoke(it: String) {
        val des = it.length
        if (des >= 300) {
            val des_1: String = it.substring(0, 297)
            recommend.txtContext.setText(des_1 + ".......")
        } else {
            recommend.txtContext.setText(it)
        }
    }

}
