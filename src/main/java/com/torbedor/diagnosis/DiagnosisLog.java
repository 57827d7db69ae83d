/*
 * Collects log attributes through two fluent builders: Property for values that change per record,
 * and GlobalProperty for device and app values. Each build result is handed back as one shared
 * static instance. A caller chains setters, most of which turn null or empty strings into "", and
 * then calls build(). build() passes the fields to a private instance method, which lazily creates
 * the class-wide object with double-checked locking and overwrites every field it receives.
 * GlobalProperty can then be flattened into a string map with snake_case keys.
 */
package com.torbedor.diagnosis;

import android.text.TextUtils;

import java.util.HashMap;

public class DiagnosisLog {
    public Property mProperty;
    public GlobalProperty mGlobalProperty;
    /**
     * Volatile so the double-checked locking in instance publishes a fully constructed object to
     * other threads. The two singletons lock on different class objects, so building one never
     * waits on the other.
     */
    private volatile static Property sProperty;
    private volatile static GlobalProperty sGProperty;

    /**
     * Each call copies all sixteen arguments onto the one shared Property, so a reference kept
     * from an earlier build afterwards shows the values of the latest build.
     */
    private static Property instance(String log, String eventType, int level, String page, String userName, String userId, String netType,
                                     boolean isLogin, int screenOrientation, String versionName, String versionCode, String innerVersion,
                                     String appPlatform, String channelId, String pluginVersion, String osVersion) {
        // The outer null check skips the lock once the object exists. The inner check, inside the
        // lock, stops two threads that both saw null from creating two objects.
        if (sProperty == null) {
            synchronized (Property.class) {
                if (sProperty == null) {
                    sProperty = new Property();
                }
            }
        }
        // These assignments run outside the lock on every call, including the first, so the
        // returned object carries this call's arguments rather than defaults.
        sProperty.log = log;
        sProperty.eventType = eventType;
        sProperty.level = level;
        sProperty.page = page;
        sProperty.userName = userName;
        sProperty.userId = userId;
        sProperty.netType = netType;
        sProperty.isLogin = isLogin;
        sProperty.screenOrientation = screenOrientation;
        sProperty.versionName = versionName;
        sProperty.versionCode = versionCode;
        sProperty.innerVersion = innerVersion;
        sProperty.appPlatform = appPlatform;
        sProperty.channelId = channelId;
        sProperty.pluginVersion = pluginVersion;
        sProperty.osVersion = osVersion;
        return sProperty;
    }

    /**
     * Same lazy creation and full overwrite as the Property overload, here for the twelve device
     * fields; screen sizes are copied as plain ints.
     */
    private static GlobalProperty instance(String appName, String appId, String androidId, String os, String model, String oaid, String imei,
                                           String imei2, String brand, String carrier, int screenWidth, int screenHeight) {
        if (sGProperty == null) {
            synchronized (GlobalProperty.class) {
                if (sGProperty == null) {
                    sGProperty = new GlobalProperty();
                }
            }
        }
        sGProperty.appName = appName;
        sGProperty.appId = appId;
        sGProperty.androidId = androidId;
        sGProperty.os = os;
        sGProperty.model = model;
        sGProperty.oaid = oaid;
        sGProperty.imei = imei;
        sGProperty.imei2 = imei2;
        sGProperty.brand = brand;
        sGProperty.carrier = carrier;
        sGProperty.screenWidth = screenWidth;
        sGProperty.screenHeight = screenHeight;
        return sGProperty;
    }

    /**
     * Per-record builder whose fields only collect values until build; build returns the shared
     * static object, not this builder.
     */
    public static class Property {
        public String log;
        public String eventType;
        public String userName;

        public String userId;
        public int level;
        public String page;
        public String netType;

        /**
         * traceId and spanId are not among the arguments build passes, so values set here do not
         * reach the returned shared object.
         */
        public String traceId;
        public String spanId;

        public boolean isLogin;
        public String versionName;
        //  内置版本
        public String innerVersion;
        public int screenOrientation;
        public String versionCode;
        public String appPlatform;
        public String channelId;
        public String pluginVersion;
        public String osVersion;

        /**
         * The log and level setters are package-private, so only this package can chain them;
         * eventType has no setter and reaches build only through direct assignment.
         */
        Property log(String log) {
            this.log = log;
            return this;
        }

        Property level(int level) {
            this.level = level;
            return this;
        }

        /**
         * page, netType, userId and userName are stored exactly as given, so a null here passes
         * through build unchanged.
         */
        public Property page(String page) {
            this.page = page;
            return this;
        }

        public Property netType(String netType) {
            this.netType = netType;
            return this;
        }

        public Property screenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }

        public Property userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Property userName(String userName) {
            this.userName = userName;
            return this;
        }

        public Property isLogin(boolean isLogin) {
            this.isLogin = isLogin;
            return this;
        }

        /**
         * From here on each string setter stores "" for null or empty input, since
         * TextUtils.isEmpty covers both, so these fields are never null once their setter has run;
         * a field whose setter is never called stays null.
         */
        public Property versionName(String versionName) {
            if (!TextUtils.isEmpty(versionName)) {
                this.versionName = versionName;
            } else {
                this.versionName = "";
            }
            return this;
        }

