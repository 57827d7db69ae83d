package com.torbedor.iReader.ui.view.widget.dialog;

/**
 * Result of a dialog footer: event 11 for the positive button, 12 for the negative one.
 */
public interface IDefaultFooterListener {
    void onEvent(int event, Object obj);
}
