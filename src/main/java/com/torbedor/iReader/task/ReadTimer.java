/*
 * Times one reading session and reports it as a "read_time" event through
 * PluginRely.trackSensorEvent. markStart stamps the start once and ignores later calls. report
 * stamps the end, then sends start, end and their difference in milliseconds as strings, together
 * with book and chapter fields. It then zeroes both stamps, so the next markStart begins a new
 * session.
 */
package com.torbedor.iReader.task;

import androidx.annotation.NonNull;

import com.torbedor.ReadComponent.ReadModule.MelneLia.Continue.ContinueBookManager;
import com.torbedor.ReadComponent.ReadModule.MelneLia.Continue.ContinueNovelInfo;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

public class ReadTimer {

    private long start;
    private long end;
    private String bookName;
    private int bookId;
    private LayoutCore layoutCore;

    private ReadTimer(String bookName, int bookId, LayoutCore layoutCore) {
        this.bookName = bookName;
        this.bookId = bookId;
        this.layoutCore = layoutCore;
    }

    public static ReadTimer create(String bookName, @NonNull int bookId, LayoutCore layoutCore) {
        return new ReadTimer(bookName, bookId, layoutCore);
    }

    public void stampEnd() {
        end = System.currentTimeMillis();
    }

    public void report(ContinueNovelInfo shortInfo) {
        // Calling report before markStart, or twice in a row, sends nothing because start is still
        // 0.
        if (start == 0) {
            return;
        }
        stampEnd();
        try {
            final JSONObject reportData = new JSONObject();
            reportData.put("start_time", String.valueOf(start));
            reportData.put("end_time", String.valueOf(end));
            reportData.put("stay_time", String.valueOf(end - start));

            // With shortInfo, the book fields come from it and cid and cid_name are fixed at "1";
            // otherwise they come from this timer and the current layout.
            if (shortInfo != null){
                reportData.put("book_id",shortInfo.getBookId());
                reportData.put("book_name",shortInfo.getBookName());
                reportData.put("cid", "1");
                reportData.put("collection_name",shortInfo.getCollectionName());
                reportData.put("cid_name", "1");
                reportData.put("book_number", String.valueOf(ContinueBookManager.INSTANCE.findOrder(bookId)));
            }else {

                reportData.put("book_id",String.valueOf(bookId));
                reportData.put("book_name",this.bookName);
                // The catalog index is shifted by one, so index 4 is sent as "5"; without a
                // LayoutCore both chapter fields are empty.
                reportData.put("cid", layoutCore == null ? "" : String.valueOf(layoutCore.getCatalogIndexCur() + 1));
                reportData.put("cid_name", layoutCore == null ? "" : layoutCore.getChapterNameCur());
                reportData.put("collection_name", ContinueBookManager.INSTANCE.getBookTitle());
                reportData.put("book_number", String.valueOf(ContinueBookManager.INSTANCE.findOrder(bookId)));
            }
            reportData.put("reader_type", "短篇阅读器");



            // story_id always uses the timer's own bookId, even when book_id came from shortInfo.
            reportData.put("story_id",String.valueOf(bookId));

            PluginRely.trackSensorEvent("read_time", reportData);
            if (PluginRely.isDebug()) {
                LOG.I("短篇阅读时长埋点:",reportData.toString());
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        // The stamps are cleared even after an exception, so a failed report drops that session.
        start = 0;
        end = 0;
    }

    public void markStart() {
        // Repeated calls keep the first start time until report resets it.
        if (start > 0) {
            return;
        }
        start = System.currentTimeMillis();
    }

}
