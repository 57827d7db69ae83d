package sl;

/**
 * A named marker that a log call may carry; created and kept by a marker factory (b).
 */
public interface f_2 extends java.io.Serializable {
    String getName();
}
