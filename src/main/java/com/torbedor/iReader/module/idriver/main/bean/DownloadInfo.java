package com.torbedor.iReader.module.idriver.main.bean;

/**
 * State of an APK download the host keeps for a plugin, looked up by package name.
 */
public class DownloadInfo {
}
