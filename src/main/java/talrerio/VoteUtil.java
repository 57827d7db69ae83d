/*
 * Static helpers between ChapterVoteManager, VoteDb and VoteUploader. saveVotesFromJson turns a
 * count response into one cached record per chapter of the response's range and keeps each
 * chapter's local like and diss flags. createPatchItem renders a count into the HTML template with
 * a density-matched image path. uploadPendingVotes batches the stored flags of every book into
 * uploads, and each upload helper builds a VoteUploader that sends as soon as its maps are set.
 */
package talrerio;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.JNI.ui.JNIChapterPatchItem;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.NetStateUtil;
import com.torbedor.iReader.tools.TemplateUtil;
import com.torbedor.iReader.tools.Util;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.main.ShelfSyncManager;

public class VoteUtil {

    /**
     * Per-book index limit in uploadPendingVotes. Reaching index 1999 leaves both loops, so that
     * book's last partial batch and every later book are not sent.
     */
    private static final int MAX_CHAPTERS = 2000;
    /**
     * Number of flagged entries that triggers an upload. The counter is shared across books and
     * reset only after a batch is sent.
     */
    private static final int BATCH_SIZE = 20;

    /**
     * startTime is set to now, so a record's expire seconds count from this save.
     */
    private static ChapterVoteRecord buildVote(String bookId, int chapIndex, int expire, int isShow, int votes, boolean isVoted, boolean isDissed) {
        ChapterVoteRecord vote = new ChapterVoteRecord();
        vote.bookId = bookId;
        vote.chapIndex = chapIndex;
        vote.expire = expire;
        vote.isShow = isShow;
        vote.startTime = System.currentTimeMillis();
        vote.voteCount = votes;
        vote.isVoted = isVoted;
        vote.isDissed = isDissed;
        return vote;
    }

    /**
     * Checks both the liked and unliked images for the current density and asks ShelfSyncManager
     * to sync when either file is missing.
     */
    public static void ensureResources() {
        String path1 = getTemplatePath(false);
        String path2 = getTemplatePath(true);
        if (!FILE.isExist(path1) || !FILE.isExist(path2)) {
            ShelfSyncManager.getInstance().sync();
        }
    }

    /**
     * Fills the raw chap_vote_template with a fixed href, the image path for the like state and
     * the count text, then wraps the UTF-8 bytes in a VotePatchItem with an empty href. An empty
     * template or any exception returns null.
     */
    public static JNIChapterPatchItem createPatchItem(String countText, boolean isVoted) {
        JNIChapterPatchItem patchItem = null;
        InputStream stream = APP.getAppContext().getResources().openRawResource(R.raw.chap_vote_template);
        if (stream != null) {
            try {
                String templateHtml = Util.readString(stream);
                if (TextUtils.isEmpty(templateHtml)) {
                    return null;
                }
                String imagePath = getTemplatePath(isVoted);
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("dz-href", "iReaderDianZhan://");
                params.put("dz-image", imagePath);
                params.put("dz-text", countText);
                String content = TemplateUtil.fill(templateHtml, params);

                byte[] data = content.getBytes("utf-8");
                if (data == null) {
                    return null;
                }
                String href = "";
                patchItem = new VotePatchItem(href, "", data);
            } catch (Exception e) {
            } finally {
                FILE.close(stream);
            }
        }

        return patchItem;
    }

    /**
     * Picks the image set by screen density: 2.4 and up uses 3x, from 1.4 up to 2.4 uses 2x, and
     * below that 1x. So a density of 2.0 gives the 2x file and 3.0 the 3x file.
     */
    private static String getTemplatePath(boolean isVoted) {
        double density = APP.getResources().getDisplayMetrics().density;
        String lowDpi;
        if (density >= 2.4) {
            if (isVoted) {
                lowDpi = "chap_vote_after_3x";
            } else {
                lowDpi = "chap_vote_before_3x";
            }
        } else if (density >= 1.4) {
            if (isVoted) {
                lowDpi = "chap_vote_after_2x";
            } else {
                lowDpi = "chap_vote_before_2x";
            }
        } else {
            if (isVoted) {
                lowDpi = "chap_vote_after_1x";
            } else {
                lowDpi = "chap_vote_before_1x";
            }
        }
        return PATH.getTalreRioDir() + lowDpi;
    }

