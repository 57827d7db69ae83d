package com.torbedor.iReader.ui.view.newuserundertake;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.newuserundertake.widget.PreferenceItemsView;

import java.util.ArrayList;

import preferencemodel.PreferenceInfo;

/**
 * Page 1 of the new-user overlay: the books of the picked tags; "加入书架" adds them to the shelf
 * (after sign-in), "跳过" closes the overlay.
 */
@SuppressLint("ViewConstructor")
public class FeeManager extends LinearLayout {

    private final NewUserPreferenceBaseView host;
    private final PreferenceItemsView itemsView;
    private PreferenceInfo info;

    public FeeManager(Context context, NewUserPreferenceBaseView host) {
        super(context);
        this.host = host;
        setOrientation(VERTICAL);
        int pad = Util.dipToPixel2(16);
        setPadding(pad, pad * 3, pad, pad);
        addView(AdListener.buildText(context, "为你推荐", 20));

        ScrollView booksScroll = new ScrollView(context);
        itemsView = new PreferenceItemsView(context);
        booksScroll.addView(itemsView);
        addView(booksScroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        TextView skip = AdListener.buildText(context, "跳过", 16);
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FeeManager.this.host.dismiss();
            }
        });
        TextView add = AdListener.buildText(context, "加入书架", 16);
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsView.getItems().isEmpty()) {
                    FeeManager.this.host.dismiss();
                } else {
                    NewUserUndertakeUtil.addBooksToShelf(new ArrayList<>(itemsView.getItems()), FeeManager.this.host);
                }
            }
        });
        buttons.addView(skip);
        buttons.addView(add);
        addView(buttons);
    }

    public void setData(PreferenceInfo info) {
        this.info = info;
        refreshSelection();
    }

    /**
     * Shows the books of the current info again.
     */
    public void refreshSelection() {
        if (info != null && info.books != null) {
            itemsView.setItems(info.books);
        }
    }
}
