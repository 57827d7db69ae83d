/*
 * Holds one live-room entry mapped from JSON by fastjson, with each public field bound to the key
 * named in its annotation.
 */
package com.torbedor.iReader.sign;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LiveRoomInfo implements Serializable {

    /**
     * A fixed serial version keeps previously serialized instances readable while the field set
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;
    @JSONField(name = "id")
    public int id;
    /**
     * 直播标题
     */
    @JSONField(name = "liveTitle")
    public String liveTitle;
    /**
     * Bound to the "series" key; this class does not interpret its content.
     */
    @JSONField(name = "series")
    public String series;
    /**
     * 主播ID
     */
    @JSONField(name = "streamerId")
    public String streamerId;
    /**
     * 直播状态
     */
    @JSONField(name = "status")
    public String status;
    /**
     * 直播标签名称
     */
    @JSONField(name = "tag")
    public String tag;
    /**
     * 副标题信息
     */
    @JSONField(name = "subTitle")
    public String subTitle;
    /**
     * 跳转URL
     */
    @JSONField(name = "url")
    public String url;
    /**
     * 直播间ID
     */
    @JSONField(name = "roomId")
    public String roomId;
    /**
     * 直播类型
     */
    @JSONField(name = "type")
    public int type;
    /**
     * 直播间封面
     */
    @JSONField(name = "livePic")
    public String livePic;
    @JSONField(name = "orderId")
    public int orderId;
}
