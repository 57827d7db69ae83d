package log.upload;

/**
 * One message for the log server: its type (1 saved net-error records, 2 storage report) and text.
 */
public class LogMessage {

    public final int type;
    public final String data;

    public LogMessage(int type, String data) {
        this.type = type;
        this.data = data;
    }
}
