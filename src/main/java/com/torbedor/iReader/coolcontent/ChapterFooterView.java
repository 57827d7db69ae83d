package com.torbedor.iReader.coolcontent;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import talrerio.ChapterVoteManager;

/**
 * The vote footer under a chapter's end: the chapter's vote count.
 */
public class ChapterFooterView extends LinearLayout {

    private final TextView mCount;
    private int mChapterIndex;
    private ChapterVoteManager.VoteCount mVote;

    public ChapterFooterView(Context context) {
        super(context);
        mCount = new TextView(context);
        addView(mCount);
    }

    public void bind(ChapterVoteManager.VoteCount vote, int chapterIndex) {
        mVote = vote;
        mChapterIndex = chapterIndex;
    }

    public int getChapterIndex() {
        return mChapterIndex;
    }

    public void refreshView() {
        mCount.setText(mVote == null ? "" : mVote.getCountText());
    }
}
