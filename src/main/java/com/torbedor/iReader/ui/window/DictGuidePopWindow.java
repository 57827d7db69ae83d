package com.torbedor.iReader.ui.window;

import android.widget.PopupWindow;

/**
 * The one-time hint over the selection menu that points at the dictionary.
 */
public class DictGuidePopWindow extends PopupWindow {
}
