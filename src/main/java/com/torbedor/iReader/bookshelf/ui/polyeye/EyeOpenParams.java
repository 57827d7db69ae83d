package com.torbedor.iReader.bookshelf.ui.polyeye;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 启动页需要使用的参数
 * uuid
 * <p>
 * <p>
 * <p>
 * mark              类型标记
 * <p>
 * <p>
 * <p>
 * boolean canPlay         当前状态是否可以播放
 * <p>
 * screenTimeOut  启动页面展示是否超时
 * <p>
 * floatTime                          悬浮按钮展示
 * <p>
 * hotLaunch          是否是hot launch
 */

public class EyeOpenParams implements Serializable
{


    /**
     * Fixed serialVersionUID keeps stored instances readable across builds. Serializing only
     * succeeds while openScreenBp and secFloorBp are null, because Bitmap does not implement
     * Serializable.
     */
    private static final long serialVersionUID = 4375671734563921834L;

    public String uuid;

    public String mark;

    public boolean canPlay;

    public String playUrl;

    public byte[] openScreenPic;

    public String openScreenPicUrl;

    public String fromLogo;

    public String from;

    public String downUrl;

    public String localVideoCache;

    public byte[] downPic;

    public boolean screenTimeOut;

    public boolean isAreadyEnterAd;

    public String floatTime;

    public boolean statusIsClickSkip;

    public String webpPath;

    public String secFloorInterval;

    public String secFloorVideoUrl;

    public boolean hotLaunch;

    public byte[] secFloorPic;

    public String secFloorPicUrl;

    public Bitmap openScreenBp;

    public Bitmap secFloorBp;

}
