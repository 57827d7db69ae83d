package config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * The guide configuration: values by key, for example the pages of the book city windows ("10",
 * "10oduf"). It is stored as a JSON object under KEY_CONFIG.
 */
public class GuideConfig {

    public static final String KEY_CONFIG = "key_guide_config";

    private static final GuideConfig INSTANCE = new GuideConfig();

    private final Map<String, String> values = new HashMap<>();

    private GuideConfig() {
    }

    public static GuideConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The value of this key, or null when the configuration has none.
     */
    public synchronized String getValue(String key) {
        return values.get(key);
    }

    /**
     * Reads the stored configuration again.
     */
    public synchronized void load() {
        values.clear();
        String json = SPHelper.getInstance().getString(KEY_CONFIG, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = JSON.parseObject(json);
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                if (entry.getValue() != null) {
                    values.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }
}
