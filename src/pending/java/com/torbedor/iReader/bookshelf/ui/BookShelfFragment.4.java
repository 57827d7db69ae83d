package com.torbedor.iReader.bookshelf.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import com.vellelor.iReader.ui.activity.SelectBook.SelBookPagerAdapter;
import com.vellelor.xingmei.R;
import com.google.android.material.tabs.TabLayout;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.TmpBookPrefs;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.ui.view.BookShelfTopView;
import com.torbedor.iReader.bookshelf.ui.view.ShelfMenuActionProvider;
import com.torbedor.iReader.guide.GuideUI;
import com.torbedor.iReader.guide.GuideUtil;
import com.torbedor.iReader.local.filelocal.LocalBookFragment;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.sign.ReadTimeBannerView;
import com.torbedor.iReader.sign.ShelfTimeListener;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.toolbar.ZYToolbar;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.OpenBookView;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.BookShelfPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.helper.NewUserDialogHelper;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import od.AnalyticsEvent;
import od.EventReporter;
import app.main.ShelfDataManager;
import tf.RefreshCallback;
import vf.DialogState;

public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements ShelfTimeListener {

    public enum ShelfMode {
        Normal,
        Edit_Normal,
        Eidt_Drag
    }

    private long            animDuration    = 250;
    public ShelfMode        shelfMode       = ShelfMode.Normal;
    private BookHolder      pressedHolder   = null;
    private boolean         guideShown      = false;
    private boolean         allSelected     = false;
    private String          currentFolderName;
    private int             refreshCount    = 0;
    private View            cancelView;
    private GuideUI         guideUi;
    RelativeLayout          bookListLayout;
    ZYViewPager             viewPager;
    TabLayout.OnTabSelectedListener tabSelectedListener;
    SelBookPagerAdapter     pagerAdapter;
    List<View>              pageViews       = new ArrayList<>();
    List<String>            tabTitles       = new ArrayList<>();
    boolean                 hasBookListTab  = false;
    TabLayout               tabLayout;
    boolean                 dataReady       = false;

    private TextView        selectAllText;
    private TextView        cancelButton;
    private ZYToolbar       toolbar;
    private EditText        searchEdit;
    private TextView        classNameLabel;
    private ArrayList<String> classNames;
    private FrameLayout     contentLayout2;
    private FrameLayoutWithListener contentLayout;
    private TitleBar        titleBar;

    FilterPopup             bookOpenHelper;
    private OpenBookView    openBookView;

    private BookImageView   coverView;
    private ViewHeadLayout  headLayout;
    private ViewShelfHeadParent headParent;
    private ViewGridBookShelf gridShelf;
    private ShelfGridAdapter shelfAdapter;

    private View            bgView;
    View                    floatingView;
    View                    animatedView;

    private RefreshCallback refreshCallback;
    private int             defaultTopPadding;
    private BookShelfTopView topView;
    private ReadTimeBannerView signView;

    /**
     * Counted down once in initPages. Any await on it blocks until the pages and tabs exist.
     */
    private CountDownLatch  dataLatch       = new CountDownLatch(1);

    private BookShelfFrameLayout folderLayout;

    String lastTabType = "";

    private BookSelectionManager.ShelfChangeListener shelfChangeListener =
            new BookSelectionManager.ShelfChangeListener() {
                @Override
                public void onChanged(int pos) {
                    BookShelfFragment.this.onShelfChanged();
                }
            };

    private void createTabLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        tabLayout = (TabLayout) inflater.inflate(R.layout.book_shelf_tab_layout, toolbar, false);
        for (View pv : pageViews) tabLayout.addTab(tabLayout.newTab());
        tabLayout.setupWithViewPager(viewPager);
        // Custom tab views are set after setupWithViewPager. tabTitles must not hold more entries
        // than there are tabs, or getTabAt returns null here.
        for (int i = 0; i < tabTitles.size(); i++) {
            tabLayout.getTabAt(i).setCustomView(R.layout.tab_item);
            TextView tv = tabLayout.getTabAt(i).getCustomView().findViewById(R.IdRes2.tab_title);
            tv.setText(tabTitles.get(i));
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override public void onTabReselected(TabLayout.Tab t) {}
            // TabLayout reports the old tab as unselected before the new one as selected. So
            // lastTabType still holds the previous tab's title when onTabSelected checks it below.
            @Override public void onTabUnselected(TabLayout.Tab t) {
                if (t.getCustomView() != null && t.getCustomView().findViewById(R.IdRes2.tab_title) != null)
                    lastTabType = ((TextView) t.getCustomView().findViewById(R.IdRes2.tab_title)).getText().toString();
                styleUnselectedTab(t);
            }
            @Override public void onTabSelected(TabLayout.Tab tab) {
                styleSelectedTab(tab);
                if (tab.getCustomView() != null && tab.getCustomView().findViewById(R.IdRes2.tab_title) != null) {
                    // Relies on the fragment having arguments. The same bundle is changed in place
                    // and handed to setPageInfo and the book list view.
                    Bundle b = getArguments();
                    String title = ((TextView) tab.getCustomView().findViewById(R.IdRes2.tab_title)).getText().toString();
                    if (title.equals("书单")) {
                        PluginRely.setSPBoolean("isClickBookList", true);
                        tab.getCustomView().findViewById(R.IdRes2.tab_dot).setVisibility(View.INVISIBLE);
                    }
                    // Any title other than "书架" is reported as booklist.
                    b.putString("page_type", title.equals("书架") ? "bookshelf" : "booklist");
                    b.putString("page", title);
                    b.putString("page_key", "none");
                    PluginRely.setPageInfo(b);
                    EventReporter.Companion.report("", new ArrayList<AnalyticsEvent>() {{
                        add(new AnalyticsEvent(((TextView) tab.getCustomView().findViewById(R.IdRes2.tab_title)).getText().toString(), null, null, "button"));
                    }});
                    if (((TextView) tab.getCustomView().findViewById(R.IdRes2.tab_title)).getText().toString().equals("书单") && BookShelfFragment.this.bookListLayout != null) {
                        if (lastTabType.equals("书架")) b.putBoolean("lastTabIsBookShelf", true);
                        ((PluginRely.OnThemeChangeListener) bookListLayout).OnThemeChange(getArguments());
                    }
                    refreshBookList(null, false);
                }
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Width is two 20sp steps plus two 5sp steps. If 20sp is 60px and 5sp is 15px, the tab
        // strip is 150px wide.
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(
            Util.sp2px(getContext(), 20) * 2 + Util.sp2px(getContext(), 5) * 2,
            ViewGroup.LayoutParams.MATCH_PARENT);
        params.bottomMargin = Util.dipToPixel2(15);
        toolbar.addCustomView(tabLayout, params);
    }

    /**
     * The direction comes from the label text. If it reads public_select_all, every book in the
     * open folder is added and selected; otherwise all are removed and unselected. The label then
     * flips, so the next tap reverses the action.
     */
    private void toggleSelectAll() {
        if (isDeleting()) return;
        String selectAllStr = selectAllText.getText().toString();
        CopyOnWriteArrayList<BookHolder> booksInFolder =
                ShelfDataManager.getInstance().getFolderBooks(currentFolderName);
        ArrayMap<String, String> paramsList = new ArrayMap<>();
        if (getResources().getString(R.string.public_select_all).equals(selectAllStr)) {
            // tg is 1 for select all and 2 for cancel in the selectAll event.
            paramsList.put("tg", "1");
            int selectAllCount = 0;
            if (booksInFolder != null) {
                for (int i = 0; i < booksInFolder.size(); i++) {
                    BookHolder holder = booksInFolder.get(i);
                    if (holder != null) {
                        BookSelectionManager.getInstance().addBook(holder);
                        BookSelectionManager.getInstance().select(holder);
                    }
                }
                selectAllCount = booksInFolder.size();
            }
            BookImageView bookImage = gridShelf.getFolderView(currentFolderName);
            // The folder badge shows the selected count, which is the folder size or 0 when the
            // folder has no book list.
            if (bookImage != null) { bookImage.setUnreadCount(selectAllCount); bookImage.invalidate(); }
            selectAllText.setText(R.string.public_cancel_select_all);
        } else {
            paramsList.put("tg", "2");
            if (booksInFolder != null) {
                for (int i = 0; i < booksInFolder.size(); i++) {
                    BookHolder holder = booksInFolder.get(i);
                    if (holder != null) {
                        BookSelectionManager.getInstance().removeBook(holder);
                        BookSelectionManager.getInstance().unselect(holder);
                    }
                }
            }
            BookImageView bookImage = gridShelf.getFolderView(currentFolderName);
            if (bookImage != null) { bookImage.setUnreadCount(0); bookImage.invalidate(); }
            selectAllText.setText(R.string.public_select_all);
        }
        BEvent.event("selectAll", paramsList);
        BaseAdapter bookOpenAdapter = getBookAdapter();
        if (bookOpenAdapter != null) bookOpenAdapter.notifyDataSetChanged();
    }

    private void jumpToBookList() {
        // Runs only when the one-shot flag is 1 and a second page and title exist. The flag is
        // reset to 0 so the jump happens once. The second page must implement
        // OnbookListTypeChangeListener.
        if (PluginRely.NeedJumpToBookList == 1 && pageViews.size() > 1 && tabTitles.size() > 1) {
            tabLayout.getTabAt(1).select(); styleSelectedTab(tabLayout.getTabAt(1));
            viewPager.setCurrentItem(1);
            if (pageViews.get(1) != null)
                ((PluginRely.OnbookListTypeChangeListener) pageViews.get(1)).OnbookListTypeChange("1");
            PluginRely.NeedJumpToBookList = 0;
        }
    }

    /**
     * The title is set only when it differs from the current one.
     */
    private void setSelectAllTitle(boolean isSelectAll) {
        allSelected = isSelectAll;
        if (allSelected) {
            if (titleBar != null && !getResources().getString(R.string.public_cancel_select_all).equals(titleBar.getTitle()))
                titleBar.setTitle(R.string.public_cancel_select_all);
        } else {
            if (titleBar != null && !getResources().getString(R.string.public_select_all).equals(titleBar.getTitle()))
                titleBar.setTitle(R.string.public_select_all);
        }
    }

    private void onPopupMessage(Message msg) {
        // A non-Integer msg.obj counts as 0. With the floating view attached, the count view fades
        // out over 300 ms and restoreRunnable runs 2 s later. Otherwise edit mode ends only for a
        // positive count.
        int num = (msg.obj instanceof Integer) ? (Integer) msg.obj : 0;
        if (floatingView != null && floatingView.getParent() != null) {
            Animation anim = new AlphaAnimation(1f, 0f);
            anim.setAnimationListener(new UpdateCountAnimationListener(num));
            anim.setDuration(300L); animatedView.startAnimation(anim);
            getHandler().postDelayed(restoreRunnable, 2000L);
        } else if (num > 0) exitEditMode2();
    }

    /**
     * Order matters. The pager must exist before createTabLayout binds tabs to it, and titles must
     * be filled before the tabs read them. The latch is released last, so anyone waiting on it
     * sees dataReady true and the tabs built.
     */
    private void initPages() {
        initFragments(); initViewPager(); tabTitles.add("书架");
        if (hasBookListTab) tabTitles.add("书单");
        createTabLayout(); refreshTabs();
        dataReady = true; dataLatch.countDown();
    }

    private void openOnlinePage(String url) {
        Intent intent = new Intent(getActivity(), ActivityOnline.class);
        if (!TextUtils.isEmpty(url)) intent.putExtra("url", url);
        startActivityForResult(intent, 4099);
        Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
    }

    private void checkNotificationTask() {
        if (getContext() != null && !Util.isNotificationEnabled(getContext()))
            TaskMgr.getInstance().addFeatureTask(27);
    }

    private void showOpenBook() { showOpenBookView(""); }

    /**
     * Inverts the whole-shelf selection, only in Edit_Normal and not while searching, dragging or
     * showing the guide. allSelected picks the direction and is flipped at the end through
     * setSelectAllTitle.
     */
    private void toggleAllEditSelection() {
        if (isSearching()) return;
        if (isDragging()) return;
        if (guideShown) return;
        if (shelfMode == ShelfMode.Edit_Normal) {
            ShelfDataManager im = ShelfDataManager.getInstance();
            refreshCount = 0;
            for (int pos = 0; pos < im.getItemCount(); pos++) {
                ShelfDataManager.ShelfItem si = im.getItem(pos);
                // An item counts as a single book only with non-null info and holder and info.type
                // 1. Anything else is handled only if it is a folder, whose own holder and every
                // contained book are updated.
                if (si == null || si.info == null || si.holder == null || si.info.type != 1) {
                    if (ShelfDataManager.isFolder(si)) {
                        if (allSelected) BookSelectionManager.getInstance().unselect(si.holder);
                        else BookSelectionManager.getInstance().select(si.holder);
                        CopyOnWriteArrayList<BookHolder> bookList = ShelfDataManager.getInstance().getFolderBooks(si.info.folderName);
                        int len = (bookList == null) ? 0 : bookList.size();
                        for (int i = 0; i < len; i++) {
                            if (allSelected) removeSelectedBook(bookList.get(i));
                            else deselectHolder(bookList.get(i));
                        }
                        // refreshCount totals books, not shelf items. Three single books plus a
                        // folder of four gives 7.
                        refreshCount += len;
                    }
                } else {
                    refreshCount++;
                    if (allSelected) { BookSelectionManager.getInstance().unselect(si.holder); removeSelectedBook(si.holder); }
                    else { BookSelectionManager.getInstance().select(si.holder); deselectHolder(si.holder); }
                }
            }
            // Listeners are notified once after the loop rather than once per item.
            BookSelectionManager.getInstance().notifyChanged();
            if (allSelected) {
                CollectionRepair.report("cancel_all", "", "", "", "", "edit");
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("tg", "0"); BEvent.event("mu0201", params);
            } else {
                CollectionRepair.report("check_all", "", "", "", "", "edit");
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("tg", "1"); BEvent.event("mu0201", params);
            }
            setSelectAllTitle(!allSelected); shelfAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Assigns consecutive sort orders, starting at order, to the folder's books in cursor order.
     * Rows flagged shelfItemIsTop go through the top-order update and the rest through the normal
     * one. Returns the next unused order: starting at 5 with three rows gives 5, 6 and 7 and
     * returns 8. An empty result returns order unchanged.
     */
    private int reorderFolderBooks(String bookClass, String name, int order) {
        Cursor cursor = DBAdapter.getInstance().queryShelfFolderBooks(
            bookClass, new String[]{name, name});
        ArrayList<Integer> bookList = new ArrayList<>();
        boolean b = false;
        int idIdx = -1, top = -1, i = order;
        while (cursor.moveToNext()) {
            // Column indexes are looked up only on the first row and reused for the rest.
            if (idIdx == -1) idIdx = cursor.getColumnIndex("id");
            int id = cursor.getInt(idIdx);
            if (top == -1) top = cursor.getColumnIndex("shelfItemIsTop");
            b = (cursor.getInt(top) == 1);
            if (b) DBAdapter.getInstance().updateShelfTopOrderInFolderByIdForSort(name, id, i);
            else DBAdapter.getInstance().updateShelfOrderInFolderByIdForSort(id, i, true);
            i++; bookList.add(id);
        }
        Util.close(cursor); return i;
    }

    private void showOpenBookView(String src) {
        // The view is created once and filled to its parent. Immersive reading attaches it to the
        // window decor view instead of the host container. Later calls only make it visible again
        // (0 is View.VISIBLE).
        if (openBookView == null) {
            if (!TextUtils.isEmpty(src)) openBookView = new OpenBookView(APP.getAppContext(), src);
            else openBookView = new OpenBookView(APP.getAppContext());
            ViewGroup parent = getHostContainer();
            if (ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive)
                parent = (ViewGroup) getActivity().getWindow().getDecorView();
            if (parent == null) return;
            parent.addView(openBookView, new FrameLayout.LayoutParams(-1, -1));
        } else if (openBookView.getVisibility() != 0) openBookView.setVisibility(0);
    }

    private void initThemeViews() {
        applyThemeBackground(); addThemeView(headParent); addThemeView(signView);
        addThemeView(gridShelf, "paddingBottom", R.dimen.bookshelf_content_padding_bottom);
        addThemeView(toolbar, "background", R.drawable.theme_global_view_background);
    }

    private void openLocalBooks() { getCoverFragmentManager().startFragment(new LocalBookFragment()); }

    /**
     * The selection listener is registered before data loads, so changes made during loading are
     * seen.
     */
    private void initShelfState() {
        BookSelectionManager.getInstance().addListener(shelfChangeListener);
        loadShelfData(); initListeners(); initPageData();
        refreshBookShelf(); setPullEnabled(true);
        NewUserDialogHelper.INSTANCE.hideFloatView(true);
    }

    /**
     * Ignores blank names, the unchanged name and names already in use. Both database updates
     * match on the old name, so currentFolderName is replaced only after them.
     */
    private void renameClass() {
        String name = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) return;
        if (name.equals(currentFolderName)) return;
        if (isClassNameExists(name)) return;
        int pos = classNames.indexOf(currentFolderName);
        if (pos > -1 && pos < classNames.size()) classNames.set(pos, name);
        classNameLabel.setText(name);
        DBAdapter.getInstance().updateShelfClassByClass(currentFolderName, name);
        DBAdapter.getInstance().updateClass(currentFolderName, name);
        currentFolderName = name; getCurrentFolderView().setFolderName(name);
        onFolderChanged(currentFolderName); notifyClassChanged(currentFolderName);
    }

    /**
     * Only runs while the header is pulled down, that is, scrollY below zero, or when there is no
     * header. The guide appears at most once per calendar day across all books.
     */
    private void checkPullGuide() {
        if (headParent != null && headParent.getScrollY() >= 0) return;
        long newTime = System.currentTimeMillis();
        long saveTime = TmpBookPrefs.getInstance().getLong("sp_key_shelf_pull_guide_time_stamp", 0);
        if (saveTime > 0 && DATE.getDateYMD(newTime).equals(DATE.getDateYMD(saveTime))) return;
        if (!isHolderValid(pressedHolder)) return;
        int bookId = pressedHolder.mBookId; String name = pressedHolder.mBookName;
        long bookTime = TmpBookPrefs.getInstance().getLong("sp_key_shelf_pull_guide_by_exit_reader_" + bookId, 0);
        // shown at most once a week per book
        if (bookTime > 0 && newTime - bookTime <= 7 * 24 * 60 * 60 * 1000L) return;
        showPullGuide(true, name);
        // Both timestamps are written only after the guide is shown, so skipped checks never start
        // a new window.
        TmpBookPrefs.getInstance().putLong("sp_key_shelf_pull_guide_by_exit_reader_" + bookId, newTime);
        TmpBookPrefs.getInstance().putLong("sp_key_shelf_pull_guide_time_stamp", newTime);
    }

    private void initSignView() { topView = headParent.findViewById(R.IdRes2.bookshelf_sign); }

    private void setMenuBadge(android.view.MenuItem item, int count) {
        if (item == null) return;
        ActionProvider actionProvider = MenuItemCompat.getActionProvider(item);
        if (actionProvider != null && actionProvider instanceof ShelfMenuActionProvider)
            ((ShelfMenuActionProvider) actionProvider).setCount(count);
    }

    private void removeEmptyFolder(BookHolder holder) {
        if (holder != null) {
            DBAdapter.getInstance().deleteFolderIfIsEmpty(holder.mBookClass);
            refreshBookShelf();
            final ViewTreeObserver observer = gridShelf.getViewTreeObserver();
            // One-shot listener that removes itself on the first pre-draw after the refresh. Only
            // then does it unlock the grid layout and report the refresh.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    observer.removeOnPreDrawListener(this);
                    gridShelf.layoutLocked = false;
                    if (refreshCallback != null) refreshCallback.onRefresh(2);
                    return true;
                }
            });
        }
    }

    private void adjustBottomPadding() {
        // The 53dp bottom padding is applied only while the folder layout is visible.
        if (folderLayout != null && folderLayout.getVisibility() == View.VISIBLE)
            folderLayout.setPadding(folderLayout.getPaddingLeft(), folderLayout.getPaddingTop(),
                    folderLayout.getPaddingRight(), Util.dipToPixel2(53));
    }

    private void checkFolderGuide() {
        if (contentLayout == null) return;
        if (!DialogState.getInstance().isShowing() && !isFolderOpen()) {
            LOG.E("bk_polyEyeOther", " 1. checkShowFolderGuide " + isFolderOpen());
            if (!GuideUtil.needShowGuide("guideNew2", 1001)) return;
            // The dialog and folder state are checked again after the 800 ms delay, since either
            // may have changed meanwhile.
            contentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (guideUi == null) guideUi = new GuideUI();
                    LOG.E("bk_polyEyeOther", " 2. checkShowFolderGuide " + isFolderOpen());
                    if (!DialogState.getInstance().isShowing() && !isFolderOpen()) {
                        int[] postion = getBookImageLocation(coverView);
                        // When sorting by time, the guide targets the first grid cell instead of
                        // the cover view. Its top is rebuilt from the grid and header offsets
                        // minus the header scroll.
                        if (BookSHUtil.isTimeSort() && gridShelf != null && gridShelf.getChildCount() > 0) {
                            View child = gridShelf.getChildAt(0);
                            postion[0] = getItemLeft(child);
                            postion[1] = gridShelf.getTop() + gridShelf.getPaddingTop()
                                    + headParent.getTop() + BookImageView.baseOffset
                                    + BookImageView.topMargin - headParent.getScrollY();
                        }
                        // Without a transparent status bar, the status bar height is added to the
                        // vertical position. The host activity must be an ActivityBase for this
                        // cast.
                        postion[1] += !((com.torbedor.iReader.app.ui.ActivityBase)
                                getActivity()).isTransparentStatusBarAble()
                                ? Util.getStatusBarHeight() : 0;
                        guideUi.postShow(getActivity(), coverView, postion, "guideNew2");
                    }
                }
            }, 800L);
        }
    }

    private void initViewPager() {
        viewPager = new ZYViewPager(getActivity());
        viewPager.setId(R.IdRes2.bookshelf_viewpager);
        // Overscroll mode 2 is View.OVER_SCROLL_NEVER.
        gridShelf.pager = viewPager; viewPager.setOverScrollMode(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int i, float v, int i1) {}
            @Override
            public void onPageSelected(int position) {
                // isBookListSelect is true only on page 1 of a multi-page pager. Paging is turned
                // off on page 1 and back on when returning to page 0.
                if (pageViews.size() > 1 && position == 1) PluginRely.setSPBoolean("isBookListSelect", true);
                else PluginRely.setSPBoolean("isBookListSelect", false);
                if (position == 1) setPagingEnabled(false);
                if (pageViews.size() > 1 && position == 0) {
                    setPagingEnabled(true);
                    // The handler binds to the calling thread's looper. The recommendation load
                    // waits 100 ms after the page switch.
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() { loadShelfRecommend(); }
                    }, 100);
                }
            }
            @Override public void onPageScrollStateChanged(int i) {}
        });
        viewPager.setAdapter(pagerAdapter);
        contentLayout2.addView(viewPager, new FrameLayout.LayoutParams(-1, -1));
    }

}
