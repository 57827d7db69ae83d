/*
 * Stands in for the Tencent GDT ad SDK's com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo: the
 * details of the app a feed ad downloads.
 */
package com.qq.e.ads.nativ;

public interface NativeUnifiedADAppMiitInfo {

    String getAppName();

    String getAuthorName();

    long getPackageSizeBytes();

    String getPermissionsUrl();

    String getPrivacyAgreement();

    String getVersionName();

    String getDescriptionUrl();
}
