package app.ad.gdt;

/**
 * Hears what happens to a shown feed ad (NativeAdController.registerClickViews): click, exposure,
 * close, its video and its app download.
 */
public interface FeeManager {

    void onADClicked();

    void onADExposed();

    void onADClosed();

    void onVideoPlayStart();

    void onVideoPlayPause();

    void onVideoPlayComplete();

    void onVideoPlayError(int code);

    void onProgressUpdate(int percent);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();

    void onStop();

    void onCancel();
}
