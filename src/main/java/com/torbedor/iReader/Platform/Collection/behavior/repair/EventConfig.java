/*
 * Settings for one event read/write channel: log location, scene, data type, topic, cache and
 * timing limits, and an upload listener. An instance is filled only by Builder.build, which copies
 * each builder field into a new EventConfig exposed through getters alone. The scene and data type
 * constants are the values callers pass to the builder. As a Serializable, an instance also
 * serializes the listener and paramData objects it holds.
 */
package com.torbedor.iReader.Platform.Collection.behavior.repair;

import com.torbedor.iReader.reject.VersionCode;

import java.io.Serializable;

/**
 * event读写配置
 */
public class EventConfig implements Serializable{

    /**
     * Scene used by UcEventManager for its UC event channel.
     */
    public static final int SCENE_UC_EVENT = 4;
    public static final int SCENE_BOOKSTORE_SHOW = 2;
    public static final String SHOW_BOOK_STORE = "SHOW_BOOK_STORE";

    //客户端行为采集APP
    public static final int SCENE_COLLECT_APP = 3;

    //实时补采
    public static final int SCENE_REALTIME_REPAIR = 5;

    public static final int SCENE_NOT_REALTIME_SHOWN = 6;

    public static final int SCENE_NOT_REALTIME_CLICK = 7;

    @VersionCode(7320000)
    public static final int SCENE_NON_REALTIME_BUT_REAL_TIME = 8;//非实时但实时上报

    public static final int SCENE_NOT_REALTIME_STAY_DURATION = 9;//停留时长埋点场景

    //数据类型
    public static final int DATA_TYPE_BOOKSTORE = 2;

    /**
     * Data type values 3 and 5 equal SCENE_COLLECT_APP and SCENE_REALTIME_REPAIR. LogLineEvent
     * compares its log type against these together with DATA_TYPE_BOOKSTORE.
     */
    public static final int DATA_COLLECT_APP = 3;
    public static final int DATA_REALTIME_REPAIR = 5;

    private String logAdapter; // 保存日志的地方
    private String logPath; // 日志存放的路径

    private long delayTime;// 延迟时间

    private int dataType;//数据类型

    private int scene;// 保存到文件层面的场景值

    private int cacheSize;// 缓存条数

    private long minFileSize;//最小文件大小

    private String topic;// 上报的topic

    /**
     * Set through the builder; UcEventManager's listener deletes its log directory on success.
     */
    private EventUploadListener uploadListener;

    /**
     * Untyped, so readers must cast it to whatever the creator stored.
     */
    private Object paramData;//可存储任意参数

    /**
     * Exposed through runOnAppStart() rather than a get-style getter.
     */
    private boolean runOnStart;//是否在APP启动时运行

    @VersionCode(7320000)
    private boolean atOnceReport = false;//写入文件后是否立即上报http
    @VersionCode(7320000)
    private boolean queueCustom = false;//队列是否自定义

    public int getCacheSize() {
        return cacheSize;
    }

