/*
 * Fetches per-chapter vote counts for one book, caches them through VoteDb and hands them to the
 * reader as a rendered patch item or a VoteCount. Chapter changes and stale reads call
 * requestVotes, which replaces any running request. Its response listener stores the counts with
 * VoteUtil.saveVotesFromJson and then calls the VoteListener. The enabled flag is set from the
 * server's isShow, and once it is false reads and new requests stop. toggleLike and vote change
 * the cached record first and then upload the change through VoteUtil.
 */
package talrerio;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.torbedor.iReader.JNI.ui.JNIChapterPatchItem;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.free.FreeControl;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import org.json.JSONObject;

public class ChapterVoteManager {

    /**
     * Zero. It is the unset value of currentChapter and the lowest start offset sent with a
     * request.
     */
    public static final int NO_VOTE = 0;
    /**
     * Sent as the limit parameter of every count request.
     */
    private static final int PAGE_SIZE = 20;

    private String bookId;
    /**
     * Starts at NO_VOTE, so a first setCurrentChapter(0) counts as a repeat and does nothing.
     */
    private int currentChapter = NO_VOTE;
    private CachedHttpRequest httpTask;
    /**
     * Cleared when a successful response has isShow 0 or lacks it. While false, getPatchItem,
     * getVoteInfo and requestVotes return at once.
     */
    private boolean enabled = true;
    VoteListener listener;

    public class VoteCount {
        public int count;
        public boolean liked;
        public boolean dissed;

        public VoteCount() {
        }

        public String getCountText() {
            return formatCount(count);
        }

        public String formatCount(int count) {
            return ChapterVoteManager.formatCount(count);
        }

        public VoteCount(int count, boolean liked, boolean dissed) {
            this.count = count;
            this.liked = liked;
            this.dissed = dissed;
        }
    }

