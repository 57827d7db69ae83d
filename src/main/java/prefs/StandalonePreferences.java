package prefs;

import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences over one named preference file. The store is found by name and mode alone, so
 * callers need no Context; it reads and writes the same file as
 * Context.getSharedPreferences(name, mode) on the application context.
 */
public class StandalonePreferences implements SharedPreferences {

    private final SharedPreferences store;

    public StandalonePreferences(String name, int mode) {
        store = APP.getAppContext().getSharedPreferences(name, mode);
    }

    @Override
    public Map<String, ?> getAll() {
        return store.getAll();
    }

    @Override
    public String getString(String key, String defValue) {
        return store.getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return store.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return store.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return store.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return store.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return store.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return store.contains(key);
    }

    @Override
    public Editor edit() {
        return store.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        store.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        store.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
