/*
 * View contract: initView builds the view inside the given level container.
 */
package com.torbedor.iReader.bookshelf.ui.polyeye.level.base;

import android.content.Context;
import android.view.ViewGroup;

public interface ILevelView {
    void initView(Context context, ViewGroup level);
}
