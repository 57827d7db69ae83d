/*
 * Single-method callback invoked to ask the listener to refresh.
 */
package com.torbedor.iReader.bookshelf.ui;

public interface RefreshListener {

    void onRefresh();
}
