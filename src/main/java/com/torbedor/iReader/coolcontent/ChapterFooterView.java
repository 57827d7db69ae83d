package com.torbedor.iReader.coolcontent;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;
import com.vellelor.xingmei.R;

import talrerio.ChapterVoteManager;

/**
 * The vote footer under a chapter's end: the chapter's vote count, a like and a dislike.
 */
public class ChapterFooterView extends LinearLayout {

    /** Hears a tap on the like (true) or the dislike (false). */
    public interface VoteClickListener {
        void onVoteClick(boolean like);
    }

    private final TextView mCount;
    private final TextView mLike;
    private final TextView mDiss;
    private int mChapterIndex;
    private ChapterVoteManager.VoteCount mVote;

    public ChapterFooterView(Context context) {
        super(context);
        mCount = new TextView(context);
        mLike = new TextView(context);
        mLike.setText(R.string.chapter_vote_like);
        mDiss = new TextView(context);
        mDiss.setText(R.string.chapter_vote_diss);
        // the labels stand apart
        LayoutParams apart = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        apart.rightMargin = Util.dipToPixel2(16);
        addView(mCount, apart);
        addView(mLike, new LayoutParams(apart));
        addView(mDiss, new LayoutParams(apart));
    }

    public void bind(ChapterVoteManager.VoteCount vote, int chapterIndex) {
        mVote = vote;
        mChapterIndex = chapterIndex;
    }

    public int getChapterIndex() {
        return mChapterIndex;
    }

    public void setVoteClickListener(final VoteClickListener listener) {
        mLike.setOnClickListener(v -> listener.onVoteClick(true));
        mDiss.setOnClickListener(v -> listener.onVoteClick(false));
    }

    /** The count, and the like or dislike given marked as selected. */
    public void refreshView() {
        mCount.setText(mVote == null ? "" : mVote.getCountText());
        mLike.setSelected(mVote != null && mVote.liked);
        mDiss.setSelected(mVote != null && mVote.dissed);
    }
}
