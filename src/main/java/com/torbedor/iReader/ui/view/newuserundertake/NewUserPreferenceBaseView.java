/*
 * Hosts the two-page preference flow for new users and feeds both pages the same loaded
 * PreferenceInfo. The view builds a pager whose first page is the preference page and whose second
 * is the selection page. It also builds an empty-state layout that, when tapped, retries loading
 * through the inherited loadData. Loaded data comes back through onDataLoaded and is kept in
 * pendingData, so later book changes can be pushed to the selection page again. The pages move
 * forward only through showSelectPage, because the pager ignores all touch input.
 */
package com.torbedor.iReader.ui.view.newuserundertake;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import preferencemodel.NewUserBookItem;
import preferencemodel.PreferenceInfo;

@SuppressLint("ViewConstructor")
public class NewUserPreferenceBaseView extends NewUserPreferenceView {
    /**
     * Pager with swiping disabled; the current page changes only through setCurrentItem.
     */
    private ViewPager pager;
    private List<View> pageViews = new ArrayList<>();
    private AdListener preferencePage;
    private FeeManager selectPage;

    /**
     * Last non-null info from onDataLoaded; stays null until the first load succeeds, and
     * setPendingBooks depends on it.
     */
    private PreferenceInfo pendingData;

    public NewUserPreferenceBaseView(@NonNull Context context, BaseFragment hostFragment) {
        // Passing false for showing makes the parent constructor set the
        // "new_user_prefer_view_showing" preference to true.
        super(context, hostFragment, false, false);
        initView(context);
        // A net type of -1 is treated as offline here, so the empty layout is shown right away
        // with tap-to-retry instead of waiting for a load failure.
        if (Device.getNetType() == -1 && emptyLayout != null) {
            // Only an invisible layout gets the listener, so a layout that is already visible is
            // not given a second one.
            if (emptyLayout.getVisibility() == INVISIBLE) {
                emptyLayout.setVisibility(VISIBLE);
                emptyLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PluginRely.inQuickClick()) {
                            return;
                        }
                        loadData();
                    }
                });
            }
        }
    }

    private void initView(@NonNull Context context) {
        Resources resources = getResources();

        setId(R.id.is_new_user_preference_base_view);
        // Returning false from both touch methods stops the user from swiping between pages.
        pager = new ViewPager(context) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return false;
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return false;
            }
        };
        LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        addView(pager, pagerParams);

        // The order of adds sets the page indices: the preference page is 0 and the selection page
        // is 1, which showSelectPage relies on.
        preferencePage = new AdListener(context, this);
        pageViews.add(preferencePage);
        selectPage = new FeeManager(context, this);
        pageViews.add(selectPage);

        UserSelectInfoPagerAdapter adapter = new UserSelectInfoPagerAdapter(pageViews);
        pager.setAdapter(adapter);

        emptyLayout = new LinearLayout(context);
        emptyLayout.setVisibility(INVISIBLE);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The empty layout is added after the pager, and bringToFront keeps it drawn above the
        // pager.
        emptyLayout.bringToFront();
        LayoutParams emptyParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        emptyParams.addRule(CENTER_IN_PARENT, R.id.is_new_user_preference_base_view);
        addView(emptyLayout, emptyParams);

        emptyText = new TextView(context);
        emptyText.setTextColor(resources.getColor(R.color.white));
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        emptyText.setText("暂无数据，点击刷新");
        LinearLayout.LayoutParams emptyTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        emptyLayout.addView(emptyText, emptyTextParams);
    }

    @Override
    public void onDataLoaded(PreferenceInfo info) {
        // A null result is dropped, so earlier data and the pages stay unchanged.
        if (info == null) return;

        pendingData = info;
        if (preferencePage != null) {
            // Flags are pushed before data, so the preference page has them when it handles
            // setData.
            preferencePage.setFlags(preferViewShowing, keepVisible);
            preferencePage.setData(info);
        }
        if (selectPage != null) {
            selectPage.setData(info);
        }
    }

    public void openBook(String bookId) {
        NewUserUndertakeUtil.openBookPage(bookId, hostFragment);
    }

    /**
     * Moves on to the selection page.
     */
    public void showSelectPage() {
        // Index 1 is the selection page added second in initView.
        pager.setCurrentItem(1);
    }

    public void refreshSelect() {
        if (selectPage != null) {
            selectPage.refreshSelection();
        }
    }

    public void refreshPreferences() {
        if (preferencePage != null) {
            preferencePage.refresh();
        }
    }

    public void setPendingBooks(List<NewUserBookItem> books) {
        // The call does nothing before the first successful load or when given a null or empty
        // list. Otherwise it swaps the books in the stored info and sends it to the selection page
        // again.
        if (pendingData == null || books == null || books.size() <= 0) return;
        pendingData.books = books;
        if (selectPage != null) {
            selectPage.setData(pendingData);
        }
    }

    public void setFlags(boolean showing, boolean b) {
        // The flags are only stored here; they reach the preference page on the next onDataLoaded
        // call.
        preferViewShowing = showing;
        keepVisible = b;
    }
}
