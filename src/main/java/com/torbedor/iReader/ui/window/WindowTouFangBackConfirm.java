package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.ui.fetcher.Model.TouFangBackConfirmBean;
import com.vellelor.iReader.ui.activity.toufang.TouFangManager;
import com.vellelor.xingmei.R;

import java.util.List;

/**
 * The "don't leave yet" window of the reader for a promoted book: what the server offers to keep
 * the reader (a chapter worth reading, recommended books or the reading task), an exit button, a
 * close button, and the offer's button.
 */
public class WindowTouFangBackConfirm extends AbsWindow {

    private final TouFangBackConfirmBean.BodyBean body;
    private OnBottomBtnClickListener bottomBtnClickListener;
    private OnBookClickListener bookClickListener;
    private TouFangManager.ViewType viewType;

    public WindowTouFangBackConfirm(Context context, TouFangBackConfirmBean.BodyBean body) {
        super(context);
        this.body = body;
    }

    /** The kind of offer the server's answer holds, in this order: chapter, books, reading task; null when none. */
    public static TouFangManager.ViewType viewTypeOf(TouFangBackConfirmBean.BodyBean body) {
        if (body == null) {
            return null;
        }
        if (body.chapter_list != null && !body.chapter_list.isEmpty()) {
            return TouFangManager.ViewType.VIEW_TYPE_CHAP_PREVIEW;
        }
        if (body.recommend_book != null && body.recommend_book.books != null && !body.recommend_book.books.isEmpty()) {
            return TouFangManager.ViewType.VIEW_TYPE_RECOMMEND_BOOKS;
        }
        if (body.read_task != null) {
            return TouFangManager.ViewType.VIEW_TYPE_READ_TASK;
        }
        return null;
    }

    @Override
    public void build(int style) {
        super.build(style);
        viewType = viewTypeOf(body);
        View background = new View(getContext());
        background.setBackgroundColor(0x80000000);
        background.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addRoot(background);

        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panel.setLayoutParams(params);
        addRoot(panel);

        panel.addView(button(R.string.toufang_back_close, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomBtnClickListener != null) {
                    bottomBtnClickListener.onExitClick(false);
                }
            }
        }));
        int rightText;
        final int position;
        if (viewType == TouFangManager.ViewType.VIEW_TYPE_CHAP_PREVIEW) {
            TouFangBackConfirmBean.BodyBean.ChapterPreviewBean chapter = body.chapter_list.get(0);
            panel.addView(text(chapter.target_chapter_title));
            panel.addView(text(chapter.recommend_content));
            rightText = R.string.toufang_back_go_look;
            position = chapter.target_chapter;
        } else if (viewType == TouFangManager.ViewType.VIEW_TYPE_RECOMMEND_BOOKS) {
            for (final TouFangBackConfirmBean.BodyBean.RecommendBookBean.RecommendBookItemBean book : body.recommend_book.books) {
                TextView name = text(book.name);
                name.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                        if (bookClickListener != null) {
                            bookClickListener.onBookClick(book);
                        }
                    }
                });
                panel.addView(name);
            }
            rightText = R.string.toufang_back_change;
            position = 0;
        } else {
            rightText = R.string.toufang_back_keep_reading;
            position = 0;
        }
        panel.addView(button(R.string.toufang_back_exit, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomBtnClickListener != null) {
                    bottomBtnClickListener.onExitClick(true);
                }
            }
        }));
        panel.addView(button(rightText, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomBtnClickListener != null) {
                    List<TouFangBackConfirmBean.BodyBean.RecommendBookBean.RecommendBookItemBean> books =
                            body.recommend_book == null ? null : body.recommend_book.books;
                    bottomBtnClickListener.onRightButtonClick(viewType, position, books);
                }
            }
        }));
    }

    private TextView text(String content) {
        TextView view = new TextView(getContext());
        view.setText(content);
        return view;
    }

    private TextView button(int textId, OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(textId);
        view.setOnClickListener(listener);
        return view;
    }

    public void setOnBottomBtnClickListener(OnBottomBtnClickListener listener) {
        bottomBtnClickListener = listener;
    }

    /** Told of a tap on a recommended book (the window closes). */
    public void setOnBookClickListener(OnBookClickListener listener) {
        bookClickListener = listener;
    }

    public interface OnBookClickListener {
        void onBookClick(TouFangBackConfirmBean.BodyBean.RecommendBookBean.RecommendBookItemBean book);
    }

    public interface OnBottomBtnClickListener {

        /** isSave: the exit button (leave the reader); false: the window's close button. */
        void onExitClick(boolean isSave);

        /**
         * The offer's button.
         *
         * @param position the one-based chapter offered (VIEW_TYPE_CHAP_PREVIEW)
         */
        void onRightButtonClick(TouFangManager.ViewType bookViewType, int position,
                                List<TouFangBackConfirmBean.BodyBean.RecommendBookBean.RecommendBookItemBean> recommendBook);
    }
}
