/*
 * Stands in for the Pangle (CSJ) ad SDK's com.bytedance.sdk.openadsdk.ComplianceInfo: the details
 * of the app an ad downloads.
 */
package com.bytedance.sdk.openadsdk;

public interface ComplianceInfo {

    String getAppName();

    String getAppVersion();

    String getDeveloperName();

    String getPermissionUrl();

    String getPrivacyUrl();

    String getFunctionDescUrl();
}
