/*
 * Gathers the static helpers behind the new-user preference flow. Several helpers wrap the shared
 * PreferenceDataManager by setting a callback first and then starting the request, so the result
 * arrives in that callback. Others make their own HTTP calls to check or report a user's
 * preferences, build the tag list shown to the user, open book pages, add chosen books to the
 * shelf, and place users into one of three groups by hashing their user name. sendRefreshBroadcast
 * sends, after a delay, the local broadcast that NewUserPreferenceView listens for to reload.
 */
package com.torbedor.iReader.ui.view.newuserundertake;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.dync.DynPluginLauncher;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.newuserundertake.widget.PreferenceItemsView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import preferencedata.PreferenceDataManager;

import preferencemodel.NewUserBookItem;
import preferencemodel.PreferenceInfo;
import preferencemodel.TagItem;

public class NewUserUndertakeUtil {
    private static final String TAG = "NewUserUndertakeUtil";
    public static final String KEY_READ_PREFERENCE_VIEW_ID = "read_preference_set_view_id";
    public static final String KEY_REFRESH_PREFER = "SP_KEY_NEW_USER_PREFER_REFRESH";
    public static final String KEY_REFRESH_BOOKSTORE_CHANNEL = "isRefreshBookStoreFeatureChannel";

    /**
     * Requires the view to be non-null, VISIBLE, shown, and to have an on-screen rect; otherwise
     * the result is false. Direction 1 checks height and direction 0 checks width; any other value
     * returns false. For example, with a measured height of 200, a visible height of 101 passes
     * and 100 fails.
     */
    public static boolean isViewVisible(View childAt, int direction) {
        if (childAt != null && childAt.getVisibility() == View.VISIBLE && childAt.isShown()) {
            if (childAt.getGlobalVisibleRect(new Rect())) {
                Rect rect = new Rect();
                childAt.getGlobalVisibleRect(rect);
                if (direction == 1) {
                    return rect.height() > childAt.getMeasuredHeight() / 2;
                } else if (direction == 0) {
                    return rect.width() > childAt.getMeasuredWidth() / 2;
                }
            }
        }
        return false;
    }

    /** 更新用户分组 */
    public static void updateCheckGroup() {
        if (!TextUtils.isEmpty(PluginRely.getUserName())) {
            Integer seed = 94157649;
            // The hash is deterministic, so the same user name and seed always give the same
            // group.
            int index = StringHashUtil.bucketIndex(PluginRely.getUserName(), seed);
            if (index >= 0 && index <= 333) {
                PluginRely.setSPString("new_user_preference_check_group", "0");
            } else if (index >= 334 && index <= 666) {
                PluginRely.setSPString("new_user_preference_check_group", "1");
            } else if (index >= 667 && index <= 999) {
                PluginRely.setSPString("new_user_preference_check_group", "2");
            } else {
                // 默认分组
                PluginRely.setSPString("new_user_preference_check_group", "0");
            }
        }
    }

    /**
     * The callback is set on the shared manager before load starts, so it is in place when the
     * result comes back.
     */
    public static void loadPreferences(PreferenceDataManager.DataLoadCallback callback) {
        PreferenceDataManager.getInstance().setCallback(callback);
        PreferenceDataManager.getInstance().load();
    }

    /** 已选标签数 */
    public static int countChecked(List<TagItem> items) {
        int count = 0;
        if (items == null || items.size() <= 0) return count;
        for (TagItem item : items) {
            if (item.checked) count++;
        }
        return count;
    }

    /** 生成标签 */
    public static List<TagItem> buildItems(PreferenceInfo info, List<TagItem> pendingItems) {
        List<TagItem> items = new ArrayList<>();
        pendingItems.clear();
        if (info == null) return items;

        // The first entry is a fixed "hot" item with value "-1"; it starts checked only when
        // nothing is selected.
        TagItem hotItem = new TagItem();
        hotItem.name = "热门好书";
        hotItem.value = "-1";
        Map<String, String> selected = info.selectedMap;
        if (selected == null || selected.size() == 0) {
            hotItem.checked = true;
        }
        items.add(hotItem);
        pendingItems.add(hotItem);

        Map<String, String> items1 = info.tagMap;
        if (items1 != null && items1.size() > 0) {
            for (Map.Entry<String, String> entry : items1.entrySet()) {
                String value = entry.getValue();
                String key = entry.getKey();
                TagItem item = new TagItem();
                item.name = key;
                item.value = value;
                if (selected != null && selected.size() > 0) {
                    // selectedMap is keyed by tag value and holds the tag name. For example, a tag
                    // named "A" with value "12" is checked when selected maps "12" to "A".
                    item.checked = !TextUtils.isEmpty(selected.get(value)) && selected.get(value).equals(key);
                }
                items.add(item);
                pendingItems.add(item);
            }
        }
        // Categories are added after tags, built by the same value-to-name match. Within each map,
        // entries come in that map's own iteration order.
        Map<String, String> items2 = info.categoryMap;
        if (items2 != null && items2.size() > 0) {
            for (Map.Entry<String, String> entry : info.categoryMap.entrySet()) {
                String value = entry.getValue();
                String key = entry.getKey();
                TagItem item = new TagItem();
                item.name = key;
                item.value = value;
                if (selected != null && selected.size() > 0) {
                    item.checked = !TextUtils.isEmpty(selected.get(value)) && selected.get(value).equals(key);
                }
                items.add(item);
                pendingItems.add(item);
            }
        }

        return items;
    }