    /**
     * Without expire, the staleness limit is Integer.MAX_VALUE seconds, and a missing min or max
     * reads as 0. The range is capped at 51 chapters, so min 100 and max 300 become 100..150.
     */
    public static void saveVotesFromJson(JSONObject json, String bookId) {
        int expire = json.optInt("expire", Integer.MAX_VALUE);
        int min = json.optInt("min");
        int max = json.optInt("max");
        if ((max - min) > 50) {
            max = min + 50;
        }
        int isShow = json.optInt("isShow", 0);
        JSONObject votesJson = null;
        // Starts with every chapter of the range. Chapters the response answers are removed, which
        // leaves those that still need a local record.
        Set<Integer> set = new HashSet<>();
        for (int i = min; i <= max; i++) {
            set.add(i);
        }

        VoteDb.clear();
        try {
            votesJson = json.optJSONObject("votes");
            VoteDb.getDatabase().beginTransaction();
            // The transaction is marked successful only after every returned chapter is saved. A
            // missing votes object or a non-numeric key throws, is logged, and ends the
            // transaction without that mark.
            if (votesJson.length() > 0) {
                Iterator<String> iterator = votesJson.keys();
                while (iterator.hasNext()) {
                    String chapIndex = iterator.next();
                    int chapId = Integer.valueOf(chapIndex);
                    // Reading the local flags first keeps a chapter's like and diss state across a
                    // count refresh.
                    ChapterVoteRecord vote = buildVote(bookId,
                            chapId,
                            expire,
                            isShow,
                            votesJson.optInt(chapIndex),
                            VoteDb.isVoted(bookId, chapId),
                            VoteDb.isDissed(bookId, chapId));
                    VoteDb.saveRecord(vote);
                    set.remove(chapId);
                }
                VoteDb.getDatabase().setTransactionSuccessful();
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            VoteDb.getDatabase().endTransaction();
        }

        // chapters of the range missing from the response get a local record
        if (set.size() == 0)
            return;
        try {
            VoteDb.getDatabase().beginTransaction();
            for (Integer chapId : set) {
                // A missing chapter gets a count of 1 if it is locally liked, otherwise 0.
                boolean isVoted = VoteDb.isVoted(bookId, chapId);
                ChapterVoteRecord vote = buildVote(bookId,
                        chapId,
                        expire,
                        isShow,
                        isVoted ? 1 : 0,
                        isVoted,
                        VoteDb.isDissed(bookId, chapId));
                VoteDb.saveRecord(vote);
            }
            VoteDb.getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            VoteDb.getDatabase().endTransaction();
        }
    }

    /**
     * Does nothing unless one of the two network checks passes. Rows with a like go into the likes
     * map, and only otherwise do rows with a diss go into the diss map, so a row with both is sent
     * only as a like. Every upload here uses TYPE_DISS.
     */
    public static void uploadPendingVotes() {
        boolean hasNet = NetStateUtil.isNetworkConnected(APP.getAppContext())
                || NetStateUtil.isNetworkAvailable(APP.getAppContext());
        if (!hasNet) {
            return;
        }

        Map<String, List<BookVote>> books = VoteDb.loadVotes();
        if (books == null || books.size() == 0)
            return;

        int uploadCount = 0;

        lable:
        for (String key : books.keySet()) {
            List<BookVote> chapters = books.get(key);

            JSONObject json_likes = new JSONObject();
            JSONObject json_dissmiss = new JSONObject();

            for (int i = 0; i < chapters.size(); i++) {
                BookVote vote = chapters.get(i);
                if (vote != null) {
                    try {
                        if (vote.isVoted != 0) {
                            json_likes.put(String.valueOf(vote.chapter), vote.isVoted);
                            uploadCount++;
                        } else if (vote.isDissed != 0) {
                            json_dissmiss.put(String.valueOf(vote.chapter), vote.isDissed);
                            uploadCount++;
                        }
                    } catch (JSONException e) {
                    }
                }
                // A batch is sent as soon as the shared counter reaches BATCH_SIZE, and the book's
                // maps then start empty again.
                if (uploadCount == BATCH_SIZE) {
                    uploadVotesAndDiss(key, json_likes.toString(), json_dissmiss.toString(), VoteUploader.TYPE_DISS);
                    json_likes = new JSONObject();
                    json_dissmiss = new JSONObject();
                    uploadCount = 0;
                }
                if (i >= (MAX_CHAPTERS - 1)) {
                    break lable;
                }
            }

            // The remainder goes out in one call carrying whichever maps are non-empty. A book
            // with no flagged rows sends nothing.
            if (json_likes.length() != 0 && json_dissmiss.length() != 0) {
                uploadVotesAndDiss(key, json_likes.toString(), json_dissmiss.toString(), VoteUploader.TYPE_DISS);
            } else if (json_likes.length() != 0) {
                uploadVotes(key, json_likes.toString(), VoteUploader.TYPE_DISS);
            } else if (json_dissmiss.length() != 0) {
                uploadDiss(key, json_dissmiss.toString(), VoteUploader.TYPE_DISS);
            }
        }
    }

    /**
     * Each of these helpers makes a one-shot uploader that posts at once.
     */
    public static void uploadDiss(String bookId, String json, int type) {
        VoteUploader uploader = new VoteUploader(bookId, type);
        uploader.setDiss(json);
    }

    public static void uploadVotesAndDiss(String bookId, String votes_json, String diss_json, int type) {
        VoteUploader uploader = new VoteUploader(bookId, type);
        uploader.setVotesAndDiss(votes_json, diss_json);
    }

    public static void uploadVotes(String bookId, String votes_json, int type) {
        VoteUploader uploader = new VoteUploader(bookId, type);
        uploader.setVotes(votes_json);
    }
}
