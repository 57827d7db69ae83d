package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.bean.BookOutLineResBean;
import com.torbedor.iReader.ui.adapter.AIBookOutLineAdapter;

/**
 * The list of a book's outline (the flattened rows BookOutLineResBean.build made).
 */
public class AIBookOutLineView extends RecyclerView {

    private final AIBookOutLineAdapter adapter = new AIBookOutLineAdapter();

    public AIBookOutLineView(Context context) {
        this(context, null);
    }

    public AIBookOutLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setData(BookOutLineResBean bean) {
        adapter.setData(bean == null ? null : bean.outLineBeans);
    }

    public BookOutLineResBean.BaseOutLineBean getItem(int position) {
        return adapter.getItem(position);
    }

    public void setOnItemClickListener(AIBookOutLineAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }
}
