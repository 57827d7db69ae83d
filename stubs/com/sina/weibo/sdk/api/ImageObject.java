/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.api): picture of a Weibo share.
 */
package com.sina.weibo.sdk.api;

public class ImageObject {

    public byte[] imageData;
}
