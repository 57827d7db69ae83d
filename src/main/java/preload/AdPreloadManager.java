package preload;

/**
 * ea.AdPreloadManager under the package the Kuaishou interstitial adapter imports it from.
 */
public class AdPreloadManager extends ea.AdPreloadManager {
}
