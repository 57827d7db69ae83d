package com.torbedor.iReader.Platform.Share;

/**
 * Told when a share went through.
 */
public interface OnShareSuccessListener {

    void onShareSuccesss();
}
