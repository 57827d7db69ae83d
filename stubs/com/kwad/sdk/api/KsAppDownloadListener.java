/*
 * Stands in for the Kuaishou ad SDK's com.kwad.sdk.api.KsAppDownloadListener: an ad's app
 * download.
 */
package com.kwad.sdk.api;

public interface KsAppDownloadListener {

    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int percent);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();
}