        public Property innerVersion(String innerVersion) {
            if (!TextUtils.isEmpty(innerVersion)) {
                this.innerVersion = innerVersion;
            } else {
                this.innerVersion = "";
            }
            return this;
        }

        public Property versionCode(String versionCode) {
            if (!TextUtils.isEmpty(versionCode)) {
                this.versionCode = versionCode;
            } else {
                this.versionCode = "";
            }
            return this;
        }

        public Property appPlatform(String appPlatform) {
            if (!TextUtils.isEmpty(appPlatform)) {
                this.appPlatform = appPlatform;
            } else {
                this.appPlatform = "";
            }
            return this;
        }

        public Property channelId(String channelId) {
            if (!TextUtils.isEmpty(channelId)) {
                this.channelId = channelId;
            } else {
                this.channelId = "";
            }
            return this;
        }

        public Property pluginVersion(String pluginVersion) {
            if (!TextUtils.isEmpty(pluginVersion)) {
                this.pluginVersion = pluginVersion;
            } else {
                this.pluginVersion = "";
            }
            return this;
        }

        public Property osVersion(String osVersion) {
            if (!TextUtils.isEmpty(osVersion)) {
                this.osVersion = osVersion;
            } else {
                this.osVersion = "";
            }
            return this;
        }

        /**
         * Setters chained on the returned object change the shared instance directly, because it
         * is the static Property and not this builder.
         */
        public Property build() {
            return instance(log, eventType, level, page, userName, userId, netType, isLogin, screenOrientation, versionName, versionCode, innerVersion, appPlatform, channelId, pluginVersion, osVersion);
        }
    }

    /**
     * Device and app builder whose fields are package-private and have no getters, so outside this
     * package they are read through toHashMap.
     */
    public static class GlobalProperty {
        String appId;
        String androidId;
        String appName;
        String os;
        int screenWidth;
        int screenHeight;
        String model;
        String oaid;
        String imei;
        String imei2;
        String brand;
        String carrier;

        /**
         * Each string setter maps null or empty input to "", so a field set through its setter
         * never becomes a null map value.
         */
        public GlobalProperty appName(String appName) {
            if (!TextUtils.isEmpty(appName)) {
                this.appName = appName;
            } else {
                this.appName = "";
            }
            return this;
        }

        public GlobalProperty appId(String appId) {
            if (!TextUtils.isEmpty(appId)) {
                this.appId = appId;
            } else {
                this.appId = "";
            }
            return this;
        }

        public GlobalProperty androidId(String androidId) {
            if (!TextUtils.isEmpty(androidId)) {
                this.androidId = androidId;
            } else {
                this.androidId = "";
            }
            return this;
        }

        public GlobalProperty os(String os) {
            if (!TextUtils.isEmpty(os)) {
                this.os = os;
            } else {
                this.os = "";
            }
            return this;
        }

        /**
         * Width and height accept any int, including zero or negatives, and are stored unchanged.
         */
        public GlobalProperty screenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
            return this;
        }

        public GlobalProperty screenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
            return this;
        }

        public GlobalProperty model(String model) {
            if (!TextUtils.isEmpty(model)) {
                this.model = model;
            } else {
                this.model = "";
            }
            return this;
        }

        public GlobalProperty oaid(String oaid) {
            if (!TextUtils.isEmpty(oaid)) {
                this.oaid = oaid;
            } else {
                this.oaid = "";
            }
            return this;
        }

        public GlobalProperty imei(String imei) {
            if (!TextUtils.isEmpty(imei)) {
                this.imei = imei;
            } else {
                this.imei = "";
            }
            return this;
        }

        public GlobalProperty imei2(String imei2) {
            if (!TextUtils.isEmpty(imei2)) {
                this.imei2 = imei2;
            } else {
                this.imei2 = "";
            }
            return this;
        }

        public GlobalProperty brand(String brand) {
            if (!TextUtils.isEmpty(brand)) {
                this.brand = brand;
            } else {
                this.brand = "";
            }
            return this;
        }

        public GlobalProperty carrier(String carrier) {
            if (!TextUtils.isEmpty(carrier)) {
                this.carrier = carrier;
            } else {
                this.carrier = "";
            }
            return this;
        }

        /**
         * Returns the shared static GlobalProperty with all twelve fields copied from this
         * builder, replacing whatever an earlier build stored.
         */
        public GlobalProperty build() {
            return instance(appName, appId, androidId, os, model, oaid, imei, imei2, brand, carrier, screenWidth, screenHeight);
        }

        /**
         * Builds a new map on each call with one entry per field. The screen sizes become decimal
         * strings, so 1080 becomes "1080"; string fields whose setters were never called map to
         * null, which HashMap accepts.
         */
        public HashMap<String, String> toHashMap() {
            HashMap<String, String> map = new HashMap<>();
            map.put("app_name", appName);
            map.put("screen_width", String.valueOf(screenWidth));
            map.put("screen_height", String.valueOf(screenHeight));
            map.put("os", os);
            map.put("model", model);
            map.put("app_id", appId);
            map.put("oaid", oaid);
            map.put("imei", imei);
            map.put("imei2", imei2);
            map.put("android_id", androidId);
            map.put("brand", brand);
            map.put("carrier", carrier);
            return map;
        }
    }
}
