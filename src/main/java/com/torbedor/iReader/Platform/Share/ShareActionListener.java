package com.torbedor.iReader.Platform.Share;

/**
 * Told which target the user picked in a share panel.
 */
public interface ShareActionListener {

    void onUIShare(ShareEnum share);
}