    public static void checkPreferenceSet(PreferenceSetCallback callback) {
        PluginRely.IPluginHttpListener httpListener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int i, Object o, Object... objects) {
                // Events -1 and 0 report false and event 5 carries the response body; any other
                // event code leaves the callback uncalled.
                switch (i) {
                    case -1:
                    case 0:
                        if (callback != null) {
                            callback.onResult(false);
                        }
                        break;
                    case 5:
                        String data = (String) o;
                        try {
                            JSONObject root = new JSONObject(data);
                            // A missing code defaults to -1, so only an explicit code of 0 lets
                            // the "body" boolean through.
                            int code = root.optInt("code", -1);
                            if (code == 0) {
                                boolean isSet = root.optBoolean("body");
                                if (callback != null) {
                                    // The callback runs on the same thread as the HTTP listener,
                                    // with no post to the UI thread, unlike reportSelected.
                                    callback.onResult(isSet);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onResult(false);
                                }
                            }
                        } catch (JSONException e) {
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        }
                        break;
                }
            }
        };
        String url = URL.URL_UPDATA_USER_PREFERENCE_ISSET + "?" + "usr=" + Account.getInstance().getUserName() + "&" + "zyeid=" + Account.getInstance().getZyeid() + "&" + "zysid=" + Account.getInstance().getZysid();
        PluginRely.getUrlString(false, PluginRely.appendURLParam(url), httpListener, null);
    }

    public interface PreferenceSetCallback {
        void onResult(boolean success);
    }

    public static boolean isBookStoreTab(String tabId) {
        // True only for the four fixed tab ids compared here; null or empty ids return false.
        return !TextUtils.isEmpty(tabId) && (tabId.equals("书城") || tabId.equals("书架") || tabId.equals("首页") || tabId.equals("我的"));
    }

    public static boolean shouldOpenPage() {
        // Defaults to true when the preference has never been written.
        return PluginRely.getSPBoolean("shouldOpenNewUserPreferencePage", true);
    }

    public static void openBookPage(String bookId, BaseFragment hostFragment) {
        openBookPageInternal(bookId, hostFragment, false);
    }

    public static void login() {
        PluginRely.login(APP.getCurrActivity());
    }

    /**
     * As with loadPreferences, the submit callback is set before submitBooks so the result reaches
     * it.
     */
    public static void loadBooksWithCallback(List<NewUserBookItem> books, PreferenceDataManager.PreferenceSubmitCallback callback) {
        PreferenceDataManager.getInstance().setSubmitCallback(callback);
        PreferenceDataManager.getInstance().submitBooks(books);
    }

    public static void fetchByTag(String name, String checked, PreferenceDataManager.BookListCallback callback) {
        PreferenceDataManager.getInstance().setBookListCallback(callback);
        PreferenceDataManager.getInstance().fetchBooks(name, checked);
    }

    public static void openBookPageInternal(String bookId, BaseFragment hostFragment, boolean isPlugin) {
        // An empty id returns at once. The id is appended directly after the fixed "17B" key
        // prefix in the URL.
        if (TextUtils.isEmpty(bookId)) return;
        String baseUrl = URL.URL_BASE_PHP + "/zybook3/u/p/book.php?key=17B" + bookId;
        // The host fragment's activity is preferred; if there is none, the app's current activity
        // opens the page through the plugin launcher, and with neither nothing opens.
        if (hostFragment != null && hostFragment.getActivity() != null) {
            PluginRely.startActivityOrFragmentForResult(hostFragment.getActivity(), PluginRely.appendURLParam(baseUrl), null, -1, isPlugin);
        } else if (APP.getCurrActivity() != null) {
            DynPluginLauncher.open(true, APP.getCurrActivity(), PluginRely.appendURLParam(baseUrl), null, -1, isPlugin);
        }
    }

    public interface PreferenceReportCallback {
        void success();

        void fail();
    }

    public static void reportSelected(String ids, PreferenceReportCallback callback) {
        LOG.D("TAG_preferences", "reportSelected: selectedIds: " + ids);
        // An empty id string or a missing user name fails at once, but only when a callback was
        // given.
        if (TextUtils.isEmpty(ids) && callback != null) {
            callback.fail();
            return;
        }
        LOG.D("TAG_preferences", "reportSelected: userName: " + Account.getInstance().getUserName());
        if (TextUtils.isEmpty(Account.getInstance().getUserName()) && callback != null) {
            callback.fail();
            return;
        }
        final String URL_LOCAL = URL.appendURLParam(URL.URL_UPDATA_USER_PREFERENCE_SELECTED);
        PluginRely.IPluginHttpListener httpListener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int i, Object data, Object... objects) {
                switch (i) {
                    case -1:
                    case 0:
                        // Every outcome is posted to the UI thread before the callback runs.
                        PluginRely.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) callback.fail();
                            }
                        });
                        break;
                    case 5:
                        LOG.I("TAG_preferences", "reportSelected  onHttpEvent: data: " + data);
                        String dataStr = (String) data;
                        try {
                            JSONObject obj = new JSONObject(dataStr);
                            int code = obj.optInt("code", -1);
                            if (code == 0) {
                                PluginRely.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the "entrance_3" flag is cleared before
                                        // success is called, so the callback already sees the flag
                                        // as false.
                                        PluginRely.setSPBoolean("new_user_preference_show_entrance_3", false);
                                        if (callback != null) callback.success();
                                    }
                                });
                            } else {
                                PluginRely.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) callback.fail();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) callback.fail();
                                }
                            });
                        }
                        break;
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("usr", PluginRely.getUserName());
        params.put("ids", ids);
        // The sign parameter is added to the map before it is serialized, so both the query string
        // and the POST body include it.
        PluginRely.addSignParam(params);
        String requestUrl = URL_LOCAL + Util.getUrledParamStr(params, "");
        LOG.E("TAG_preferences", "reportSelected: requestUrl: " + requestUrl + " -- params: " + Util.getUrledParamStr(params, null));
        try {
            PluginRely.postUrlString(false, requestUrl, httpListener, null, Util.getUrledParamStr(params, null));
        } catch (UnsupportedEncodingException e) {
            // The checked encoding exception is rethrown unchecked, so callers get no fail
            // callback for it.
            throw new RuntimeException(e);
        }
    }

    public static void addBooksToShelf(List<NewUserBookItem> books, NewUserPreferenceView view) {
        // A user who is not logged in is sent to login and nothing is submitted.
        if (PluginRely.isLoginSuccess()) {
            loadBooksWithCallback(books, new PreferenceDataManager.PreferenceSubmitCallback() {
                @Override
                public void onResult(boolean success) {
                    PluginRely.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (books != null && books.size() > 0 && success) {
                                for (NewUserBookItem item : books) {
                                    // Only books with a positive numeric id go onto the shelf, and
                                    // only after the server reports success.
                                    int bookId = Integer.parseInt(item.bookId);
                                    if (bookId > 0) {
                                        PluginRely.addToBookShelf(bookId, item.bookName, item.author, true);
                                    }
                                }
                            }
                            // The view is dismissed after both success and failure, so the flow
                            // always ends once the submit returns.
                            if (view != null) view.dismiss();
                        }
                    });
                }

                @Override
                public void onLoadFail(String message) {
                    PluginRely.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(message)) {
                                LOG.E("NewUserPreferenceView", message);
                                PluginRely.showToast(message);
                            }
                            if (view != null) view.dismiss();
                        }
                    });
                }
            });
        } else {
            login();
        }
    }

    public static void loadItemBooks(TagItem tag, PreferenceItemsView view) {
        // A checked tag requests list type "1" and an unchecked tag requests "2".
        fetchByTag(tag.name, tag.checked ? "1" : "2", new PreferenceDataManager.BookListCallback() {
            @Override
            public void onBooksLoaded(List<NewUserBookItem> books) {
                // An empty result or a failure leaves the view's current items unchanged.
                if (books != null && books.size() > 0) {
                    if (view != null) {
                        view.setItems(books);
                    }
                }
            }

            @Override
            public void onLoadFail() {

            }
        });
    }

    public static void sendRefreshBroadcast() {
        // The broadcast is sent 500 ms later through the application's handler, and
        // NewUserPreferenceView's receiver answers it by calling loadData.
        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent refreshIntent = new Intent("refresh_new_user_prefer_info");
                LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(refreshIntent);
            }
        }, 500);
    }

    public static int groupCount;
}
