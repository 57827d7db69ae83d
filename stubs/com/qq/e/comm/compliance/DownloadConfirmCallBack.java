/*
 * Stands in for the Tencent GDT ad SDK's com.qq.e.comm.compliance.DownloadConfirmCallBack: the
 * answer to a download confirmation.
 */
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {

    void onConfirm();

    void onCancel();
}
