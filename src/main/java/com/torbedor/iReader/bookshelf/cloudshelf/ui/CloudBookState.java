package com.torbedor.iReader.bookshelf.cloudshelf.ui;

/**
 * Whether a shelf book is being restored from the cloud shelf; its cover shows the cloud marker
 * while active.
 */
public class CloudBookState {

    private volatile boolean active;

    public void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }
}
