/*
 * Share request carrying an image reference that may be a local file path or a web URL. getImage
 * loads it, and isLocal and isNet classify it.
 */
package com.torbedor.iReader.Platform.Share;

import android.graphics.Bitmap;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.BitmapUtil;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.StringUtil;

public class MessageReqImage extends MessageReq {

    public String mImageURL; // local or net or http
    /**
     * Starts as a copy of mImageURL. Nothing here changes either field afterwards.
     */
    public String mImageURLTmp;

    public String mLinkUrl;

    public MessageReqImage(String title, String content, String summary, String pos, String msgType, String imageUrl) {
        super(title, content, summary, pos, msgType);
        mImageURL = imageUrl;
        mImageURLTmp = imageUrl;
    }

    /**
     * A "http" prefix loads over the network. Anything else is looked up through VolleyLoader at
     * size 0,0. An empty URL or any exception yields null.
     */
    public Bitmap getImage() {

        Bitmap b = null;
        try {
            if (StringUtil.isEmpty(mImageURL)) {
                return null;
            }
            if (mImageURL.startsWith("http")) {
                b = BitmapUtil.loadBitmap(mImageURL);
            } else {
                b = VolleyLoader.getInstance().get(mImageURL, 0, 0);
            }
        } catch (Exception e) {
        }
        return b;
    }

    /**
     * True for an existing file or an http(s) URL. A non-existent local path makes it false even
     * though getImage still tries it.
     */
    public boolean hasImage() {
        return isLocal() || isNet();
    }

    public boolean isLocal() {
        return !StringUtil.isEmpty(mImageURL) && FILE.isExist(mImageURL);
    }

    public boolean isNet() {
        // Stricter than getImage: "httpfoo" is fetched there but is not counted as a net image
        // here.
        return !StringUtil.isEmpty(mImageURL)
                && (mImageURL.startsWith("http://") || mImageURL.startsWith("https://"));
    }

    public MessageReqImage() {
        super();
    }

    public MessageReqImage(String title, String content, String summary, String pos, String msgType, String imageUrl,
                           String mLink) {
        super(title, content, summary, pos, msgType);
        mImageURL = imageUrl;
        mImageURLTmp = imageUrl;
        this.mLinkUrl = mLink;
    }
}
