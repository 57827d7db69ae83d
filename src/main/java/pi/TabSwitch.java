package pi;

import com.torbedor.iReader.DB.SPHelper;

/**
 * Switch for the extended main tab set (the live and mine tabs at indices 4 and 5). It is off
 * unless the stored server switch turns it on.
 */
public final class TabSwitch {

    private static final String KEY_ENABLED = "key_main_tab_switch_enabled";

    private static final TabSwitch INSTANCE = new TabSwitch();

    private TabSwitch() {
    }

    public static TabSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return SPHelper.getInstance().getBoolean(KEY_ENABLED, false);
    }
}
