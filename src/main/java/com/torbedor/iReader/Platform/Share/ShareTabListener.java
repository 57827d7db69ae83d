package com.torbedor.iReader.Platform.Share;

/**
 * Told when the share card's template tab changes.
 */
public interface ShareTabListener {
}
