package com.galtedor.adsdk.download;

/**
 * Download callbacks an ad registers for its own download URL.
 */
public interface DownloadListener extends MhIDownloadListener {
}
