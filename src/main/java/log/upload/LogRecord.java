/*
 * Holds one error log entry; its hash is built from data plus time in two-minute buckets.
 */
package log.upload;

/**
 * 本地日志记录
 *
 */
public class LogRecord
{
    public long time;
    public String data;
    public int netType;


    @Override
    public int hashCode() {

        return new String(data+ time /(1000 * 60 * 2)).hashCode();
    }
}
