package com.torbedor.iReader.online.ui;

/**
 * Receives the events of a CustomWebView. event is one of the CustomWebView.EVENT_* codes; param
 * is the URL for page events, the title for EVENT_TITLE and an Integer percentage for
 * EVENT_PROGRESS.
 */
public interface OnWebViewEventListener {
    void onWebViewEvent(CustomWebView view, int event, Object param);
}
