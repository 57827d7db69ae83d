package com.torbedor.iReader.online.ui.booklist.add;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.vellelor.iReaderFree.databinding.BookListAdd2BookListDialogBookListHeaderBinding;
import com.vellelor.iReaderFree.databinding.BookListAdd2BookListDialogBookListItemViewBinding;
import com.vellelor.iReaderFree.databinding.BookListAddToBookListDialogBinding;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * The 加入书单 dialog (APP.showAdd2BookListDialog): the signed-in user's book lists
 * (URL_BOOKLIST_MINE); the list tapped gets the books (URL_BOOKLIST_ADD_BOOKS), and the
 * listener hears event 11 with its id.
 */
public class Add2BookListDialog {

    public static void show(final Activity activity, final boolean hasDel, final String bookListId, final String[] bookIds,
                            final IDefaultFooterListener listener) {
        PluginRely.getUrlString(false, URL.appendURLParam(URL.URL_BOOKLIST_MINE), new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int event, Object data, Object... extras) {
                if (event != 0 && event != 5) {
                    return;
                }
                final List<JSONObject> lists = event == 5 ? parseLists((String) data) : null;
                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (lists == null) {
                            APP.showToast("书单加载失败");
                        } else if (!activity.isFinishing()) {
                            showLists(activity, hasDel, bookListId, bookIds, lists, listener);
                        }
                    }
                });
            }
        }, null);
    }

    private static List<JSONObject> parseLists(String data) {
        try {
            JSONObject answer = new JSONObject(data);
            JSONArray array = answer.optInt("code", -1) == 0 ? answer.getJSONObject("body").optJSONArray("list") : null;
            if (array == null) {
                return null;
            }
            List<JSONObject> lists = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                lists.add(array.getJSONObject(i));
            }
            return lists;
        } catch (Exception e) {
            return null;
        }
    }

    private static void showLists(final Activity activity, boolean hasDel, final String bookListId, final String[] bookIds,
                                  final List<JSONObject> lists, final IDefaultFooterListener listener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        BookListAddToBookListDialogBinding binding = BookListAddToBookListDialogBinding.inflate(inflater);
        BookListAdd2BookListDialogBookListHeaderBinding header =
                BookListAdd2BookListDialogBookListHeaderBinding.inflate(inflater, binding.list, false);
        // books without an online id (local books) were left out of bookIds
        header.tips.setText(hasDel ? "本地书籍不能加入书单，已为你略过" : "选择要加入的书单");
        binding.list.addHeaderView(header.getRoot(), null, false);
        binding.list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return lists.size();
            }

            @Override
            public JSONObject getItem(int position) {
                return lists.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                BookListAdd2BookListDialogBookListItemViewBinding item = convertView == null
                        ? BookListAdd2BookListDialogBookListItemViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                        : BookListAdd2BookListDialogBookListItemViewBinding.bind(convertView);
                JSONObject list = getItem(position);
                item.title.setText(list.optString("name") + "（" + list.optInt("count") + "本）");
                // the list the books are shown from already holds them
                item.select.setText(list.optString("id").equals(bookListId) ? "已在书单" : "加入");
                return item.getRoot();
            }
        });
        final ZYDialog dialog = ZYDialog.newDialog(activity)
                .setGravity(Gravity.BOTTOM)
                .setWindowWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setRootView(binding.getRoot())
                .create();
        binding.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject list = (JSONObject) parent.getItemAtPosition(position);
                if (list != null && !list.optString("id").equals(bookListId)) {
                    dialog.dismiss();
                    addBooks(list.optString("id"), list.optString("name"), bookIds, listener);
                }
            }
        });
        dialog.show();
    }

    private static void addBooks(final String id, final String name, String[] bookIds, final IDefaultFooterListener listener) {
        PluginRely.IPluginHttpListener answer = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int event, Object data, Object... extras) {
                if (event != 0 && event != 5) {
                    return;
                }
                String message = "加入书单失败";
                boolean added = false;
                try {
                    JSONObject json = new JSONObject(String.valueOf(data));
                    added = event == 5 && json.optInt("code", -1) == 0;
                    message = added ? "已加入书单「" + name + "」" : json.optString("msg", message);
                } catch (Exception e) {
                    // not an answer: the failure message stays
                }
                final boolean done = added;
                final String toast = message;
                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        APP.showToast(toast);
                        if (done && listener != null) {
                            listener.onEvent(11, id);
                        }
                    }
                });
            }
        };
        try {
            PluginRely.postUrlString(false, URL.appendURLParam(URL.URL_BOOKLIST_ADD_BOOKS), answer, null,
                    "id=" + id + "&bookIds=" + TextUtils.join(",", bookIds));
        } catch (UnsupportedEncodingException e) {
            answer.onHttpEvent(0, null);
        }
    }
}
