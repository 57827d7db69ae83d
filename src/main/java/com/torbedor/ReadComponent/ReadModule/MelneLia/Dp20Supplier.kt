/*
 * Lambda returning the dp_20 dimension in pixels, read from application resources.
 */
package com.torbedor.ReadComponent.ReadModule.MelneLia

import com.torbedor.iReader.app.APP

internal val DP20 = {
    APP.getAppContext().resources.getDimensionPixelSize(com.torbedor.ui.R.dimen.dp_20)
}
