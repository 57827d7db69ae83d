package com.torbedor.iReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The AI summary of a book as a list of cards; each card is a list of items (title, sub-title,
 * small sub-title or content text). Subclasses shape the views of each kind of item.
 */
public class BookSummaryAdapter extends RecyclerView.Adapter<BookSummaryAdapter.ViewHolder> {

    /** Position of a content text among the contents of its card. */
    public static final int CONTENT_FIRST = 0;
    public static final int CONTENT_MIDDLE = 1;
    public static final int CONTENT_LAST = 2;
    public static final int CONTENT_ONLY = 3;

    private final Context context;
    private final LayoutInflater inflater;
    private List<List<SummaryItem>> dataList;
    private int summaryType;

    public BookSummaryAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public List<List<SummaryItem>> getDataList() {
        return dataList;
    }

    public void setDataList(List<List<SummaryItem>> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public int getSummaryType() {
        return summaryType;
    }

    protected LinearLayout createItemLayout() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    protected View createTitleView(String title, LinearLayout itemView) {
        return text(title, 16);
    }

    protected View createSubTitleView(String subTitle, LinearLayout itemView) {
        return text(subTitle, 14);
    }

    protected View createSmallSubTitleView(String subTitle, LinearLayout itemView) {
        return text(subTitle, 12);
    }

    /**
     * @param type where the text stands among the card's contents (CONTENT_*)
     */
    protected View createContentView(String content, LinearLayout itemView, int type) {
        return text(content, 14);
    }

    private TextView text(String value, int sp) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setText(value);
        return view;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LinearLayout root = (LinearLayout) holder.itemView;
        root.removeAllViews();
        List<SummaryItem> card = dataList.get(position);
        LinearLayout itemLayout = createItemLayout();
        int contents = 0;
        for (SummaryItem item : card) {
            if (item.type == SummaryItem.TYPE_CONTENT) {
                contents++;
            }
        }
        int index = 0;
        for (SummaryItem item : card) {
            View view;
            switch (item.type) {
                case SummaryItem.TYPE_TITLE:
                    view = createTitleView(item.text, itemLayout);
                    break;
                case SummaryItem.TYPE_SUB_TITLE:
                    view = createSubTitleView(item.text, itemLayout);
                    break;
                case SummaryItem.TYPE_SMALL_SUB_TITLE:
                    view = createSmallSubTitleView(item.text, itemLayout);
                    break;
                default:
                    int type = contents == 1 ? CONTENT_ONLY : index == 0 ? CONTENT_FIRST
                            : index == contents - 1 ? CONTENT_LAST : CONTENT_MIDDLE;
                    view = createContentView(item.text, itemLayout, type);
                    index++;
                    break;
            }
            itemLayout.addView(view);
        }
        root.addView(itemLayout);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One line of a summary card.
     */
    public static class SummaryItem {

        public static final int TYPE_TITLE = 0;
        public static final int TYPE_SUB_TITLE = 1;
        public static final int TYPE_SMALL_SUB_TITLE = 2;
        public static final int TYPE_CONTENT = 3;

        public int type;
        public String text;

        public SummaryItem(int type, String text) {
            this.type = type;
            this.text = text;
        }
    }
}
