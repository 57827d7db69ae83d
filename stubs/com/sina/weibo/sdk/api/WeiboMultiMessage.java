/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.api): a Weibo share message.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
}
