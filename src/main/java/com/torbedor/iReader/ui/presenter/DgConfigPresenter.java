package com.torbedor.iReader.ui.presenter;

import android.util.SparseArray;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.AppDebugConfig;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.ui.fragment.DgConfigFragment;
import com.vellelor.iReaderFree.AppConstants;

/**
 * Presenter of the debug environment screen. It holds the chosen environment (urlType 1 gray,
 * 2 simulate, 3 formal, 4 sandbox) and applies it: the custom host becomes the app's server host
 * (URL.setHost, kept under URL.KEY_CUSTOM_HOST); the formal environment uses the packaged host.
 * Channel and inner version changes last for this run only.
 */
public class DgConfigPresenter extends FragmentPresenter<DgConfigFragment> {

    public static final String KEY_URL_TYPE = "LAST_URL_TYPE";
    public static final String KEY_SIMULATE_CHANNEL = "LAST_SIMULATE_CHANNEL";

    public int urlType;
    public int pluginDebugType;
    public boolean jumpBindPhone;
    public String phpBase;
    public String channel;
    public String innerVersion;
    public String simulateChannelNo;
    public final SparseArray<String> urlTypeNames = new SparseArray<>();

    public DgConfigPresenter(DgConfigFragment view) {
        super(view);
        urlTypeNames.put(1, "灰度环境");
        urlTypeNames.put(2, "仿真环境");
        urlTypeNames.put(3, "正式环境");
        urlTypeNames.put(4, "沙箱环境");
        SPHelperTemp sp = SPHelperTemp.getInstance();
        urlType = sp.getInt(KEY_URL_TYPE, 3);
        pluginDebugType = AppDebugConfig.pluginDebugType;
        jumpBindPhone = AppDebugConfig.jumpPhoneEnable;
        phpBase = URL.URL_BASE_PHP;
        channel = Device.CHANNEL_ID;
        innerVersion = Device.APP_UPDATE_VERSION;
        simulateChannelNo = sp.getString(KEY_SIMULATE_CHANNEL, "");
    }

    /**
     * Applies the chosen environment with the typed values; empty channel / version keep the
     * current ones. Every environment but formal talks to customHost ("" = packaged host).
     */
    public void applyConfig(String simulateChannel, String channelId, String version, String customHost) {
        SPHelperTemp sp = SPHelperTemp.getInstance();
        sp.setInt(KEY_URL_TYPE, urlType);
        if (urlType == 2) {
            simulateChannelNo = simulateChannel == null ? "" : simulateChannel.trim();
            sp.setString(KEY_SIMULATE_CHANNEL, simulateChannelNo);
        }
        if (channelId != null && channelId.trim().length() > 0) {
            channel = channelId.trim();
            Device.CHANNEL_ID = channel;
        }
        if (version != null && version.trim().length() > 0) {
            innerVersion = version.trim();
            Device.APP_UPDATE_VERSION = innerVersion;
        }
        AppDebugConfig.pluginDebugType = pluginDebugType;
        AppDebugConfig.jumpPhoneEnable = jumpBindPhone;
        URL.setHost(urlType == 3 ? "" : customHost);
        phpBase = URL.URL_BASE_PHP;
    }

    /**
     * Back to the formal environment on the packaged host, with the packaged channel and version.
     */
    public void resetConfig() {
        SPHelperTemp sp = SPHelperTemp.getInstance();
        urlType = 3;
        sp.setInt(KEY_URL_TYPE, 3);
        sp.setString(KEY_SIMULATE_CHANNEL, "");
        simulateChannelNo = "";
        channel = Device.CHANNEL_ID = Device.DEFAULT_CHANNEL_ID;
        innerVersion = Device.APP_UPDATE_VERSION = AppConstants.BUILD_NUMBER;
        AppDebugConfig.pluginDebugType = pluginDebugType = 3;
        AppDebugConfig.jumpPhoneEnable = jumpBindPhone = false;
        URL.setHost("");
        phpBase = URL.URL_BASE_PHP;
    }
}
