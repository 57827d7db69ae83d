package com.torbedor.iReader.ui.view.newuserundertake;

/**
 * Told when a new-user preference view goes away. The view reports it through onDetached, which by
 * default counts as a hide.
 */
public interface OnUIShareListener {
    void onHide();

    default void onDetached() {
        onHide();
    }
}
