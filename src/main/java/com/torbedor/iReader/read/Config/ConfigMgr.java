package com.torbedor.iReader.read.Config;

/**
 * Holds the reading settings and the general app settings, both loaded from preferences on first
 * use.
 */
public class ConfigMgr {

    private static final ConfigMgr instance = new ConfigMgr();

    private ReadConfig readConfig;
    private GeneralConfig generalConfig;

    private ConfigMgr() {
    }

    public static ConfigMgr getInstance() {
        return instance;
    }

    public synchronized ReadConfig getReadConfig() {
        if (readConfig == null) {
            readConfig = new ReadConfig();
        }
        return readConfig;
    }

    public synchronized GeneralConfig getGeneralConfig() {
        if (generalConfig == null) {
            generalConfig = new GeneralConfig();
        }
        return generalConfig;
    }
}
