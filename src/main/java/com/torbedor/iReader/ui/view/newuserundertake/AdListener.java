package com.torbedor.iReader.ui.view.newuserundertake;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

import preferencedata.PreferenceDataManager;
import preferencemodel.NewUserBookItem;
import preferencemodel.PreferenceInfo;
import preferencemodel.TagItem;
import ui.newuser.TagPlanetAdapter;

/**
 * Page 0 of the new-user overlay: the reader picks interest tags; each pick fetches the tag's books
 * for the next page. "跳过" closes the overlay (hidden while it must stay), "下一步" goes on.
 */
@SuppressLint("ViewConstructor")
public class AdListener extends LinearLayout {

    private final NewUserPreferenceBaseView host;
    private final LinearLayout tagRow;
    private final TextView skip;
    private final List<TagItem> pendingItems = new ArrayList<>();
    private List<TagItem> tags = new ArrayList<>();
    private boolean keepVisible;

    public AdListener(Context context, NewUserPreferenceBaseView host) {
        super(context);
        this.host = host;
        setOrientation(VERTICAL);
        int pad = Util.dipToPixel2(16);
        setPadding(pad, pad * 3, pad, pad);

        TextView title = AdListener.buildText(context, "选择你的阅读偏好", 20);
        addView(title);

        HorizontalScrollView tagScroll = new HorizontalScrollView(context);
        tagRow = new LinearLayout(context);
        tagRow.setOrientation(HORIZONTAL);
        tagScroll.addView(tagRow);
        LayoutParams tagLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tagLp.topMargin = pad;
        addView(tagScroll, tagLp);
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        skip = AdListener.buildText(context, "跳过", 16);
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdListener.this.host.dismiss();
            }
        });
        TextView next = AdListener.buildText(context, "下一步", 16);
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdListener.this.host.showSelectPage();
            }
        });
        buttons.addView(skip);
        buttons.addView(next);
        addView(buttons);
    }

    /**
     * showing: the overlay is already up; keepVisible: it may not be skipped.
     */
    public void setFlags(boolean showing, boolean keepVisible) {
        this.keepVisible = keepVisible;
        skip.setVisibility(keepVisible ? GONE : VISIBLE);
    }

    public void setData(PreferenceInfo info) {
        tags = NewUserUndertakeUtil.buildItems(info, pendingItems);
        refresh();
        for (TagItem tag : tags) {
            if (tag.checked) {
                loadBooks(tag);
                break;
            }
        }
    }

    /**
     * Draws the tags again in their picked state.
     */
    public void refresh() {
        tagRow.removeAllViews();
        TagPlanetAdapter<TagItem> adapter = new TagPlanetAdapter<>(tags);
        for (int i = 0; i < adapter.getCount(); i++) {
            final TagItem tag = tags.get(i);
            final TextView tagView = (TextView) adapter.getView(getContext(), i, tagRow);
            tagView.setTextColor(tag.checked ? Color.rgb(255, 170, 60) : Color.WHITE);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tag.checked = !tag.checked;
                    refresh();
                    loadBooks(tag);
                }
            });
            tagRow.addView(tagView);
        }
    }

    private void loadBooks(TagItem tag) {
        NewUserUndertakeUtil.fetchByTag(tag.name, tag.checked ? "1" : "2", new PreferenceDataManager.BookListCallback() {
            @Override
            public void onBooksLoaded(final List<NewUserBookItem> books) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        host.setPendingBooks(books);
                    }
                });
            }

            @Override
            public void onLoadFail() {
            }
        });
    }

    /** a white label of the overlay */
    static TextView buildText(Context context, String text, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        int pad = Util.dipToPixel2(16);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        return view;
    }
}
