package com.torbedor.iReader.task;

import android.os.SystemClock;
import android.text.TextUtils;

/**
 * Measures reading (or listening) time in spans: start() opens a span, event(false) closes it.
 * Each closed span is added to the total and recorded as a read task for the book.
 */
public class ReadDuration {

    public String mReadType;
    public String mBookId;
    public String mBookType;
    public String mPlayType;
    public String mProgramId;

    private long spanStart = -1;
    private long totalDuration;

    private ReadDuration() {
    }

    public static ReadDuration create() {
        return new ReadDuration();
    }

    public ReadDuration setReadType(String readType) {
        mReadType = readType;
        return this;
    }

    public ReadDuration setBookId(String bookId) {
        mBookId = bookId;
        return this;
    }

    public ReadDuration setBookType(String bookType) {
        mBookType = bookType;
        return this;
    }

    /**
     * playType is "local" or "online", programId the chapter being played.
     */
    public ReadDuration appendPlayParam(String playType, String programId) {
        mPlayType = playType;
        mProgramId = programId;
        return this;
    }

    /**
     * Opens a span; a span already open keeps running.
     */
    public void start() {
        if (spanStart < 0) {
            spanStart = SystemClock.elapsedRealtime();
        }
    }

    public boolean inInReading() {
        return spanStart >= 0;
    }

    /**
     * true opens a span, false closes the open one and records its time.
     */
    public void event(boolean reading) {
        if (reading) {
            start();
            return;
        }
        if (spanStart < 0) {
            return;
        }
        long span = SystemClock.elapsedRealtime() - spanStart;
        spanStart = -1;
        totalDuration += span;
        int seconds = (int) (span / 1000);
        if (seconds > 0) {
            TaskMgr.getInstance().addReadTask(TextUtils.isEmpty(mBookId) ? "0" : mBookId, mBookType, seconds, mReadType);
        }
    }

    /**
     * Milliseconds of all closed spans plus the open one.
     */
    public long getFinalReadDuration() {
        long open = spanStart >= 0 ? SystemClock.elapsedRealtime() - spanStart : 0;
        return totalDuration + open;
    }
}
