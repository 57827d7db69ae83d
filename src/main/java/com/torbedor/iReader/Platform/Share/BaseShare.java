/*
 * Runs one share action and reports its outcome. The constructor stores the context and message
 * request and may rewrite a link request's URL through ShareConfig; subclasses implement prepare,
 * checkParams and share. On completion a subclass calls finishShare or onShareSucceeded, which
 * pass the result code to the Share singleton and the IShareStatus listener and then recycle
 * Share. onShareSucceeded also posts the result to the server through reportShare, whose request
 * callback can fire the OnShareSuccessListener. clear() nulls messageReq, context and shareStatus,
 * so after finishShare, or after reportShare gets past its early returns, this instance can no
 * longer report or notify.
 */
package com.torbedor.iReader.Platform.Share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torbedor.iReader.Platform.ShareConfig;
import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.thirdAuthor.AppKeyProvider;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.HttpEventCallback;
import com.torbedor.net.HttpRequest;

import java.util.Map;

public abstract class BaseShare {
    /**
     * Copied into a ShareStatus listener by onShareSucceeded just before it is notified.
     */
    public int bookId = 0;
    protected IShareStatus shareStatus = null;
    protected Context context;

    private OnShareSuccessListener shareSuccessListener;

    protected MessageReq messageReq = null;

    protected BaseShare(Context context, MessageReq msgReq) {
        this.context = context;
        messageReq = msgReq;
        //分享转换url
        if (ShareConfig.isShareLinkConvertEnabled()) {
            String shareLink = ShareConfig.getShareLinkChannel();
            if (!TextUtils.isEmpty(shareLink)) {
                // Conversion applies when the configured channel is "all" or equals the lowercased
                // name of this request's target, e.g. channel "weibo" matches ShareEnum.WEIBO;
                // only a MessageReqLink has a URL to rewrite.
                if ("all".equals(shareLink)
                        || messageReq.mEnum.name().toLowerCase().equals(shareLink)) {
                    if (messageReq instanceof MessageReqLink) {
                        ((MessageReqLink) messageReq).mLinkURL = ShareConfig.convertShareLink(((MessageReqLink) messageReq).mLinkURL);
                    }
                }
            }
        }
    }

    public abstract void prepare();

    public abstract boolean checkParams();

    public abstract void share();

    /**
     * 回调服务器
     */
    protected void reportShare() {
        // messageReq is null once clear() has run, for example after finishShare, so nothing is
        // sent then.
        if (null == messageReq) {
            LOG.I("share", "onCallBackServer fail");
            return;
        }
        ShareEnum what = messageReq.mEnum;
        // WEIXIN_FRIEND shares return here before the account or key is read, so nothing is posted
        // and clear() is not called.
        if (what == ShareEnum.WEIXIN_FRIEND) {
            return;
        }
        String uName = Account.getInstance().getUserName();
        // The key stays "" for any target other than QQ, QQ_ZONE, WEIBO and WEIXIN.
        String key = "";
        if (ShareEnum.QQ == what || ShareEnum.QQ_ZONE == what) {
            key = AppKeyProvider.getAppKey(context, "qq");
        } else if (ShareEnum.WEIBO == what) {
            key = AppKeyProvider.getAppKey(context, "weibo");
        } else if (ShareEnum.WEIXIN == what || ShareEnum.WEIXIN_FRIEND == what) {
            key = AppKeyProvider.getAppKey(context, "weixin");
        }
        Map<String, String> shareParams = messageReq.getAttractMap(uName, key);
        // Signing happens after the map is built, so the sign parameter covers the user name and
        // key.
        AccountHelper.addSignParam(shareParams);
        // Fields are cleared before the request is sent; the callback only uses
        // shareSuccessListener, which clear() leaves set.
        clear();
        HttpRequest ELUser = new HttpRequest(new HttpEventCallback() {

            @Override
            public void onHttpEvent(int msgID, Object arg2) {
                // Event 0 clears again and event 5 notifies the success listener; any other event
                // is ignored.
                if (msgID == 0) {
                    clear();
                } else if (msgID == 5) {
                    if (shareSuccessListener != null) {
                        shareSuccessListener.onShareSuccesss();
                    }
                }
            }
        });

        ELUser.post(URL.appendURLParam(URL.URL_ACCOUNT_SHARE_RESULT), shareParams);
    }

    /**
     * 静默回调服务器
     */
    protected void reportShareSilently() {
        // Builds the same signed payload as reportShare, but with no null or WEIXIN_FRIEND check
        // and no clear(), so the instance stays usable; messageReq must be non-null here.
        String uName = Account.getInstance().getUserName();
        ShareEnum what = messageReq.mEnum;
        String key = null;
        if (ShareEnum.QQ == what || ShareEnum.QQ_ZONE == what) {
            key = AppKeyProvider.getAppKey(context, "qq");
        } else if (ShareEnum.WEIBO == what) {
            key = AppKeyProvider.getAppKey(context, "weibo");
        } else if (ShareEnum.WEIXIN == what || ShareEnum.WEIXIN_FRIEND == what) {
            key = AppKeyProvider.getAppKey(context, "weixin");
        } else {
            key = "";
        }
        Map<String, String> shareParams = messageReq.getAttractMap(uName, key);
        AccountHelper.addSignParam(shareParams);

        HttpRequest ELUser = new HttpRequest(new HttpEventCallback() {

            @Override
            public void onHttpEvent(int msgID, Object arg2) {
                if (msgID == 5) {
                    if (shareSuccessListener != null) {
                        shareSuccessListener.onShareSuccesss();
                    }
                }
            }
        });

        ELUser.post(URL.appendURLParam(URL.URL_ACCOUNT_SHARE_RESULT), shareParams);
    }

    public void notifyStatusOnUiThread() {
        // context must be an Activity or this cast throws; the listener is checked on the UI
        // thread when the runnable runs, not at posting time.
        Activity ac = (Activity) context;
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shareStatus != null) {
                    shareStatus.onShareStatus(messageReq, 8, "");
                }
            }
        });
    }

    public void finishShare(int ret, String msg) {
        // Order: global status first, then the listener, then Share is recycled, and only then are
        // the local fields dropped.
        Share.getInstance().setSharedStatus(ret);
        if (shareStatus != null) {
            shareStatus.onShareStatus(messageReq, ret, msg);
        }
        Share.getInstance().recycle();
        clear();
    }

    protected void onShareSucceeded() {
        // Success is code 0 both for Share and for the listener.
        Share.getInstance().setSharedStatus(0);
        if (shareStatus != null) {
            if (shareStatus instanceof ShareStatus) {
                ((ShareStatus) shareStatus).setmBookId(bookId);
            }
            shareStatus.onShareStatus(messageReq, 0, "");
        }
        // 回调服务器
        reportShare();
        // Runs after reportShare has already built and posted its request.
        Share.getInstance().recycle();
    }

    /**
     * shareSuccessListener is left set, so request callbacks created before clearing can still
     * reach it.
     */
    protected void clear() {
        messageReq = null;
        context = null;
        shareStatus = null;
    }

    public void setShareStatus(IShareStatus l) {
        shareStatus = l;
    }

    public void setOnShareSuccessListener(OnShareSuccessListener l) {
        this.shareSuccessListener = l;
    }
}
