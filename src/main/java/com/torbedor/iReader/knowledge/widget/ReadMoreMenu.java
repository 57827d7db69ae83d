/*
 * Builds the reader's "more" menu as a custom ViewGroup of ReadMoreMenuItem cells. setupMenu turns
 * a set of feature flags into MenuItem entries in a fixed order. It splits them into a main row
 * and a sub row with distributeItems, works out the cell width and total width, and then
 * refreshMenu rebuilds the child views through addMenuItems. addMenuItems stores each item's row
 * and position on the MenuItem and tags the cell with it; onLayout reads these back to place cells
 * in two rows in portrait or one row in landscape. onMeasure sizes every cell to itemWidth and the
 * whole view to totalWidth, so no cells exist or get sized until setupMenu has run.
 */
package com.torbedor.iReader.knowledge.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.modules.Injection;
import com.torbedor.iReader.plugin.modules.driftbottle.DriftBottleConn;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.ui.window.ListenerSite;
import com.torbedor.ui.R;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;

import color.ColorUtils2;

import knowledge.KnowledgeManager;

public class ReadMoreMenu extends ViewGroup {

    /**
     * Bottom padding in pixels: 20dp in portrait, 16dp in landscape, fixed when the view is
     * created.
     */
    private int bottomPadding;
    private int sidePadding;
    /**
     * Width in pixels of every cell. Until setupMenu sets it, onMeasure defers to the default
     * ViewGroup measuring and onLayout places nothing.
     */
    private int itemWidth;
    /**
     * Display size is captured once at construction; a later rotation updates neither it nor
     * isPortrait.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Becomes true in addMenuItems when the id-34 item shows its new icon, and from then on that
     * item's red point is hidden. This class only ever sets it to true.
     */
    public boolean hasNewBadge = false; // 是否有新捞道

    /**
     * Items for row 0 and row 1. setupMenu clears and refills them on each call instead of
     * reallocating.
     */
    private ArrayList<MenuItem> mainItems;
    private ArrayList<MenuItem> subItems;

    /**
     * Localized title that is compared against each item name to decide whether to show the new
     * icon.
     */
    private String highlightText;
    private ListenerSite siteListener;
    private DriftBottleConn driftBottle;
    private boolean isPortrait = true;
    /**
     * When true, addMenuItems skips all selection and night-mode coloring, so cells keep their
     * default look. setupMenu sets it from isDrawOnBook.
     */
    private boolean isOverlay = false;//书上按钮标志位

    /**
     * Hides the bbs and reward entries in setupMenu. Only the two-argument constructor sets it;
     * the others leave it false.
     */
    private boolean isHideMode;
    /**
     * Measured width of the whole menu. It can exceed the screen width when a portrait row holds
     * more than four cells, and in landscape.
     */
    private int totalWidth;

    /**
     * Delegates first so that initConfig runs, then stores the mode. The mode must be set before
     * setupMenu, which reads it.
     */
    public ReadMoreMenu(Context context, boolean isHideMode) {
        this(context, null);
        this.isHideMode = isHideMode;
    }

