package util;

/**
 * app.permissions.AdLog under the package the iQiyi splash adapter imports it from.
 */
public class AdLog extends app.permissions.AdLog {
}
