package com.torbedor.iReader.ui.view.widget.titlebar;

import android.content.Context;
import android.view.View;

/**
 * An entry on the right side of a {@link TitleBar}. A subclass builds the entry's view; the title
 * bar adds it and routes its clicks to the menu click listener.
 */
public abstract class Menu {

    public interface OnMenuClickListener {
        void onMenuClick(View view);
    }

    protected int mPadding;
    protected OnMenuClickListener mOnMenuClickListener;

    protected abstract View onCreateView(Context context);

    View createView(Context context) {
        View view = onCreateView(context);
        view.setPadding(mPadding, 0, mPadding, 0);
        if (mOnMenuClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnMenuClickListener.onMenuClick(v);
                }
            });
        }
        return view;
    }
}
