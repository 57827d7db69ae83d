package configmanager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.tools.LOG;

import configbean.ConfigBean;

/**
 * Holds the network configuration stored from the server (JSON under KEY_CONFIG), parsed once.
 */
public final class UrlResolver {

    public static final String KEY_CONFIG = "key_net_url_config";

    private static final UrlResolver INSTANCE = new UrlResolver();

    private ConfigBean config;
    private boolean loaded;

    private UrlResolver() {
    }

    public static UrlResolver getInstance() {
        return INSTANCE;
    }

    /**
     * @return the stored configuration, or null when none is stored or it does not parse
     */
    public synchronized ConfigBean getConfig() {
        if (!loaded) {
            loaded = true;
            String json = SPHelper.getInstance().getString(KEY_CONFIG, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    config = JSON.parseObject(json, ConfigBean.class);
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        }
        return config;
    }
}
