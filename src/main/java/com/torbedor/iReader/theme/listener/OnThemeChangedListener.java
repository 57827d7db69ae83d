package com.torbedor.iReader.theme.listener;

/**
 * Views that repaint themselves when the theme or the night mode changes.
 */
public interface OnThemeChangedListener {

    void onThemeChanged(boolean isNightMode);
}
