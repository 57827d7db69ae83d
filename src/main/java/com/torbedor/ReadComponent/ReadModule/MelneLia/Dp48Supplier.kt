/*
 * Lambda returning the dp_48 dimension in pixels, read from application resources.
 */
package com.torbedor.ReadComponent.ReadModule.MelneLia

import com.torbedor.iReader.app.APP

internal val DP48 = {
    APP.getAppContext().resources.getDimensionPixelSize(com.vellelor.xingmei.R.dimen.dp_48)
}
