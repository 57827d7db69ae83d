package com.torbedor.iReader.Platform.Share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;

/**
 * State of one share request, told how it goes: success and failure are shown to the user, the
 * edit step opens the note editor and shares the edited request.
 */
public class ShareStatus implements IShareStatus {

    /** Whether the edit box is hidden when several shelf books are shared as one web page. */
    protected boolean bookShelfMoreBookHideEdit = true;

    protected int mBookId;

    public void setBookShelfMoreBookHideEdit(boolean hide) {
        this.bookShelfMoreBookHideEdit = hide;
    }

    public void setmBookId(int bookId) {
        mBookId = bookId;
    }

    @Override
    public void onShareStatus(MessageReq msg, int type, String ack) {
        switch (type) {
            case STATUS_OK:
                APP.showToast(com.vellelor.xingmei.R.string.share_success);
                break;
            case STATUS_ERROR:
                APP.showToast(TextUtils.isEmpty(ack) ? APP.getString(com.vellelor.xingmei.R.string.share_fail) : ack);
                break;
            case STATUS_EDIT:
                showEditor(msg);
                break;
            default:
                break;
        }
    }

    /**
     * The note editor over the activity that shares: the note typed goes before the shared text,
     * the picture of the edited content (when taken) becomes the shared picture.
     */
    private void showEditor(final MessageReq msg) {
        BaseShare share = Share.getInstance().getmBase();
        if (msg == null || share == null || !(share.context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) share.context;
        String image = msg instanceof MessageReqImage && ((MessageReqImage) msg).isLocal() ? ((MessageReqImage) msg).mImageURL : "";
        String bookName = msg instanceof MessageReqBook ? ((MessageReqBook) msg).mBookName
                : msg instanceof MessageReqNote ? ((MessageReqNote) msg).mBookName : "";
        Bundle args = UIShareEdit.initBundle(msg.mTitle, msg.mContent, msg.mSummary, image, bookName, "", false);
        new UIShareEdit(activity, 0, new IShareEdit() {
            @Override
            public void onEdit(String note, String imagePath) {
                if (!TextUtils.isEmpty(note)) {
                    msg.mContent = TextUtils.isEmpty(msg.mContent) ? note : note + "\n" + msg.mContent;
                }
                if (!TextUtils.isEmpty(imagePath) && msg instanceof MessageReqImage) {
                    ((MessageReqImage) msg).mImageURL = imagePath;
                }
                Share.getInstance().onShare(activity, msg.mEnum, msg, ShareStatus.this, true);
            }
        }, args).show();
    }
}
