package preferencedata;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import preferencemodel.NewUserBookItem;
import preferencemodel.PreferenceInfo;

/**
 * Requests of the new-user preference page (the user-center preference API): the page data, the
 * books of one tag, and the submission of the books the user keeps. Answers are
 * {code, msg, body}; callbacks run on the network thread.
 */
public final class PreferenceDataManager {

    private static final String TAG = "TAG_preferences";
    private static final String PATH_INFO = "/zyuc/api/preference/info";
    private static final String PATH_BOOKS = "/zyuc/api/preference/books";
    private static final String PATH_SUBMIT = "/zyuc/api/preference/submit";

    public interface DataLoadCallback {
        void onDataLoaded(PreferenceInfo info);

        void onLoadFail();
    }

    public interface PreferenceSubmitCallback {
        void onResult(boolean success);

        void onLoadFail(String message);
    }

    public interface BookListCallback {
        void onBooksLoaded(List<NewUserBookItem> books);

        void onLoadFail();
    }

    private static final PreferenceDataManager INSTANCE = new PreferenceDataManager();

    private DataLoadCallback callback;
    private PreferenceSubmitCallback submitCallback;
    private BookListCallback bookListCallback;

    private PreferenceDataManager() {
    }

    public static PreferenceDataManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(DataLoadCallback callback) {
        this.callback = callback;
    }

    public void setSubmitCallback(PreferenceSubmitCallback callback) {
        this.submitCallback = callback;
    }

    public void setBookListCallback(BookListCallback callback) {
        this.bookListCallback = callback;
    }

    public void load() {
        final DataLoadCallback target = callback;
        Map<String, String> params = userParams();
        PluginRely.getUrlString(false, buildUrl(PATH_INFO, params), new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int event, Object data, Object... args) {
                if (target == null) {
                    return;
                }
                if (event == 5) {
                    JSONObject body = parseBody(data);
                    if (body != null) {
                        try {
                            target.onDataLoaded(JSON.parseObject(body.toString(), PreferenceInfo.class));
                            return;
                        } catch (Exception e) {
                            LOG.E(TAG, "bad preference info: " + e.getMessage());
                        }
                    }
                    target.onLoadFail();
                } else if (event == 0 || event == -1) {
                    target.onLoadFail();
                }
            }
        }, null);
    }

    /**
     * @param checked "1" when the tag is selected, "2" when not
     */
    public void fetchBooks(String name, String checked) {
        final BookListCallback target = bookListCallback;
        Map<String, String> params = userParams();
        params.put("name", name == null ? "" : name);
        params.put("checked", checked == null ? "" : checked);
        PluginRely.getUrlString(false, buildUrl(PATH_BOOKS, params), new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int event, Object data, Object... args) {
                if (target == null) {
                    return;
                }
                if (event == 5) {
                    JSONObject body = parseBody(data);
                    if (body != null && body.optJSONArray("books") != null) {
                        try {
                            target.onBooksLoaded(JSON.parseArray(body.optJSONArray("books").toString(), NewUserBookItem.class));
                            return;
                        } catch (Exception e) {
                            LOG.E(TAG, "bad preference books: " + e.getMessage());
                        }
                    }
                    target.onLoadFail();
                } else if (event == 0 || event == -1) {
                    target.onLoadFail();
                }
            }
        }, null);
    }

    public void submitBooks(List<NewUserBookItem> books) {
        final PreferenceSubmitCallback target = submitCallback;
        List<String> ids = new ArrayList<>();
        if (books != null) {
            for (NewUserBookItem book : books) {
                if (book != null && !TextUtils.isEmpty(book.bookId)) {
                    ids.add(book.bookId);
                }
            }
        }
        Map<String, String> params = userParams();
        params.put("bids", TextUtils.join(",", ids));
        PluginRely.addSignParam(params);
        PluginRely.IPluginHttpListener listener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int event, Object data, Object... args) {
                if (target == null) {
                    return;
                }
                if (event == 5) {
                    try {
                        JSONObject json = new JSONObject(String.valueOf(data));
                        if (json.optInt("code", -1) == 0) {
                            target.onResult(true);
                        } else {
                            target.onLoadFail(json.optString("msg"));
                        }
                    } catch (Exception e) {
                        target.onResult(false);
                    }
                } else if (event == 0 || event == -1) {
                    target.onLoadFail("网络异常，稍后重试");
                }
            }
        };
        try {
            PluginRely.postUrlString(false, URL.appendURLParam(URL.URL_BASE_PHP + PATH_SUBMIT), listener, null,
                    Util.getUrledParamStr(params, null));
        } catch (Exception e) {
            if (target != null) {
                target.onResult(false);
            }
        }
    }

    private static Map<String, String> userParams() {
        Map<String, String> params = new HashMap<>();
        params.put("usr", PluginRely.getUserName());
        return params;
    }

    private static String buildUrl(String path, Map<String, String> params) {
        PluginRely.addSignParam(params);
        return URL.appendURLParam(URL.URL_BASE_PHP + path + "?" + Util.getUrledParamStr(params));
    }

    private static JSONObject parseBody(Object data) {
        try {
            JSONObject json = new JSONObject(String.valueOf(data));
            return json.optInt("code", -1) == 0 ? json.optJSONObject("body") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