    public ReadMoreMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadMoreMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfig(context);
    }

    /**
     * Reads orientation and display size once; neither is refreshed on rotation.
     */
    private void initConfig(Context context) {
        isPortrait = isScreenPortrait2();
        sidePadding = Util.dipToPixel(context, 15);
        bottomPadding = Util.dipToPixel(context, isPortrait ? 20 : 16);
        screenWidth = DeviceInfor.DisplayWidth();
        screenHeight = DeviceInfor.DisplayHeight();

        setPadding(sidePadding, 0, sidePadding, bottomPadding);
        // With clipping off, children can draw beyond their own bounds and into this view's
        // padding.
        setClipChildren(false);
        setClipToPadding(false);

        highlightText = APP.getString(com.vellelor.xingmei.R.string.high_line_knowledge);
        // Every later use of driftBottle checks it for null first.
        driftBottle = Injection.provideDriftBottle();
    }

    /**
     * Rebuilds all cells from mainItems and subItems. If both are empty it returns before
     * removeAllViews, so cells from an earlier setup stay attached.
     */
    private void refreshMenu() {
        if ((mainItems == null || mainItems.isEmpty())
                && (subItems == null || subItems.isEmpty())) {
            return;
        }
        removeAllViews();
        // Row 0 must be added before row 1, because in landscape onLayout positions cells by child
        // index.
        addMenuItems(mainItems, 0);
        addMenuItems(subItems, 1);
        requestLayout();
    }

    /**
     * Creates one ReadMoreMenuItem per entry. It records the row and index on the MenuItem for
     * onLayout and tags the view with that MenuItem.
     */
    private void addMenuItems(final ArrayList<MenuItem> menuItems, int line) {
        if (menuItems == null) return;
        for (int i = 0; i < menuItems.size(); i++) {
            final MenuItem menuItem = menuItems.get(i);
            menuItem.mLine = line;
            menuItem.mLineIndex = i;
            final ReadMoreMenuItem readMoreMenuItem = new ReadMoreMenuItem(getContext());
            readMoreMenuItem.setTag(menuItem);

            readMoreMenuItem.icon.setImageResource(menuItem.mImageId);
            readMoreMenuItem.title.setText(menuItem.mName);
            readMoreMenuItem.icon.setBackgroundResource(menuItem.mBgId);
            // Night mode is read for each item. Selected items get the theme font color, dimmed to
            // 65% alpha at night.
            boolean isNightMode = ConfigMgr.getInstance().getReadConfig().isNightMode();
            if (!isOverlay) {
                if (menuItem.mIsSelect) {
                    readMoreMenuItem.title.setTextColor(ColorUtils2.adjustAlpha(getResources().getColor(R.color.theme_color_font), isNightMode ? 0.65f : 1.0f));
                } else {
                    ColorUtils2.resetTextColor(readMoreMenuItem.title);
                }
                // For a selected item the background is the font color at 10% alpha. By day the
                // icon is tinted with SRC_ATOP; at night its drawable is mutated first, so the 65%
                // SRC_IN tint does not spread to other users of the same drawable.
                if (menuItem.mIsSelect) {
                    readMoreMenuItem.icon.setBackgroundDrawable(ColorUtils2.createColorDrawable(ColorUtils2.adjustAlpha(ThemeManager.getInstance().getColor(R.color.theme_color_font), 0.1f)));
                    if (!isNightMode) {
                        readMoreMenuItem.icon.setColorFilter(ThemeManager.getInstance().getColor(R.color.theme_color_font), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        readMoreMenuItem.icon.getDrawable().mutate().setColorFilter(ColorUtils2.adjustAlpha(getResources().getColor(R.color.theme_color_font), 0.65f), PorterDuff.Mode.SRC_IN);
                    }
                } else {
                    // For an unselected item the background is the default by day and the default
                    // color at half alpha at night. Any earlier tint is removed.
                    if (!isNightMode) {
                        readMoreMenuItem.icon.setBackgroundDrawable(ColorUtils2.createDefaultDrawable());
                    } else {
                        readMoreMenuItem.icon.setBackgroundDrawable(ColorUtils2.createDrawableWithAlpha(ColorUtils2.getDefaultColor(), 0.5f));
                    }
                    ColorUtils2.clearColorFilter(readMoreMenuItem.icon);
                }
            }
            // The new icon shows for the item whose name equals highlightText while knowledge is
            // enabled, and showing it clears the pending highlight flag. For id 34, the
            // drift-bottle item from setupMenu, the new icon follows isShowNewBadge instead.
            if (TextUtils.equals(menuItem.mName, highlightText)
                    && KnowledgeManager.getInstance().isKnowledgeEnabled()) {
                readMoreMenuItem.newIcon.setVisibility(VISIBLE);
                KnowledgeManager.getInstance().setHighlightPending(false);
            } else if (menuItem.mId == 34) {
                if (driftBottle != null && driftBottle.isShowNewBadge()) {
                    hasNewBadge = true;
                    readMoreMenuItem.newIcon.setVisibility(VISIBLE);
                } else {
                    readMoreMenuItem.newIcon.setVisibility(GONE);
                }
            } else {
                readMoreMenuItem.newIcon.setVisibility(GONE);
            }

            // Counts above 99 show as "99+", so 120 becomes "99+". The drift-bottle item shows a
            // blank dot instead of a number, and no dot at all once its new icon is shown.
            if (menuItem.mRedpointNum > 0) {
                readMoreMenuItem.redPoint.setVisibility(VISIBLE);
                if (34 == menuItem.mId) {
                    if (!hasNewBadge) {
                        readMoreMenuItem.redPoint.setText(" ");
                    } else {
                        readMoreMenuItem.redPoint.setVisibility(GONE);
                    }
                } else {
                    readMoreMenuItem.redPoint.setText(menuItem.mRedpointNum > 99 ? "99+" : String.valueOf(menuItem.mRedpointNum));
                }

            } else {
                readMoreMenuItem.redPoint.setVisibility(GONE);
            }

            // Badges are dimmed to 65% at night, again only outside overlay mode.
            if (!isOverlay) {
                if (!isNightMode) {
                    readMoreMenuItem.newIcon.setAlpha(1f);
                    readMoreMenuItem.redPoint.setAlpha(1f);
                } else {
                    readMoreMenuItem.newIcon.setAlpha(0.65f);
                    readMoreMenuItem.redPoint.setAlpha(0.65f);
                }
            }

            // Clicks go to siteListener first. For id 33, the icon and background ids are then
            // chosen from the knowledge open state as it stands after the listener has run. Only
            // the icon image is applied to the view here; the new mBgId takes effect on the next
            // rebuild.
            readMoreMenuItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuItem != null) {
                        if (siteListener != null) {
                            siteListener.onSite(menuItem);
                        }

                        if (menuItem.mId == 33) {
                            menuItem.mImageId = KnowledgeManager.getInstance().isKnowledgeOpen() ? com.vellelor.xingmei.R.drawable.menu_more_knowledge_open :
                                    com.vellelor.xingmei.R.drawable.menu_more_knowledge_close;
                            menuItem.mBgId = KnowledgeManager.getInstance().isKnowledgeOpen() ? com.vellelor.xingmei.R.drawable.shape_read_more_menu_item_select :
                                    com.vellelor.xingmei.R.drawable.shape_read_more_menu_item_unselect;
                            readMoreMenuItem.icon.setImageResource(menuItem.mImageId);
                        }

                    }
                }
            });
            addView(readMoreMenuItem);

            // Analytics events are sent each time the share or idea cell is built, not when it is
            // clicked. The idea item is matched by substring.
            if (menuItem.mName.equals("分享")) {
                AnalyticsTracker.eventReporter.report("右上角更多", null, new ArrayList<AnalyticsEvent>() {{
                    add(new AnalyticsEvent("分享", null, null, "button"));
                }});
            } else if (menuItem.mName.contains("想法")) {
                AnalyticsTracker.eventReporter.report("右上角更多", null, new ArrayList<AnalyticsEvent>() {{
                    add(new AnalyticsEvent("想法", null, null, "button"));
                }});
            }
        }
    }

    /**
     * Fills the lists in order, at most unit items each. unit starts at unitCount and grows to the
     * rounded average when the items would not fit. With 4 per list and two lists, 7 items give
     * 4+3; 10 items give unit (int)(5+0.5)=5, so 5+5; 9 items give 5+4. Empty input leaves the
     * lists untouched.
     */
    private static void distributeItems(int unitCount, @NonNull List<MenuItem> items, @NonNull List<MenuItem>... lists) {
        if (items == null || items.isEmpty() || lists == null || lists.length == 0) {
            return;
        }
        int unit = unitCount;
        if (items.size() > lists.length * unit) {
            unit = (int) (1f * items.size() / lists.length + 0.5);
        }
        for (int i = 0; i < items.size(); i++) {
            lists[i / unit].add(items.get(i));
        }
    }

    /**
     * Asks the current activity when it is an ActivityBase; otherwise it assumes portrait.
     */
    private boolean isScreenPortrait2() {
        if (APP.getCurrActivity() != null && APP.getCurrActivity() instanceof ActivityBase) {
            return ((ActivityBase) APP.getCurrActivity()).isScreenPortrait();
        }
        return true;
    }

    /**
     * Rebuilds the menu from flags. Items are appended in a fixed order: mark, share, search, bbs,
     * reward, update notify, idea, drift bottle, report, gift. Each carries a numeric id for the
     * listener. The mark, update-notify and idea entries get a different icon, background and
     * selection flag when on. isHideMode must already be set, since bbs and reward depend on it.
     */
    public void setupMenu(boolean supportMark, boolean hasUpdateNotify, boolean updateNotifyChecked, boolean supportSearch, boolean supportIdea, boolean supportShare, boolean supportReward, boolean isAddMark, int redPointBbs, boolean isBook, boolean isOffLine, boolean isShowReport, boolean isDrawOnBook, boolean isShowGift) {

        if (mainItems == null) {
            mainItems = new ArrayList<>();
        }
        mainItems.clear();
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        subItems.clear();
        // Stored before refreshMenu runs, because addMenuItems reads it while coloring cells.
        isOverlay = isDrawOnBook;
        itemWidth = 0;
        List<MenuItem> menuItems = new ArrayList<>();
        if (supportMark) {
            MenuItem markMenuItem;
            // An added mark uses id 28 and shows as selected; otherwise the id is 21.
            if (isAddMark) {
                markMenuItem = new MenuItem(APP.getString(com.vellelor.xingmei.R.string.mark_delete), com.vellelor.xingmei.R.drawable.menu_more_mark_added, 28);
                markMenuItem.mBgId = com.vellelor.xingmei.R.drawable.shape_read_more_menu_item_select;
                markMenuItem.mIsSelect = true;
            } else {
                markMenuItem = new MenuItem(APP.getString(com.vellelor.xingmei.R.string.menu_more_read_mark), com.vellelor.xingmei.R.drawable.menu_more_mark, 21);
                markMenuItem.mBgId = com.vellelor.xingmei.R.drawable.shape_read_more_menu_item_unselect;
                markMenuItem.mIsSelect = false;
            }
            menuItems.add(markMenuItem);
        }

        if (supportShare) {
            MenuItem shareMenuItem = new MenuItem(APP.getString(com.vellelor.xingmei.R.string.weixin_share_text), com.vellelor.xingmei.R.drawable.menu_more_share, 19);
            shareMenuItem.mBgId = com.vellelor.xingmei.R.drawable.shape_read_more_menu_item_unselect;
            menuItems.add(shareMenuItem);
        }

        if (supportSearch) {
            MenuItem searchMenuItem = new MenuItem(APP.getString(com.vellelor.xingmei.R.string.read_search), com.vellelor.xingmei.R.drawable.menu_more_search, 20);
            searchMenuItem.mBgId = com.vellelor.xingmei.R.drawable.shape_read_more_menu_item_unselect;
            menuItems.add(searchMenuItem);
        }
        // A redPointBbs of -1 or less hides the bbs item. A value of 0 shows the item without a
        // red point, and a positive value shows that count.
        if (redPointBbs > -1 && !isHideMode) {
            MenuItem bbsMenuItem = new MenuItem(APP.getString(com.vellelor.xingmei.R.string.read_bbs), com.vellelor.xingmei.R.drawable.menu_more_bbs, 32);
            bbsMenuItem.mRedpointNum = redPointBbs;
            bbsMenuItem.mBgId = com.vellelor.xingmei.R.drawable.shape_read_more_menu_item_unselect;
            menuItems.add(bbsMenuItem);
        }
        if (supportReward && !isHideMode) {
            MenuItem rewardMenuItem = new MenuItem(APP.getString(com.vellelor.xingmei.R.string.read_reward), com.vellelor.xingmei.R.drawable.menu_more_reward, 25);
            rewardMenuItem.mBgId = com.vellelor.xingmei.R.drawable.shape_read_more_menu_item_unselect;
            menuItems.add(rewardMenuItem);
        }
        if (hasUpdateNotify) {
            String text = APP.getString(com.vellelor.xingmei.R.string.update_notify);
            MenuItem notifyMenuItem = new MenuItem(text, updateNotifyChecked ? com.vellelor.xingmei.R.drawable.icon_update_notify_open : com.vellelor.xingmei.R.drawable.icon_update_notify, 24);
            notifyMenuItem.mBgId = updateNotifyChecked ? com.vellelor.xingmei.R.drawable.shape_read_more_menu_item_select : com.vellelor.xingmei.R.drawable.shape_read_more_menu_item_unselect;
            notifyMenuItem.mIsSelect = updateNotifyChecked;
            menuItems.add(notifyMenuItem);
        }

        if (supportIdea) {
            // The idea item's id reflects the stored switch: 26 when on, 27 when off.
            if (SPHelper.getInstance().isIdeaSwitchOn()) {
                MenuItem shareMenuItem = new MenuItem(APP.getString(com.vellelor.xingmei.R.string.menu_more_open_idea), com.vellelor.xingmei.R.drawable.menu_more_idea_open, 26);
                shareMenuItem.mBgId = com.vellelor.xingmei.R.drawable.shape_read_more_menu_item_select;
                shareMenuItem.mIsSelect = true;
                menuItems.add(shareMenuItem);
            } else {
                MenuItem shareMenuItem = new MenuItem(APP.getString(com.vellelor.xingmei.R.string.menu_more_open_idea), com.vellelor.xingmei.R.drawable.menu_more_idea_close, 27);
                shareMenuItem.mBgId = com.vellelor.xingmei.R.drawable.shape_read_more_menu_item_unselect;
                menuItems.add(shareMenuItem);
            }
        }

        if (driftBottle != null && driftBottle.isEnabled()) {
            MenuItem bottleMenuItem = new MenuItem(APP.getString(com.vellelor.xingmei.R.string.drift_bottle), com.vellelor.xingmei.R.drawable.menu_more_drift_bottle, 34);
            bottleMenuItem.mBgId = com.vellelor.xingmei.R.drawable.shape_read_more_menu_item_unselect;
            // The message count becomes the red-point value, which addMenuItems shows as a blank
            // dot.
            bottleMenuItem.mRedpointNum = driftBottle.getMsgCount();
            menuItems.add(bottleMenuItem);
        }

        if (isShowReport) {
            MenuItem reportMenuItem = new MenuItem(APP.getString(com.vellelor.xingmei.R.string.menu_more_report), com.vellelor.xingmei.R.drawable.menu_more_report, 30);
            reportMenuItem.mBgId = com.vellelor.xingmei.R.drawable.shape_read_more_menu_item_unselect;
            menuItems.add(reportMenuItem);
        }

        if (isShowGift) {
            MenuItem giftMenuItem = new MenuItem(APP.getString(com.vellelor.xingmei.R.string.menu_gift), com.vellelor.xingmei.R.drawable.ic_gift, 39);
            giftMenuItem.mBgId = com.vellelor.xingmei.R.drawable.shape_read_more_menu_item_unselect;
            menuItems.add(giftMenuItem);
        }

        // Splits the items into rows of up to four, so six items become four on the first row and
        // two on the second.
        distributeItems(4, menuItems, mainItems, subItems);

        // In portrait with more than four cells in a row, cells shrink so that about 4.3 fit the
        // screen and the menu grows wider than it. A 1080px screen with 45px side padding gives
        // 990/4.3 = 230px cells and, for five in a row, a width of 230*5+90 = 1240px. Otherwise
        // four cells fill exactly the screen width.
        if (isPortrait) {
            if (mainItems.size() > 4 || subItems.size() > 4) {
                itemWidth = (int) ((screenWidth - sidePadding * 2) / 4.3f);
                totalWidth = itemWidth * Math.max(mainItems.size(), subItems.size()) + sidePadding * 2;
            } else {
                itemWidth = (int) ((screenWidth - sidePadding * 2) / 4.0f);
                totalWidth = screenWidth;
            }
        } else {
            // Landscape puts every item in one row at the four-per-screen cell width, so eight
            // items give 8*itemWidth plus side padding.
            itemWidth = (int) ((screenWidth - sidePadding * 2) / 4.0f);
            totalWidth = itemWidth * (mainItems.size() + subItems.size()) + sidePadding * 2;
        }

        refreshMenu();
    }

    public void setSiteListener(ListenerSite siteListener) {
        this.siteListener = siteListener;
    }

    /**
     * Places each tagged cell. Portrait uses the MenuItem's row and index, which gives a grid;
     * landscape uses the child index, which gives one row in the order the cells were added. Every
     * cell takes the height of the first child with a positive measured height, and untagged
     * children are not laid out.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (itemWidth > 0 && getChildCount() > 0) {
            int childHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                final View childView = getChildAt(i);
                if (childHeight <= 0) {
                    childHeight = childView.getMeasuredHeight();
                }
                if (childView.getTag() == null || !(childView.getTag() instanceof MenuItem)) {
                    continue;
                }
                final MenuItem menuItem = (MenuItem) childView.getTag();

                int left = 0, top = 0;
                if (isPortrait) {
                    left = getPaddingLeft() + menuItem.mLineIndex * itemWidth;
                    top = getPaddingTop() + menuItem.mLine * childHeight;
                } else {
                    left = getPaddingLeft() + i * itemWidth;
                    top = getPaddingTop();
                }
                childView.layout(left, top, left + itemWidth, top + childHeight);
            }
        }
    }

    /**
     * Measures every cell at exactly itemWidth and at most the offered height. The menu then takes
     * totalWidth, ignoring the width spec, and a height of padding plus one or two rows of the
     * first cell's height. Two rows are used only in portrait with both rows non-empty.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemWidth > 0 && getChildCount() > 0) {
            int width = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
            int height = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
            for (int i = 0; i < getChildCount(); i++) {
                final View v = getChildAt(i);
                v.measure(width, height);
            }

            int countLine = 1;
            if (mainItems != null && mainItems.size() > 0
                    && subItems != null && subItems.size() > 0
                    && isPortrait) {
                countLine = 2;
            }
            final int childHeight = getChildAt(0).getMeasuredHeight();
            int totalHeight = getPaddingBottom() + getPaddingTop() + childHeight * countLine;
            setMeasuredDimension(totalWidth, totalHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
