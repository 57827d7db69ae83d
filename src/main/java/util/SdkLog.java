package util;

/**
 * app.permissions.AdLog under the name the Tanx splash adapter logs with.
 */
public class SdkLog extends app.permissions.AdLog {
}
