package com.torbedor.iReader.module.idriver.video;

/**
 * What a player (IVideoView.setCallback) reports back to its owner. No code in the app calls any
 * event of it yet, so it carries none.
 */
public interface IVideoCallback {
}
