package readtime;

/**
 * The shelf header's read-time banner.
 */
public interface ReadTimeDisplay {

    /**
     * @param readSeconds   this week's read time
     * @param listenMinutes this week's listen time
     */
    void setReadTimes(int readSeconds, int listenMinutes);

    /**
     * Shows the fallback entry, for when no read time could be loaded.
     */
    void showDefaultItem();

    void clearAnimation();
}
