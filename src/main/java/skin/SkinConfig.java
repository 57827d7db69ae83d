package skin;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.loader.ThemeManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Mode of the main screen: the normal mode, or the new (teenager) mode, in which the main tabs are
 * the lite set, the audio bar is hidden and a back press leaves the app at once. The mode is kept
 * in preferences; init() reads it and tells the listeners when it has changed since the last read.
 */
public class SkinConfig {

    private static final String KEY_NEW_MODE = "key_teenagers_mode_open";

    private static volatile SkinConfig instance;

    private final CopyOnWriteArrayList<ModeChangeListener> listeners = new CopyOnWriteArrayList<>();

    private boolean newMode;

    protected SkinConfig() {
        newMode = SPHelper.getInstance().getBoolean(KEY_NEW_MODE, false);
    }

    public static SkinConfig getInstance() {
        if (instance == null) {
            synchronized (SkinConfig.class) {
                if (instance == null) {
                    instance = new SkinConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Re-reads the stored mode. Listeners are told only when it differs from the mode read before.
     */
    public void init() {
        boolean stored = SPHelper.getInstance().getBoolean(KEY_NEW_MODE, false);
        if (stored == newMode) {
            return;
        }
        newMode = stored;
        for (ModeChangeListener listener : listeners) {
            if (newMode) {
                listener.onNewMode();
            } else {
                listener.onNormalMode();
            }
        }
    }

    public void addListener(ModeChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ModeChangeListener listener) {
        listeners.remove(listener);
    }

    public boolean isNewMode() {
        return newMode;
    }

    public boolean isEnabled() {
        return newMode;
    }

    public boolean isActive() {
        return newMode;
    }

    /**
     * In the new mode features such as the book-guide jump are limited to the book store tab.
     */
    public boolean isLimitedMode() {
        return newMode;
    }

    /**
     * In the new mode a back press leaves without the retain dialogs.
     */
    public boolean isDirectExit() {
        return newMode;
    }

    public boolean isHideAudioLayout() {
        return newMode;
    }

    public boolean isNightMode() {
        return ConfigMgr.getInstance().getGeneralConfig().mEnableNight;
    }

    public boolean isDefaultSkin() {
        return ThemeManager.isDefaultSkin();
    }

    public boolean isSkinApplied() {
        return !ThemeManager.isDefaultSkin();
    }
}