    public int getDataType() {
        return dataType;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public String getLogAdapter() {
        return logAdapter;
    }

    public String getLogPath() {
        return logPath;
    }

    public long getMinFileSize() {
        return minFileSize;
    }

    public Object getParamData() {
        return paramData;
    }

    public int getScene() {
        return scene;
    }

    public String getTopic() {
        return topic;
    }

    public EventUploadListener getUploadListener() {
        return uploadListener;
    }

    public boolean runOnAppStart() {
        return runOnStart;
    }

    /**
     * Defaults: runOnStart is true, atOnceReport and queueCustom are false, and all other fields
     * are zero or null until a setter is called. Each setter returns this for chaining.
     */
    public static class Builder implements Serializable {

        private String logAdapter; // 保存日志的地方
        private String logPath; // 日志存放的路径

        private int scene;// 保存到文件层面的场景值

        private long delayTime;// 延迟时间

        private int dataType;// 数据类型

        private int cacheSize;// 缓存条数

        private long minFileSize;//最小文件大小

        private String topic;// 上报的topic

        private EventUploadListener uploadListener;

        private Object paramData;//可存储任意参数

        /**
         * Channels run on app start unless runOnAppStart(false) is called before build.
         */
        private boolean runOnStart = true;//是否在APP启动时运行

        private boolean atOnceReport = false;//写入文件后是否立即上报http
        private boolean queueCustom = false;//队列是否自定义，默认是false

        /**
         * Each call creates a fresh EventConfig from the current builder state, so later setter
         * calls never change configs already built.
         */
        public EventConfig build() {
            EventConfig eventConf     = new EventConfig();
            eventConf.logAdapter = this.logAdapter;
            eventConf.logPath = this.logPath;
            eventConf.scene = this.scene;
            eventConf.delayTime = this.delayTime;
            eventConf.dataType = this.dataType;
            eventConf.cacheSize = this.cacheSize;
            eventConf.minFileSize = this.minFileSize;
            eventConf.topic = this.topic;
            eventConf.uploadListener = this.uploadListener;
            eventConf.paramData = this.paramData;
            eventConf.runOnStart = this.runOnStart;
            eventConf.atOnceReport = this.atOnceReport;
            eventConf.queueCustom = this.queueCustom;
            return eventConf;
        }

        public Builder runOnAppStart(boolean appStart) {
            this.runOnStart = appStart;
            return this;
        }

        @VersionCode(7320000)
        public Builder setAtOnceReportHttpAfterWriteFile(boolean atOnceReport) {
            this.atOnceReport = atOnceReport;
            return this;
        }

        public Builder setCacheSize(int cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setDataType(int dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setDelayTime(long delayTime) {
            this.delayTime = delayTime;
            return this;
        }

        public Builder setLogAdapter(String logAdapter) {
            this.logAdapter = logAdapter;
            return this;
        }

        public Builder setLogPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        /**
         * Accepts an int while the field is a long, so values above Integer.MAX_VALUE cannot be
         * set through this method.
         */
        public Builder setMinFileSize(int minFileSize) {
            this.minFileSize = minFileSize;
            return this;
        }

        public Builder setParamData(Object paramData) {
            this.paramData = paramData;
            return this;
        }

        @VersionCode(7320000)
        public Builder setQueueCustomConfig(boolean queueCustom) {
            this.queueCustom = queueCustom;
            return this;
        }

        public Builder setScene(int scene) {
            this.scene = scene;
            return this;
        }

        public Builder setTopic(String topic) {
            this.topic = topic;
            return this;
        }

        public Builder setUploadListener(EventUploadListener uploadListener) {
            this.uploadListener = uploadListener;
            return this;
        }

    }

    /**
     * 是否在写入文件后立即执行http上报
     */
    @VersionCode(7320000)
    public boolean isAtOnceReportHttpAfterWriteFile() {
        return atOnceReport;
    }

    /**
     * 队列是否自定义
     */
    @VersionCode(7320000)
    public boolean isQueueCustomConfig() {
        return queueCustom;
    }

    @Override
    public String toString() {
        return "EventConfig{" +
                "mLogAdapter='" + logAdapter + '\'' +
                ", mLogPath='" + logPath + '\'' +
                ", mScene=" + scene +
                ", mDelayTime=" + delayTime +
                ", mDataType=" + dataType +
                ", mCacheSize=" + cacheSize +
                ", mMinFileSize=" + minFileSize +
                ", mTopic='" + topic + '\'' +
                ", mUploadListener=" + uploadListener +
                ", mParamData=" + paramData +
                ", mRunOnAppStart=" + runOnStart +
                ", isAtOnceReportHttpAfterWriteFile=" + atOnceReport +
                ", isQueueCustomConfig=" + queueCustom +
                '}';
    }

    public static void test() {
    }
}
