package com.torbedor.iReader.Platform.Share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares to Weibo through WeiboShareActivity: the text ("status") is the title, the text and the
 * link, the picture ("pic") the request's local image. The activity reports the result to
 * Share.onShareWeiboCallback.
 */
public class ShareWeibo extends BaseShare {

    public ShareWeibo(Context context, MessageReq msgReq) {
        super(context, msgReq);
    }

    @Override
    public void prepare() {
    }

    @Override
    public boolean checkParams() {
        return messageReq != null && context instanceof Activity;
    }

    @Override
    public void share() {
        StringBuilder text = new StringBuilder();
        append(text, messageReq.mTitle);
        append(text, messageReq.mContent);
        String pic = "";
        if (messageReq instanceof MessageReqImage) {
            MessageReqImage image = (MessageReqImage) messageReq;
            append(text, messageReq instanceof MessageReqLink ? ((MessageReqLink) messageReq).mLinkURL : image.mLinkUrl);
            if (image.isLocal()) {
                pic = image.mImageURL;
            }
        }
        Intent intent = new Intent(context, WeiboShareActivity.class);
        intent.putExtra("status", text.toString());
        intent.putExtra("pic", pic);
        ((Activity) context).startActivity(intent);
    }

    private static void append(StringBuilder text, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(part);
        }
    }
}
