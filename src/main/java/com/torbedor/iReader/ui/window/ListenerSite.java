package com.torbedor.iReader.ui.window;

import com.torbedor.iReader.ui.extension.pop.item.MenuItem;

/**
 * Told which entry of a reader menu was tapped; the item's mId says which action.
 */
public interface ListenerSite {
    void onSite(MenuItem item);
}
