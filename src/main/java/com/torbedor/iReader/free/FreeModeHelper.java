/*
 * Static helpers that apply a free-mode status code to global app state. They rewrite the DRM
 * token URLs in URL, the update version and channel in Device, and the reading layout through a
 * ConfigChanger. They also clear sign-in caches and DRM files on disk. Decisions read either the
 * mode passed in or FreeControl's current state, so callers must pass one of the FreeConstants
 * status codes.
 */
package com.torbedor.iReader.free;

import com.torbedor.iReader.DB.RecordBookPrefs;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.ui.view.bookCityWindow.ShelfScrollHelper;

import java.io.File;

public class FreeModeHelper {

    /**
     * 切换drm接口地址
     * @param mode
     */
    static void switchDrmUrls(int mode){
        // CLOSED and PENDING point all four DRM URLs at the market endpoints, and FREE_AD points
        // them at the free endpoints. OPEN, EXPIRED and CANCELLED leave the current URLs
        // untouched.
        if (mode == FreeConstants.STATUS_CLOSED || mode == FreeConstants.STATUS_PENDING) {
            URL.URL_DRM_TOKEN_DOWNLOAD = URL.URL_DRM_MARKET_TOKEN_DOWNLOAD;
            URL.URL_DRM_TOKEN_CARTOON_DOWNLOAD = URL.URL_DRM_MARKET_TOKEN_CARTOON_DOWNLOAD;
            URL.URL_DRM_CHAP_TOKEN_DOWNLOAD = URL.URL_DRM_MARKET_CHAP_TOKEN_DOWNLOAD;
            URL.URL_DRM_PACK_TOKEN_DOWNLOAD = URL.URL_DRM_MARKET_PACK_TOKEN_DOWNLOAD;
        } else if (mode == FreeConstants.STATUS_FREE_AD){
            URL.URL_DRM_TOKEN_DOWNLOAD = URL.URL_DRM_FREE_TOKEN_DOWNLOAD;
            URL.URL_DRM_TOKEN_CARTOON_DOWNLOAD = URL.URL_DRM_FREE_TOKEN_CARTOON_DOWNLOAD;
            URL.URL_DRM_CHAP_TOKEN_DOWNLOAD = URL.URL_DRM_FREE_CHAP_TOKEN_DOWNLOAD;
            URL.URL_DRM_PACK_TOKEN_DOWNLOAD = URL.URL_DRM_FREE_PACK_TOKEN_DOWNLOAD;
        }
    }

    /**
     * 更改版本号等信息
     * @param mode
     */
    static void applyFreeMode(int mode) {
        // Version and channel are set first, then DeviceInfor.resetURL runs.
        applyVersion(mode);
        DeviceInfor.resetURL();
    }

    static void applyVersion(int mode) {
        // Only OPEN and FREE_AD get suffixed values; every other mode restores a fixed update
        // version and the default channel.
        if (mode == FreeConstants.STATUS_OPEN || mode == FreeConstants.STATUS_FREE_AD) {
            Device.APP_UPDATE_VERSION = getUpdateVersionWithSuffix();
            Device.CHANNEL_ID = getChannelWithSuffix();
        } else {
            Device.APP_UPDATE_VERSION = "18060803";
            Device.CHANNEL_ID = Device.DEFAULT_CHANNEL_ID;
        }
    }

    static void checkFreeModeState() {
        if (!FreeControl.getInstance().isCurrentFreeMode()) {
        }
    }

    /**
     * 修改符合免流需求的布局
     * @param configChanger
     */
    static void adjustLayoutForFree(ConfigChanger configChanger) {
        // Does nothing outside free mode or with a null changer. Free-ad mode returns early, so
        // only the other free modes force the layout change.
        if (FreeControl.getInstance().isCurrentFreeMode() && configChanger != null) {
            boolean isFreeAd = FreeControl.getInstance().isFreeAd();
            if (isFreeAd) {
                return;
            }
            boolean isVLayout = ConfigMgr.getInstance().getReadConfig().mIsVLayout;
            if (isVLayout) {
                configChanger.changeHVLayout(false);
            }
        }
    }

    /**
     * 清空缓存
     */
    public static void clearSignCache() {
        SPHelper.getInstance().setString("KEY_SIGN_BUTTON_ICON_URL", "");
        SPHelper.getInstance().setString("KEY_SIGN_BUTTON_TXT", "");
        SPHelper.getInstance().setString("KEY_SIGN_BUTTON_URL", "");

        SPHelper.getInstance().setString("KEY_SIGN_TIP", "");
        SPHelper.getInstance().setString("KEY_SIGN_BUTTON", "");
        // The cache key is the string form of 20.
        ShelfScrollHelper.clearCache(String.valueOf(20));
        RecordBookPrefs.getInstance().clear();
    }

    /**
     * Deletes the whole DRM directory, then looks one level into each book folder under the
     * serialized ePub root and removes any subdirectory named ".zyesnext". Any Throwable is
     * swallowed, so a failure silently stops the remaining deletions.
     */
    static void deleteDrmFiles() {
        try {
            //删除drm目录
            File file = new File(PATH.getDRMDir());
            FILE.deleteDirectory(file);
            //遍历删除ePub文件的zyesnext文件
            File epubDir = new File(PATH.getSerializedEpubRootDir());
            // A missing ePub root just ends the method; the DRM directory has already been deleted
            // by then.
            if (!epubDir.exists() || !epubDir.isDirectory()) {
                return;
            }
            File[] listFiles = epubDir.listFiles();
            for (File bookFolder : listFiles) {
                if (!bookFolder.exists() || !bookFolder.isDirectory()) {
                    continue;
                }
                File[] listFiles2 = bookFolder.listFiles();
                for (File file2 : listFiles2) {
                    if (!file2.exists() || !file2.isDirectory()) {
                        continue;
                    }
                    if (".zyesnext".equals(file2.getName())) {
                        FILE.deleteDirectory(file2);
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 获取加上免流标志的CHANNEL
     *
     * @return 加上免流标志的CHANNEL
     */
    static String getChannelWithSuffix() {
        // A value that already ends with the suffix is returned unchanged, so repeated calls never
        // stack suffixes. Otherwise the last two characters are replaced: "ABC01" becomes "ABC"
        // followed by FREE_MODE_SUFFIX.
        if (Device.CHANNEL_ID.endsWith(Device.FREE_MODE_SUFFIX)) {
            return Device.CHANNEL_ID;
        }
        String tmpUpdateVersion = Device.CHANNEL_ID;
        tmpUpdateVersion = tmpUpdateVersion.substring(0, tmpUpdateVersion.length() - 2);
        return tmpUpdateVersion + Device.FREE_MODE_SUFFIX;
    }

    /**
     * 获取加上免流标志的更新版本号
     *
     * @return 加上免流标志的更新版本号
     */
    static String getUpdateVersionWithSuffix() {
        // Same rule as getChannelWithSuffix, applied to the update version.
        if (Device.APP_UPDATE_VERSION.endsWith(Device.FREE_MODE_SUFFIX)) {
            return Device.APP_UPDATE_VERSION;
        }
        String tmpUpdateVersion = Device.APP_UPDATE_VERSION;
        tmpUpdateVersion = tmpUpdateVersion.substring(0, tmpUpdateVersion.length() - 2);
        return tmpUpdateVersion + Device.FREE_MODE_SUFFIX;
    }
}
