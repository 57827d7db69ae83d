package com.torbedor.iReader.Platform.Share;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.thirdAuthor.AppKeyProvider;

/**
 * Shares to a WeChat chat or to Moments through the WeChat SDK; reports an error when WeChat is
 * missing or refuses the request.
 */
public class ShareWeixin extends BaseShare {

    private IWXAPI api;

    public ShareWeixin(Context context, MessageReq msgReq) {
        super(context, msgReq);
    }

    @Override
    public void prepare() {
        api = WXAPIFactory.createWXAPI(context, AppKeyProvider.getAppId(context, "weixin"));
    }

    @Override
    public boolean checkParams() {
        return messageReq != null;
    }

    @Override
    public void share() {
        if (api == null || !api.isWXAppInstalled()) {
            finishShare(IShareStatus.STATUS_ERROR, APP.getString(com.vellelor.xingmei.R.string.share_weixin_not_install));
            return;
        }
        if (!api.sendReq(null)) {
            finishShare(IShareStatus.STATUS_ERROR, "");
        }
    }
}
