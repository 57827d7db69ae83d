/*
 * Stand-in for the book-detail plugin ("pluginwebdiff_bookdetail"), a separate package that is not
 * in this tree; DynPluginLauncher opens its page "plugin://pluginwebdiff_bookdetail/BookDetailFragment"
 * (the book's id as "bookid" or "bid") as the plugin shipped with the app. The page asks the server
 * for the book's detail and shows one button for each of the detail's buttons (buttonInfo, labelled
 * by "name"), whose tap runs the button's command ("cmd"), on a white page of its own.
 */
package com.torbedor.iReader.plugin.bookdetail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.utils.ReadUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookDetailFragment extends BaseFragment {

    private LinearLayout page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.WHITE);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String bookId = args.getString("bookid", args.getString("bid", ""));
        PluginRely.getUrlString(false, ReadUtils.getActionUrl(ReadUtils.ACTION_BOOK_DETAIL, bookId), new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int event, Object data, Object... params) {
                if (event != 5) {
                    return;
                }
                JSONObject body = null;
                try {
                    body = new JSONObject(String.valueOf(data)).optJSONObject("body");
                } catch (Exception e) {
                    // not the detail: nothing to show
                }
                JSONArray buttons = body == null ? null : body.optJSONArray("buttonInfo");
                if (buttons != null) {
                    APP.runOnMainThread(() -> showButtons(buttons));
                }
            }
        }, null);
        return page;
    }

    private void showButtons(JSONArray buttons) {
        for (int i = 0; i < buttons.length(); i++) {
            JSONObject button = buttons.optJSONObject(i);
            if (button == null) {
                continue;
            }
            TextView view = new TextView(getActivity());
            view.setText(button.optString("name"));
            String cmd = button.optString("cmd");
            view.setOnClickListener(v -> PluginRely.invokeJavascriptActionDoCommend(cmd));
            page.addView(view);
        }
    }
}
