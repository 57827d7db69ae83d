package startup;

/**
 * Flags set during start-up and read by the shelf.
 */
public final class StartupFlags {

    /**
     * Set when the shelf must be read again from the database once it is created.
     */
    public static volatile boolean shelfReloadPending;

    private StartupFlags() {
    }
}
