/*
 * Posts one book's like and diss JSON maps to the vote endpoint and updates the local store from
 * the outcome. Each setter stores its maps and sends at once, so one instance serves one upload. A
 * "0" code runs removeLocal, and any other code or a failed request runs saveLocal.
 * ChapterVoteManager uploads user actions as TYPE_VOTE, while VoteUtil.uploadPendingVotes sends
 * stored votes as TYPE_DISS; the two types differ only in how local rows are updated.
 */
package talrerio;

import android.text.TextUtils;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;
import com.torbedor.net.AbstractHttpRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteUploader {

    public static final int TYPE_VOTE = 1;
    public static final int TYPE_DISS = 2;

    private String bookId;
    private String votes;
    private String diss;
    private int type;

    public VoteUploader(String bookId, int type) {
        this.bookId = bookId;
        this.type = type;
    }

    /**
     * Gives a form body such as votes={"12":"1"}&diss=null&bid=B after setVotes alone, since an
     * unset field is appended as null.
     */
    private String buildVotesBody() {
        StringBuilder params = new StringBuilder();
        params.append("votes=");
        params.append(votes);
        params.append("&diss=");
        params.append(diss);
        params.append("&bid=");
        params.append(bookId);
        return params.toString();
    }

    private String buildUrl(String bookId) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(URL.URL_CHAP_VOTE);
        urlBuilder.append("bid=");
        urlBuilder.append(bookId);
        urlBuilder.append(URL.getAppendURLParams(urlBuilder.toString(), true));
        return urlBuilder.toString();
    }

    /**
     * With an empty book id nothing is sent, so neither local update runs either.
     */
    private void send() {
        if (TextUtils.isEmpty(bookId))
            return;
        CachedHttpRequest cachedHttpRequest = new CachedHttpRequest();
        cachedHttpRequest.setListener(responseListener);
        cachedHttpRequest.postLegacy(buildUrl(bookId), buildVotesBody().getBytes());
    }

    /**
     * Only TYPE_VOTE writes anything. The first loop walks the keys of votes, or of diss when
     * votes is empty, and the second adds diss keys missing from the first. For example, votes
     * {"3":"1"} and diss {"4":"1"} give updateVoteItem(book, "3", "1", "") and then (book, "4",
     * "", "1"). Bad JSON stops the rest without logging.
     */
    private void saveLocal() {
        if (TextUtils.isEmpty(votes) && TextUtils.isEmpty(diss)) {
            return;
        }
        if (type == TYPE_VOTE) {
            VoteDb.clear();
            try {
                final JSONObject json = new JSONObject(TextUtils.isEmpty(votes) ? diss : votes);
                final JSONObject dissJson = new JSONObject(TextUtils.isEmpty(diss) ? "{}" : diss);
                Iterator<String> items = json.keys();
                while (items.hasNext()) {
                    String key = items.next();
                    String jsonVotes = TextUtils.isEmpty(votes) ? "" : json.optString(key);
                    String jsonDiss = dissJson.optString(key);
                    VoteDb.updateVoteItem(bookId, key, jsonVotes, jsonDiss);
                }
                Iterator<String> dissItems = dissJson.keys();
                while (dissItems.hasNext()) {
                    String key = dissItems.next();
                    if (!json.has(key))
                        VoteDb.updateVoteItem(bookId, key, "", dissJson.optString(key));
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * TYPE_VOTE marks only the first key, which matches the one-entry maps sent by
     * ChapterVoteManager, while TYPE_DISS passes every key to saveVotes. Both read diss when it is
     * set and fall back to votes, so when both maps are set only the diss keys are used.
     */
    private void removeLocal() {
        if (TextUtils.isEmpty(votes) && TextUtils.isEmpty(diss)) {
            return;
        }
        switch (type) {
            case TYPE_VOTE: {
                try {
                    JSONObject json;
                    if (TextUtils.isEmpty(diss)) {
                        json = new JSONObject(votes);
                    } else {
                        json = new JSONObject(diss);
                    }
                    Iterator<String> items = json.keys();
                    if (items.hasNext()) {
                        String key = items.next();
                        VoteDb.updateVoteStatus(bookId, key);
                    }
                } catch (JSONException e) {
                }
                break;
            }
            case TYPE_DISS: {
                try {
                    JSONObject json;
                    List<String> list = new ArrayList<>();
                    if (TextUtils.isEmpty(diss)) {
                        json = new JSONObject(votes);
                    } else {
                        json = new JSONObject(diss);
                    }
                    Iterator<String> items = json.keys();
                    while (items.hasNext()) {
                        list.add(items.next());
                    }
                    VoteDb.saveVotes(bookId, list);
                } catch (JSONException e) {
                    LOG.e(e);
                }
                break;
            }
        }
    }

    public void setVotesAndDiss(String vodeJson, String dissJson) {
        this.votes = vodeJson;
        this.diss = dissJson;
        send();
    }

    public void setDiss(String dissJson) {
        this.diss = dissJson;
        send();
    }

    public void setVotes(String json) {
        this.votes = json;
        send();
    }

    private HttpEventListener responseListener = new HttpEventListener() {

        @Override
        public void onHttpEvent(AbstractHttpRequest task, int event, Object var) {
            // event 6 delivers the response bytes, event 0 means the request failed
            switch (event) {
                case 6: {
                    try {
                        // The response bytes are decoded as UTF-8. A parse error is logged, and
                        // then no local update runs.
                        JSONObject json = new JSONObject(new String((byte[]) var, "UTF-8"));
                        String msg = json.optString("msg", "");
                        String code = json.optString("code", "");
                        if ("0".equals(code)) {
                            removeLocal();
                        } else {
                            saveLocal();
                        }
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                    break;
                }
                case 0: {
                    saveLocal();
                    break;
                }
            }
        }
    };

}
