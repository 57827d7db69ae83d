package sharedprefs;

import prefs.StandalonePreferences;

/**
 * Same store as StandalonePreferences, under the name some callers use.
 */
public class StandaloneSharedPreferences extends StandalonePreferences {

    public StandaloneSharedPreferences(String name, int mode) {
        super(name, mode);
    }
}
