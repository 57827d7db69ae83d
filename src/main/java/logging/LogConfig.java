package logging;

/**
 * The lowest android.util.Log priority the SDK's download code logs at (2 = VERBOSE, everything).
 */
public class LogConfig {

    private static volatile int level = 2;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }
}
