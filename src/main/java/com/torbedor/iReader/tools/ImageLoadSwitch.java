package com.torbedor.iReader.tools;

import com.torbedor.iReader.DB.SPHelper;

/**
 * The user's "load pictures" setting; on unless turned off.
 */
public class ImageLoadSwitch {

    public static final String KEY_IMAGE_LOAD = "image_load_enabled";

    public static boolean isEnabled() {
        return SPHelper.getInstance().getBoolean(KEY_IMAGE_LOAD, true);
    }
}
