/*
 * Share request that carries a link URL alongside the inherited image reference.
 */
package com.torbedor.iReader.Platform.Share;

/**
 * 支持url的分享内容同时有分享图片
 *
 */
public class MessageReqLink extends MessageReqImage {

    /**
     * Separate from the inherited mLinkUrl field, which this constructor leaves null.
     */
    public String mLinkURL;

    public MessageReqLink(String title, String content, String summary, String pos, String msgType, String linkUrl,
                          String imageUrl) {
        super(title, content, summary, pos, msgType, imageUrl);
        mLinkURL = linkUrl;
    }

}
