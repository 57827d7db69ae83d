/*
 * A FilenameFilter that accepts non-empty names ending in .zycp, with a case-sensitive match; dir
 * is ignored.
 */
package com.torbedor.ReadComponent.ReadModule.ui

import android.text.TextUtils
import java.io.File
import java.io.FilenameFilter

/**
 * 过滤zycp文件
 */
class ZycpFileFilter : FilenameFilter {
    override fun accept(dir: File, name: String): Boolean =
            !TextUtils.isEmpty(name) && name.endsWith(".zycp")
}
