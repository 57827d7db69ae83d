/*
 * Supplies text rows to AutoScrollView and makes the list appear endless. Once the item count
 * reaches maxCount, getCount reports Integer.MAX_VALUE and getView maps each position back into
 * the real list with position % size, so the rows repeat in order. Each row is inflated from a
 * layout resource and reused through a ViewHolder. It is given the configured text size, color and
 * vertical padding, with double padding at the first and last reported positions.
 */
package com.galtedor.adsdk.view.scroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtedor.adsdk.R;

import java.util.ArrayList;
import java.util.List;

public class TextScrollAdapter extends BaseAdapter {

    /**
     * clearItems and setItems change this list in place and then notify the adapter's observers.
     */
    public List<String> items;
    private LayoutInflater inflater;
    private Context context;
    private float textSize;
    private int padding;
    private int textColor;
    private int maxCount;

    public TextScrollAdapter(Context context, float textSize, int padding, int textColor, int maxCount) {
        super();
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        this.context = context;
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        this.maxCount = maxCount;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }


    public void setItems(List<String> list) {
        items.clear();
        // Copies the caller's elements, so later changes to the passed list do not reach the
        // adapter.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public int getItemSize() {
        return items.size();
    }


    @Override
    public int getCount() {
        // With maxCount 2, one item gives a count of 1, while two or more give Integer.MAX_VALUE,
        // which lets the list keep scrolling forward.
        return items.size() >= maxCount ? Integer.MAX_VALUE : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mh_auto_scroll_text_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.mh_auto_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setTextSize(textSize);
        holder.textView.setTextColor(textColor);
        //设置4边文字缩进
        int left = holder.textView.getPaddingLeft();
        int right = holder.textView.getPaddingRight();
        // The first row gets 2*padding on top and the last gets 2*padding at the bottom, matching
        // the extra 2*padding term in AutoScrollView.computeHeight. With the endless count, the
        // bottom extra applies only at position Integer.MAX_VALUE - 1.
        if (position == 0 && position == getCount() - 1) {
            holder.textView.setPadding(left, padding * 2, right, padding * 2);
        } else if (position == 0) {
            holder.textView.setPadding(left, padding * 2, right, padding);
        } else if (position == getCount() - 1) {
            holder.textView.setPadding(left, padding, right, padding * 2);
        } else {
            holder.textView.setPadding(left, padding, right, padding);
        }
        //每条数据对总数求余，实现无线轮询效果

        int size = items.size();
        // With 3 items, position 7 shows items.get(1). size is non-zero whenever a row is
        // requested, because getCount returns 0 for an empty list.
        String text = items.get(position % size);
        holder.textView.setText(text);
        return convertView;
    }

    class ViewHolder {
        public TextView textView;
    }
}
