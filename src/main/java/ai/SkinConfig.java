package ai;

/**
 * Same mode configuration as skin.SkinConfig; getInstance() is inherited and returns the one
 * shared instance.
 */
public class SkinConfig extends skin.SkinConfig {

    private SkinConfig() {
        super();
    }
}
