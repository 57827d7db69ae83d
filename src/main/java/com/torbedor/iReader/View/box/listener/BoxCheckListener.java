/*
 * Receives the toggled check view and its new checked state.
 */
package com.torbedor.iReader.View.box.listener;

import android.view.View;

/**
     * 卡片checked监听，提供给外界使用
     */

public interface BoxCheckListener {
        void onCheck(View check, boolean isChecked);

    }
