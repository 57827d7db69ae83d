/*
 * Declares a callback for item actions where the view, action and info may each be null.
 */
package com.torbedor.iReader.ui.view.newuserundertake;

import android.view.View;

import org.jetbrains.annotations.Nullable;

public interface OnItemActionListener {
    void onAction(@Nullable View view, @Nullable String action, @Nullable String info);
}
