package com.torbedor.iReader.ui.view.newuserundertake;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.newuserundertake.widget.PreferenceItemsView;

import java.util.ArrayList;
import java.util.List;

import preferencemodel.PreferenceInfo;
import preferencemodel.TagItem;

/**
 * One-page new-user preference overlay: the reader picks tags, sees the books for the tag last
 * picked and can add them to the shelf, or skip. Either way the view dismisses itself and the hide
 * listener runs when it leaves the window.
 */
@SuppressLint("ViewConstructor")
public class NewUserPreferView3 extends NewUserPreferenceView {
    private LinearLayout tagRow;
    private PreferenceItemsView itemsView;
    private final List<TagItem> pendingItems = new ArrayList<>();

    public NewUserPreferView3(BaseFragment hostFragment, @NonNull Context context) {
        super(context, hostFragment, false, false);
        initView(context);
    }

    private void initView(Context context) {
        int pad = Util.dipToPixel2(16);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad * 3, pad, pad);

        TextView title = new TextView(context);
        title.setText("选择你的阅读偏好");
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        content.addView(title);

        HorizontalScrollView tagScroll = new HorizontalScrollView(context);
        tagRow = new LinearLayout(context);
        tagRow.setOrientation(LinearLayout.HORIZONTAL);
        tagScroll.addView(tagRow);
        LinearLayout.LayoutParams tagLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLp.topMargin = pad;
        content.addView(tagScroll, tagLp);

        ScrollView booksScroll = new ScrollView(context);
        itemsView = new PreferenceItemsView(context);
        booksScroll.addView(itemsView);
        content.addView(booksScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        TextView skip = buildButton(context, "跳过");
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView add = buildButton(context, "加入书架");
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsView.getItems().isEmpty()) {
                    dismiss();
                } else {
                    NewUserUndertakeUtil.addBooksToShelf(new ArrayList<>(itemsView.getItems()), NewUserPreferView3.this);
                }
            }
        });
        buttons.addView(skip);
        buttons.addView(add);
        content.addView(buttons);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Shown by the base class when loading fails; a tap retries.
        emptyLayout = new LinearLayout(context);
        emptyLayout.setVisibility(INVISIBLE);
        emptyText = new TextView(context);
        emptyText.setTextColor(Color.WHITE);
        emptyText.setText("暂无数据，点击刷新");
        emptyLayout.addView(emptyText);
        LayoutParams emptyLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        emptyLp.addRule(CENTER_IN_PARENT);
        addView(emptyLayout, emptyLp);
    }

    private TextView buildButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = Util.dipToPixel2(16);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        return button;
    }

    public void setOnHideListener(OnUIShareListener listener) {
        setDetachListener(listener);
    }

    @Override
    public void onDataLoaded(PreferenceInfo info) {
        if (tagRow == null) {
            return;
        }
        tagRow.removeAllViews();
        List<TagItem> tags = NewUserUndertakeUtil.buildItems(info, pendingItems);
        TagItem firstChecked = null;
        for (final TagItem tag : tags) {
            final TextView tagView = buildButton(getContext(), tag.name);
            styleTag(tagView, tag.checked);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tag.checked = !tag.checked;
                    styleTag(tagView, tag.checked);
                    NewUserUndertakeUtil.loadItemBooks(tag, itemsView);
                }
            });
            tagRow.addView(tagView);
            if (firstChecked == null && tag.checked) {
                firstChecked = tag;
            }
        }
        if (firstChecked != null) {
            NewUserUndertakeUtil.loadItemBooks(firstChecked, itemsView);
        }
    }

    private static void styleTag(TextView view, boolean checked) {
        view.setTextColor(checked ? Color.rgb(255, 170, 60) : Color.WHITE);
    }
}
