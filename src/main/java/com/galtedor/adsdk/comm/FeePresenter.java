package com.galtedor.adsdk.comm;

import java.util.UUID;

/**
 * Ids of the in-house ad SDK.
 */
public class FeePresenter {

    /** A new id for one ad request: 32 hex digits. */
    public static String generateRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
