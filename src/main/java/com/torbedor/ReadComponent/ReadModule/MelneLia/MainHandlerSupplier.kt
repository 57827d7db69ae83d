/*
 * Lambda that creates a new Handler on the main looper each time it is invoked.
 */
package com.torbedor.ReadComponent.ReadModule.MelneLia

import android.os.Handler
import android.os.Looper

internal val MAIN_HANDLER = { Handler(Looper.getMainLooper()) }
