/*
 * Turns a BaseAdapter into a fixed row of child views without recycling, and spreads them across
 * the width when they do not fill it. setAdapter rebuilds all children on each call and reports
 * clicks by position through the listener field. onLayout then repositions the children after the
 * normal layout pass.
 */
package com.torbedor.iReader.Platform.Share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class AdapterLinearLayout extends LinearLayout {

    private UIShare.OnItemClickListener itemClickListener;

    public AdapterLinearLayout(Context context) {
        super(context);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //设置标签
    public void setAdapter(BaseAdapter adapter) {
        //每次调用清空数据
        this.removeAllViews();
        //没数据就不加载
        if (adapter == null) {
            return;
        }
        //遍历视图并添加到容器中
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Views are always created fresh, with no convertView or parent, so each call inflates
            // count new views.
            View v = adapter.getView(i, null, null);
            final int position = i;
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so it can be set before or after
                    // setAdapter.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
            this.addView(v, i);
        }
    }

    public void setItemClickListener(UIShare.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r,
                            int b) {
        super.onLayout(changed, l, t, r, b);
        //无子view时不做调整
        if (getChildCount() <= 0) {
            return;
        }
        View view = getChildAt(getChildCount() - 1);
        View parent = (View) getParent();
        //如果父view存在且最后一个子view没有填满父view，则将子view在宽度内均匀分布
        boolean isUpdate = parent != null && view.getRight() < parent.getMeasuredWidth() - getPaddingRight();
        if (isUpdate) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                //计算缝隙
                int residueWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - child.getMeasuredWidth() * 2 - (getChildCount() - 2) * child.getMeasuredWidth();
                int margin = getChildCount() > 1 ? residueWidth / (getChildCount() - 1) : 0;
                // The last child is pinned flush to the right padding. A single child therefore
                // moves to the right edge.
                int left = i == getChildCount() - 1 ? getMeasuredWidth() - getPaddingRight() - child.getMeasuredWidth() : getPaddingLeft() + i * (margin + child.getMeasuredWidth());
                child.layout(left, child.getTop(), left + child.getMeasuredWidth(), child.getBottom());
            }
        }

    }
}
