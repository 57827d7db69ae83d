package com.torbedor.iReader.bookLibrary.model;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel list of one channel page ("default", "bookstore", "vip"), kept as the JSON array
 * the bookstore stores under "channel_cache_" + type in SPHelper, and the index of the channel the
 * user prefers.
 */
public class ChannelManager {

    public static final String TYPE_DEFAULT = "default";

    private static final String KEY_CACHE = "channel_cache_";
    private static final String KEY_PREFERENCE_INDEX = "channel_preference_index_";

    private static final Map<String, ChannelManager> instances = new HashMap<>();

    /**
     * Told when the channel list has been loaded.
     */
    public interface FetchCallback {
        void onFetched(List<ChannelCacheInfo> channels);
    }

    private final String type;
    private List<ChannelCacheInfo> channels;

    private ChannelManager(String type) {
        this.type = type;
    }

    public static ChannelManager getInstance() {
        return getInstance(TYPE_DEFAULT);
    }

    public static synchronized ChannelManager getInstance(String type) {
        String key = TextUtils.isEmpty(type) ? TYPE_DEFAULT : type;
        ChannelManager manager = instances.get(key);
        if (manager == null) {
            manager = new ChannelManager(key);
            instances.put(key, manager);
        }
        return manager;
    }

    /**
     * Loads the channel list (from memory, else from the stored cache) and hands it to the
     * callback, which may be null.
     */
    public void fetchChannelData(FetchCallback callback) {
        List<ChannelCacheInfo> list;
        synchronized (this) {
            if (channels == null) {
                channels = readCache();
            }
            list = new ArrayList<>(channels);
        }
        if (callback != null) {
            callback.onFetched(list);
        }
    }

    private List<ChannelCacheInfo> readCache() {
        List<ChannelCacheInfo> list = new ArrayList<>();
        String json = SPHelper.getInstance().getString(KEY_CACHE + type, "");
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                ChannelCacheInfo info = new ChannelCacheInfo();
                info.channelId = obj.optString("channelId");
                info.channelName = obj.optString("channelName");
                info.channelTitle = obj.optString("channelTitle");
                info.channelUrl = obj.optString("channelUrl");
                info.channelType = obj.optString("channelType");
                info.channelPic = obj.optString("channelPic");
                info.channelExt = obj.optString(ChannelCacheInfo.EXT1);
                info.timestamp = obj.optLong(ChannelCacheInfo.TIMESTAMP);
                info.time = obj.optLong(ChannelCacheInfo.TIME);
                list.add(info);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return list;
    }

    /**
     * Forgets the loaded list, so the next fetch reads it again.
     */
    public synchronized void resetData() {
        channels = null;
    }

    public void refresh() {
        resetData();
        fetchChannelData(null);
    }

    /**
     * Index of the channel the user prefers, 0 when none was chosen.
     */
    public int getPreferenceIndex() {
        return SPHelper.getInstance().getInt(KEY_PREFERENCE_INDEX + type, 0);
    }
}