    public ChapterVoteManager(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Counts below 10000 print as digits and larger ones in units of 10000, so 12345 gives "1W+"
     * and 9989999 gives "998W+". From 9990000 up the text is fixed at "999W+", and zero or
     * negative counts give a fixed label instead of a number.
     */
    public static String formatCount(int count) {
        if (count <= 0) {
            return "爽爆了";
        }
        if (count < 10000) {
            return "" + count;
        }
        if (count < 9990000) {
            return (count / 10000) + "W+";
        }
        return "999W+";
    }

    /**
     * Ignores a repeat of the current chapter. Otherwise it requests counts only when VoteDb lacks
     * a row for some chapter within two of chapId. The offset starts two chapters back, floored at
     * zero, so chapter 7 requests from 5 and chapter 1 from 0.
     */
    public void setCurrentChapter(final int chapId) {
        if (this.currentChapter == chapId)
            return;
        this.currentChapter = chapId;
        if (!VoteDb.isChapterVoted(this.bookId, chapId)) {
            requestVotes(chapId, Math.max(NO_VOTE, chapId - 2));
        }
    }

    /**
     * The chapter arrives as bid and is sent as chapter, while the bid parameter comes from the
     * bookId field. pageIndex is sent as the offset, and callers fill it with a start chapter. A
     * num of zero or less leaves out the limit, and the shared parameters are computed from the
     * URL built so far.
     */
    private String buildVoteCountUrl(String bid, int num, int pageIndex) {
        StringBuilder builder = new StringBuilder();
        builder.append(URL.URL_GET_CHAP_VOTE_COUNT);
        builder.append("&bid=");
        builder.append(bookId);
        builder.append("&chapter=");
        builder.append(bid);
        if (num > 0) {
            builder.append("&limit=");
            builder.append(String.valueOf(num));
        }
        builder.append("&offset=");
        builder.append(String.valueOf(pageIndex));
        builder.append(URL.getAppendURLParams(builder.toString(), true));
        return builder.toString();
    }

    /**
     * Returns null when disabled, in free mode, with no cached record, with isShow 0, or on any
     * error. A stale record is still rendered; the refresh it triggers delivers new counts through
     * the response listener, not through this return value.
     */
    public JNIChapterPatchItem getPatchItem(int chapIndex, boolean needRefresh) {
        if (!enabled || FreeControl.getInstance().isCurrentFreeMode()) {
            return null;
        }
        try {
            ChapterVoteRecord record = VoteDb.loadVote(bookId, String.valueOf(chapIndex));
            if (record == null)
                return null;
            if (record.isShow == 0)
                return null;

            String countText = formatCount(record.voteCount);
            // Age is in seconds. A record saved 90000 ms ago with expire 60 has age 90, which is
            // past 60, so a refresh is requested when needRefresh is set.
            long diff = System.currentTimeMillis() - record.startTime;
            long expire = diff / 1000;
            if (expire > record.expire && needRefresh) {
                requestVotes(chapIndex, NO_VOTE);
            }
            return VoteUtil.createPatchItem(countText, record.isVoted);
        } catch (Throwable e) {
            LOG.e(e);
            return null;
        }
    }

    /**
     * Same lookup and staleness check as getPatchItem but without the free-mode test.
     */
    public VoteCount getVoteInfo(int chapIndex, boolean needRefresh) {
        if (!enabled)
            return null;
        try {
            ChapterVoteRecord record = VoteDb.loadVote(bookId, String.valueOf(chapIndex));
            if (record == null)
                return null;

            if (record.isShow == 0)
                return null;

            long expire = (System.currentTimeMillis() - record.startTime) / 1000;
            if (expire > record.expire && needRefresh) {
                requestVotes(chapIndex, NO_VOTE);
            }
            boolean isVoted = record.isVoted;
            boolean isDissed = record.isDissed;
            return new VoteCount(record.voteCount, isVoted, isDissed);
        } catch (Throwable e) {
            LOG.e(e);
            return null;
        }
    }

    /**
     * Keeps the chapter at 1 or more while the offset may fall to 0. For example, chapIndex 0
     * requests chapter 1 from offset 0.
     */
    public void refreshVotes(int chapIndex) {
        requestVotes(Math.max(1, chapIndex), Math.max(NO_VOTE, chapIndex - 2));
    }

    /**
     * Only the newest request is kept: the previous one is cancelled before a new one is made with
     * the shared response listener.
     */
    public void requestVotes(int chapId, int startChapId) {
        if (!enabled)
            return;

        if (TextUtils.isEmpty(this.bookId))
            return;
        if (this.httpTask != null) {
            this.httpTask.cancel();
        }
        this.httpTask = new CachedHttpRequest();
        this.httpTask.setListener(responseListener);
        this.httpTask.fetch(buildVoteCountUrl(String.valueOf(chapId), PAGE_SIZE, startChapId));
    }

    /**
     * Uploads a one-entry map such as {"12":"1"}, or "-1" when isDismiss is false, as the diss
     * field under TYPE_VOTE.
     */
    private void sendDissState(int chapId, boolean isDismiss) {
        StringBuilder builder = new StringBuilder();
        builder.append("{\"");
        builder.append(chapId);
        builder.append("\":\"");
        builder.append(isDismiss ? 1 : -1);
        builder.append("\"}");
        VoteUtil.uploadDiss(bookId, builder.toString(), VoteUploader.TYPE_VOTE);
    }

    private void sendLikeState(int chapId, boolean isLike) {
        StringBuilder builder = new StringBuilder();
        builder.append("{\"");
        builder.append(chapId);
        builder.append("\":\"");
        builder.append(isLike ? 1 : -1);
        builder.append("\"}");
        VoteUtil.uploadVotes(bookId, builder.toString(), VoteUploader.TYPE_VOTE);
    }

    public void setListener(VoteListener listener) {
        this.listener = listener;
    }

    /**
     * Flips the cached like: liking adds one, and unliking subtracts one with the count floored at
     * zero. The record is saved before the upload starts, so later reads show the new state
     * whatever the upload returns. Nothing happens when the chapter has no cached record.
     */
    public void toggleLike(int chapId) {
        ChapterVoteRecord vote = VoteDb.loadVote(bookId, String.valueOf(chapId));
        if (vote == null)
            return;
        boolean isLike = !vote.isVoted;
        if (isLike) {
            vote.voteCount++;
            vote.isVoted = true;
        } else {
            vote.voteCount--;
            vote.isVoted = false;
        }
        if (vote.voteCount < 0)
            vote.voteCount = 0;
        VoteDb.clear();
        VoteDb.saveRecord(vote);
        sendLikeState(chapId, isLike);

        // Reports the toggle as the analytics event chaLike with tg 1 for like and 0 for unlike.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("tg", isLike ? "1" : "0");
        params.put("bid", bookId);
        params.put("cid", String.valueOf(chapId));
        BEvent.event("chaLike", params);
    }

    /**
     * One-way action: a like adds one and sets isVoted, and a diss sets isDissed without touching
     * the count or the like flag. No current flag is checked, so each like call adds one.
     */
    public void vote(int chapId, boolean isLike) {
        ChapterVoteRecord vote = VoteDb.loadVote(bookId, String.valueOf(chapId));
        if (vote == null)
            return;
        if (isLike) {
            vote.voteCount++;
            vote.isVoted = true;
        }else{
            vote.isDissed = true;
        }
        if (vote.voteCount < 0)
            vote.voteCount = 0;
        VoteDb.clear();
        VoteDb.saveRecord(vote);
        if (isLike) {
            sendLikeState(chapId, true);
        }else{
            sendDissState(chapId, true);
        }
    }

    private HttpEventListener responseListener = new HttpEventListener() {

        @Override
        public void onHttpEvent(AbstractHttpRequest task, int event, Object var) {
            // only event 5 carries the response text
            if (event != 5) {
                return;
            }
            if (var == null)
                return;
            try {
                JSONObject json = new JSONObject((String) var);
                String code = json.optString("code", "");
                // A code other than "0" leaves the cache, the enabled flag and the listener
                // untouched.
                if (!"0".equals(code)) {
                    return;
                }
                // A missing isShow counts as 0 and turns the manager off.
                enabled = json.optInt("isShow", NO_VOTE) != 0;
                // Counts are stored before the listener runs so that it reads the new values.
                // ensureResources asks for a sync when this density's vote images are missing.
                VoteUtil.saveVotesFromJson(json, bookId);
                VoteUtil.ensureResources();
                if (listener != null) {
                    listener.onVoteChanged();
                }
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    };

    public interface VoteListener {
        void onVoteChanged();
    }
}
