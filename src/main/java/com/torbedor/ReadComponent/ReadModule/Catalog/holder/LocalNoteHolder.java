package com.torbedor.ReadComponent.ReadModule.Catalog.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.ReadComponent.ReadModule.Catalog.AdListener;
import com.torbedor.iReader.idea.bean.BookmarkItem;
import com.torbedor.iReader.idea.bean.HighlightItem;
import com.torbedor.iReader.idea.bean.IdeaItem;

/**
 * A row of the reader's own marks: the chapter title above the first mark of a chapter (when the
 * list is sorted by chapter), the marked text with the idea written on it, and a check box in
 * selection mode.
 */
public class LocalNoteHolder extends BaseHolder<IdeaItem> {

    private final TextView header;
    private final TextView summary;
    private final TextView remark;
    private final CheckBox checkBox;

    public LocalNoteHolder(Context context, AdListener callback) {
        super(new LinearLayout(context));
        LinearLayout root = (LinearLayout) itemView;
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header = new TextView(context);
        summary = new TextView(context);
        remark = new TextView(context);
        checkBox = new CheckBox(context);
        root.addView(header);
        root.addView(checkBox);
        root.addView(summary);
        root.addView(remark);
    }

    @Override
    public void bindData(final IdeaItem item, final int position) {
        HighlightItem mark = (HighlightItem) item;
        header.setVisibility(mark.showHeader && mark.sortByChap ? View.VISIBLE : View.GONE);
        header.setText(mark instanceof BookmarkItem ? ((BookmarkItem) mark).chapterName : null);
        summary.setText(mark.summary);
        remark.setText(mark.remark);
        checkBox.setVisibility(mark.showCheckBox ? View.VISIBLE : View.GONE);
        checkBox.setChecked(mark.isItemChecked);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null) {
                    itemActionListener.onItemClick(item, position);
                }
            }
        });
    }
}
