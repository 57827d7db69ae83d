package com.torbedor.iReader.Platform.Share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.torbedor.iReader.thirdAuthor.AppKeyProvider;

/**
 * Shares to a QQ chat or to Qzone through the QQ SDK: title, summary, link and picture.
 */
public class ShareQQ extends BaseShare {

    private Tencent tencent;

    public ShareQQ(Context context, MessageReq msgReq) {
        super(context, msgReq);
    }

    @Override
    public void prepare() {
        tencent = Tencent.createInstance(AppKeyProvider.getAppId(context, "qq"), context);
    }

    @Override
    public boolean checkParams() {
        return messageReq != null && context instanceof Activity;
    }

    @Override
    public void share() {
        Bundle params = new Bundle();
        params.putString("title", messageReq.mTitle);
        params.putString("summary", messageReq.mContent);
        if (messageReq instanceof MessageReqLink) {
            params.putString("targetUrl", ((MessageReqLink) messageReq).mLinkURL);
        }
        if (messageReq instanceof MessageReqImage) {
            MessageReqImage image = (MessageReqImage) messageReq;
            params.putString(image.isLocal() ? "imageLocalUrl" : "imageUrl", image.mImageURL);
        }
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                onShareSucceeded();
            }

            @Override
            public void onError(UiError error) {
                finishShare(IShareStatus.STATUS_ERROR, error == null ? "" : error.errorMessage);
            }

            @Override
            public void onCancel() {
                finishShare(-1, "");
            }

            @Override
            public void onWarning(int code) {
            }
        };
        if (messageReq.mEnum == ShareEnum.QQ_ZONE) {
            tencent.shareToQzone((Activity) context, params, listener);
        } else {
            tencent.shareToQQ((Activity) context, params, listener);
        }
    }
}
