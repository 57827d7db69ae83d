/*
 * Callback that reports the outcome of a share request using status codes offset from STATUS_OK,
 * which leaves 3, 4 and 9 unassigned.
 */
package com.torbedor.iReader.Platform.Share;

public interface IShareStatus {

    // 正常分享
    public final int STATUS_OK = 0;
    public final int STATUS_REPEAT = STATUS_OK + 1;
    public final int STATUS_ERROR = STATUS_OK + 2;
    /**
     * 文件太大
     */
    public final int STATUS_FILE_MAX = STATUS_OK + 5;
    /**
     * 版本不足
     */
    public final int STATUS_WX_VER = STATUS_OK + 6;
    /**
     * 选择分享方式
     */
    public final int STATUS_CHOOSETYPE = STATUS_OK + 7;
    /**
     * 编辑分享
     */
    public final int STATUS_EDIT = STATUS_OK + 8;
    /**
     * QQ版本不足
     */
    public final int STATUS_AP_VER = STATUS_OK + 10;
    /**
     * 重新显示笔记长图弹窗
     */
    public final int STATUS_SHARE_IMAGE = STATUS_OK + 11;

    /**
     * Receives the request that was shared, one of the status codes above, and an accompanying
     * string.
     */
    public void onShareStatus(MessageReq msg, int type, String ack);
}
