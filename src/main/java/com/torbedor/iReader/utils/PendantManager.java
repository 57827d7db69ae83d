package com.torbedor.iReader.utils;

import com.torbedor.iReader.tools.LOG;

/**
 * Pendants (small floating decorations shown over the reading page). Their config comes per book
 * with the float message (FloatMessageFetcher); there is nothing to load ahead at start-up.
 */
public class PendantManager {

    public static final PendantManager INSTANCE = new PendantManager();

    private PendantManager() {
    }

    /**
     * Start-up preload hook; no pendant data is known before a book is opened.
     */
    public void preloadData() {
        LOG.D("PendantManager", "preloadData: nothing to preload");
    }
}
