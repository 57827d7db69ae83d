package cause;

/**
 * Why a download task ended.
 */
public enum EndCause {
    COMPLETED,
    ERROR,
    CANCELED
}
