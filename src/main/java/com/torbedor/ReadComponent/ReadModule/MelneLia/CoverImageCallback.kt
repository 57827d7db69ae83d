/*
 * Puts a loaded cover bitmap into an ImageView held by a shared Ref, and on error shows the
 * default cover instead. Both callbacks do nothing once the Ref's element has been set to null.
 */
package com.torbedor.ReadComponent.ReadModule.MelneLia

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.vellelor.xingmei.R
import com.torbedor.iReader.tools.BlurUtil

import kotlin.jvm.internal.Ref

internal class CoverImageCallback(private val imageRef: Ref.ObjectRef<ImageView?>) : BlurUtil.ImageLoadListener {

    override fun onSuccess(bitmap: Bitmap?, key: String?, flag: Boolean) {
        if (imageRef.element != null) {
            imageRef.element?.setImageBitmap(bitmap)
        }
    }

    override fun onError(e: Exception?, key: String?, drawable: Drawable?) {
        if (imageRef.element != null) {
            imageRef.element?.setImageResource(R.drawable.cover_default_2)
        }
    }
}
