package com.torbedor.iReader.bookLibrary.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * Cached channel record. The string constants are key names, and MY_CHANNEL, MORE_CHANNEL and
 * ACTIVITY are the values for channelType.
 */
public class ChannelCacheInfo {

    //类型 0 默认 1 新用户 2 老用户
    public final static int TYPE_DEFAULT = 0;
    public final static int TYPE_NEW = 1;
    public final static int TYPE_OLD = 2;

    //频道类型 我的频道
    public final static String MY_CHANNEL = "myChannel";
    //频道类型 更多频道
    public final static String MORE_CHANNEL = "moreChannel";
    //频道类型 活动频道
    public final static String ACTIVITY = "activity";
    //扩展1 额外参数
    public final static String EXT1 = "ext1";
    public final static String TIMESTAMP = "timestamp";

    public final static String TIME = "time";
    public final static String PREFERENCE_KEY = "preferenceKey";
    public final static String LAST_SUPPORT_VERSION = "lastSupportVersion";
    public final static String NAV_LIST = "navList";
    public long timestamp; //最后 更新时间戳
    public long time; //最后时间戳
    public long lastUpdateTime; //最后 更新时间戳
    public String channelId; //频道id
    public String channelName; //频道name
    public String channelTitle; //频道title
    public String channelUrl; //频道链接
    public String channelType; //见上 频道类型
    public String channelPic;  //频道icon
    //扩展1 额外参数
    public String channelExt;

    //请求 channellist
    public static class ChannelIdList {
        //频道id列表
        @JSONField(name = "channel_ids")
        public ArrayList<String> channelIds;

    }
}
