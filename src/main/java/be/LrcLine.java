package be;

/**
 * One caption line of an AI radio episode, shown from its start time in milliseconds.
 */
public class LrcLine {
    public final long time;
    public final String text;

    public LrcLine(long time, String text) {
        this.time = time;
        this.text = text;
    }
}
