/*
 * Stands in for the Tencent GDT ad SDK's com.qq.e.comm.compliance.DownloadConfirmListener: asked
 * before an ad downloads an app, with the URL of the app's details.
 */
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {

    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
