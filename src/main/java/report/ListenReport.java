package report;

import android.os.SystemClock;
import android.util.ArrayMap;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

import java.util.Map;

/**
 * Listening time of one book, reported as analytics events. Time is counted in spans: a span opens
 * when the report is made or on markTime, and closes on markPause or upload. Each event carries
 * the seconds listened since the previous event of this report.
 */
public class ListenReport {

    private static final String EVENT_DURATION = "listen_duration";
    private static final String EVENT_REPORT = "listen_report";

    private final int type;
    private final int bookId;
    private final int chapterId;
    private long durationMs;
    private long spanStart;
    private String stopReason = "";

    public ListenReport(int type, int bookId, int chapterId) {
        this.type = type;
        this.bookId = bookId;
        this.chapterId = chapterId;
        spanStart = SystemClock.elapsedRealtime();
    }

    public boolean isSameBook(int type, int bookId) {
        return this.type == type && this.bookId == bookId;
    }

    public void setStopReason(String stopReason) {
        this.stopReason = stopReason == null ? "" : stopReason;
    }

    /**
     * Adds the open span to the total and opens a new span now; after markPause this resumes
     * the timing.
     */
    public void markTime() {
        long now = SystemClock.elapsedRealtime();
        if (spanStart >= 0) {
            durationMs += now - spanStart;
        }
        spanStart = now;
    }

    /**
     * Adds the open span to the total and stops the timing.
     */
    public void markPause() {
        if (spanStart >= 0) {
            durationMs += SystemClock.elapsedRealtime() - spanStart;
            spanStart = -1;
        }
    }

    /**
     * Reports the time listened so far while playing goes on.
     */
    public void reportDuration() {
        if (spanStart >= 0) {
            markTime();
        }
        send(EVENT_DURATION);
    }

    /**
     * Closes the report: the remaining time is sent with the stop reason and timing stops until
     * the next markTime. No dialog is tied to the report, so showDialog and force change nothing.
     */
    public void upload(boolean showDialog, boolean force) {
        markPause();
        send(EVENT_REPORT);
        stopReason = "";
    }

    private void send(String name) {
        int seconds = (int) (durationMs / 1000);
        if (seconds <= 0) {
            return;
        }
        // The part below a second stays in the total for the next event.
        durationMs -= seconds * 1000L;
        Map<String, String> params = new ArrayMap<>();
        params.put("type", String.valueOf(type));
        params.put("book_id", String.valueOf(bookId));
        params.put("chapter_id", String.valueOf(chapterId));
        params.put("duration", String.valueOf(seconds));
        params.put("stop_reason", stopReason);
        BEvent.event(name, params);
    }
}
