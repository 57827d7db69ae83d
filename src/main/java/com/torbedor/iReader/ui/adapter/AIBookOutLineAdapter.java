package com.torbedor.iReader.ui.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.bean.BookOutLineResBean;
import com.vellelor.xingmei.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a book's outline: a chapter's own row (bold title) followed by its outline points (title
 * and summary). Rows the user may read carry "阅读" and "下载" buttons.
 */
public class AIBookOutLineAdapter extends RecyclerView.Adapter<AIBookOutLineAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onDownloadClick(int position);

        void onReadClick(int position);
    }

    private final List<BookOutLineResBean.BaseOutLineBean> items = new ArrayList<>();
    private OnItemClickListener listener;

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView summaryView;
        final TextView readView;
        final TextView downloadView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_outline_title);
            summaryView = itemView.findViewById(R.id.tv_outline_summary);
            readView = itemView.findViewById(R.id.tv_outline_read);
            downloadView = itemView.findViewById(R.id.tv_outline_download);
        }
    }

    public void setData(List<BookOutLineResBean.BaseOutLineBean> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public BookOutLineResBean.BaseOutLineBean getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_book_out_line, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BookOutLineResBean.BaseOutLineBean bean = items.get(position);
        holder.titleView.setText(bean.title);
        if (bean instanceof BookOutLineResBean.ChapterOutlineBean) {
            holder.titleView.setTypeface(Typeface.DEFAULT);
            holder.summaryView.setVisibility(View.VISIBLE);
            holder.summaryView.setText(((BookOutLineResBean.ChapterOutlineBean) bean).summary);
        } else {
            holder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            holder.summaryView.setVisibility(View.GONE);
        }
        int buttons = bean.isPermission ? View.VISIBLE : View.GONE;
        holder.readView.setVisibility(buttons);
        holder.downloadView.setVisibility(buttons);
        final int index = position;
        holder.readView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReadClick(index);
                }
            }
        });
        holder.downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDownloadClick(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
