package loader;

/**
 * A loader of native (feed) ads from one ad network, as an SDK answer (BaseSdkData) holds the one
 * of its banner slot. The feed loaders of app.ad.gdt are these.
 */
public interface AdLoader {

    /** Drops the listener and the network's loader; a load in flight reports to no one. */
    void release();
}
