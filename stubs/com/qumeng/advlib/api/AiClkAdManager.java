/*
 * Stands in for the Qumeng ad SDK's com.qumeng.advlib.api.AiClkAdManager; init keeps the config.
 */
package com.qumeng.advlib.api;

import com.qumeng.advlib.core.QMConfig;

public class AiClkAdManager {

    private static final AiClkAdManager INSTANCE = new AiClkAdManager();

    private QMConfig config;

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public void init(QMConfig config) {
        this.config = config;
    }

    public QMConfig getConfig() {
        return config;
    }
}
