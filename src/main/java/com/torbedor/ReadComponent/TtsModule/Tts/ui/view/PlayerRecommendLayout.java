package com.torbedor.ReadComponent.TtsModule.Tts.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.ReadComponent.TtsModule.Tts.bean.TTSPlayPage;

/**
 * A recommendation row of the listening page: its title and one line per book (name and author).
 */
public class PlayerRecommendLayout extends LinearLayout {

    public interface RecommendItemClickListener {
        void onItemClick(int position, TTSPlayPage.RecommendItemBean item);
    }

    private RecommendItemClickListener listener;

    public PlayerRecommendLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(0, 24, 0, 24);
    }

    public void setData(TTSPlayPage.RecommendBean bean) {
        removeAllViews();
        TextView title = new TextView(getContext());
        title.setText(bean.title);
        addView(title);
        if (bean.books == null) {
            return;
        }
        for (int i = 0; i < bean.books.size(); i++) {
            final int position = i;
            final TTSPlayPage.RecommendItemBean item = bean.books.get(i);
            TextView book = new TextView(getContext());
            book.setPadding(0, 12, 0, 12);
            book.setText(item.author == null || item.author.isEmpty() ? item.name : item.name + " · " + item.author);
            book.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, item);
                    }
                }
            });
            addView(book);
        }
    }

    public void setOnItemClickListener(RecommendItemClickListener listener) {
        this.listener = listener;
    }
}
