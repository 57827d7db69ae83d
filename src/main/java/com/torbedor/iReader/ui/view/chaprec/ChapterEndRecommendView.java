package com.torbedor.iReader.ui.view.chaprec;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The books recommended at a chapter's end.
 */
public class ChapterEndRecommendView extends FrameLayout {

    /** The recommendation's data: its policy (rec type). */
    public static class RecData {
        public String recType;

        public String getRecType() {
            return recType;
        }
    }

    public RecData recData;
    private String mBookName;
    private String mRecType;
    private String mReportBooks;
    private int mRecPosition;
    private boolean mHasTag;

    public ChapterEndRecommendView(Context context) {
        super(context);
    }

    public void setRecommendInfo(String bookName, String recType) {
        mBookName = bookName;
        mRecType = recType;
    }

    public boolean hasTag() {
        return mHasTag;
    }

    /** the ids of the books shown, as reported */
    public String getReportBooks() {
        return mReportBooks;
    }

    public int getRecPosition() {
        return mRecPosition;
    }
}
