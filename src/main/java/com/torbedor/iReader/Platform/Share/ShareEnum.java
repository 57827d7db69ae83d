package com.torbedor.iReader.Platform.Share;

/**
 * Share targets, in the order the share panel lists them.
 */
public enum ShareEnum {
    WEIXIN,
    WEIXIN_FRIEND,
    QQ,
    QQ_ZONE,
    WEIBO,
    IMAGE,
    SAVE
}
