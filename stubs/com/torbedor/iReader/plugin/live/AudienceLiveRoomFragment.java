/*
 * Stand-in for the live plugin's room page ("plugin://pluginwebdiff_live/AudienceLiveRoomFragment",
 * see LiveConnImpl), which the live link (LiveUtil.LIVE_SHARE_URL) opens: a plain page that shows
 * what it was asked for: its name, the room, the anchor and where the link came from (LiveConn.FROM).
 * No stream.
 */
package com.torbedor.iReader.plugin.live;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.modules.live.LiveConn;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

public class AudienceLiveRoomFragment extends BaseFragment {

    /** The arguments shown, in this order. */
    private static final String[] SHOWN = {LiveConn.LIVE_QUERY_KEY_ROOMID, LiveConn.LIVE_QUERY_KEY_ANCHORN_NUM, LiveConn.FROM};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView page = new TextView(inflater.getContext());
        page.setText(getClass().getSimpleName());
        root.addView(page);
        for (String key : SHOWN) {
            String value = args.getString(key);
            if (value != null && !value.isEmpty()) {
                TextView line = new TextView(inflater.getContext());
                line.setTextColor(Color.BLACK);
                line.setText(key + ": " + value);
                root.addView(line);
            }
        }
        return root;
    }
}
