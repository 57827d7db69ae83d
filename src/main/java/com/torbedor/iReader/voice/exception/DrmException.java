/*
 * A MediaException for DRM failures that passes its AacError up to the parent. The class also
 * defines string keys and a numeric code, 50000, named for a not-logged-in token.
 */
package com.torbedor.iReader.voice.exception;

import com.torbedor.aac.player.AacError;

public class DrmException extends MediaException {
    public static final String KEY_DRM_STATUS = "KEY_DRM_STATUS";
    public static final String KEY_TOKEN_UNLOGIN = "KEY_TOKEN_UN_LOGIN";
    public static final int KEY_TOKEN_UNLOGIN_CODE = 50000;
    public static final String KEY_TOKEN_INVALID_MSG = "KEY_TOKEN_INVALID_MSG";
    public static final String KEY_DRM_VIP_CODE = "KEY_DRM_VIP_CODE";

    public DrmException(String _message, AacError error) {
        super(_message, error);
    }
}
