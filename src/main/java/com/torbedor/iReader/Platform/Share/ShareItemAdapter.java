package com.torbedor.iReader.Platform.Share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellelor.xingmei.R;

import java.util.List;

/**
 * Icon and label of each share target.
 */
public class ShareItemAdapter extends BaseAdapter {

    private final List<ShareItem> items;
    private final Context context;

    public ShareItemAdapter(List<ShareItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
        }
        ShareItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.share_item_icon)).setImageResource(item.icon);
        ((TextView) view.findViewById(R.id.share_item_name)).setText(item.name);
        return view;
    }
}
