/*
 * Stands in for the Sigmob ad SDK's com.sigmob.windad.WindAdOptions (app id, app key, controller).
 */
package com.sigmob.windad;

public class WindAdOptions {

    final String appId;
    final String appKey;
    WindCustomController customController;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setCustomController(WindCustomController controller) {
        this.customController = controller;
    }
}
