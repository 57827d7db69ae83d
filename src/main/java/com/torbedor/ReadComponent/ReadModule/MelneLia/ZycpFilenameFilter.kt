/*
 * Filename filter that accepts only non-empty names ending in ".zycp", case-sensitively, in any
 * directory.
 */
package com.torbedor.ReadComponent.ReadModule.MelneLia

import android.text.TextUtils

import java.io.File
import java.io.FilenameFilter

internal class ZycpFilenameFilter internal constructor() : FilenameFilter {

    override fun accept(dir: File, name: String): Boolean {
        return !TextUtils.isEmpty(name) && name.endsWith(".zycp")
    }
}
