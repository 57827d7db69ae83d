package com.torbedor.iReader.bookshelf.ui;

import ai.SkinConfig;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.collection.ArrayMap;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.account.AccountLoginHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.item.ShelfBookData;
import com.torbedor.iReader.bookshelf.item.SimilarityBook;
import com.torbedor.iReader.bookshelf.ui.bookDetail.BookDetailDialog;
import com.torbedor.iReader.bookshelf.ui.view.ShelfSignView;
import com.torbedor.iReader.bookshelf.ui.view.SimilarFloatView;
import com.torbedor.iReader.Entrance.EntranceRouter;
import com.torbedor.iReader.Entrance.UrlEntrance;
import com.torbedor.iReader.cartoon.CartoonUtil;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.dync.DynPluginLauncher;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.setting.ui.BookCloudAreaFragment;
import com.torbedor.iReader.sign.ShelfTimeListener;
import com.torbedor.iReader.toolbar.ZYToolbar;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.ui.extension.view.OpenBookView;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.BookShelfPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYKeyListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.NewUserDialogHelper;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.iReader.ui.window.BookShelfMenuHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.abtest.BookRecommendABTestUtil;
import lg.BookOpenInterceptor;
import od.AnalyticsTracker;
import oi.AnimationHelper;
import app.main.ShelfDataManager;
import app.main.ShelfRecommend;
import app.main.ShelfRecommendUtil;
import se.PermissionHelper;
import tf.ShelfEventHandler;
import tf.ShelfTaskHolder;
import com.vellelor.xingmei.R;

/**
 * Shelf screen fragment. It runs the book-open animation, the add menu dialog, tab styling, and
 * hiding the batch and bottom bars. Many fields are nulled after their views are torn down, so
 * callers null-check them before use.
 */
public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements ShelfTimeListener {
    private BookShelfFrameLayout                   folderLayout;
    private View                                   emptyView;
    private ViewHeadLayout                         headLayout;
    private RecommendGridAdapter                   shelfAdapter;
    private ViewShelfHeadParent                    headParent;
    private ViewGridBookShelf                      gridShelf;
    private ShelfBookData                          itemFactory;
    private OpenBookView                           openBookView;
    private TitleBar                               titleBar;
    private EditText                               searchEdit;
    private Point                                  firstPoint;
    private Point                                  dragStartPoint;
    ShelfSignView dragLayout;
    private boolean                                animRunning;
    ZYViewPager viewPager;
    private TextView                               classNameLabel;
    private TextView                               selectText;
    TabLayout tabLayout;
    private TextView                               deleteText;
    private View                                   bgView;
    private View                                   cancelView;
    private BookImageView                          coverView;
    private BookShelfMenuHelper                    menuHelper;
    FilterPopup                                    bookOpenHelper;
    private ShelfTaskHolder                        bookDragController;
    private FrameLayout                            rootFrame;

    /**
     * 底部菜单布局
     */
    BottomRelativeLayout bottomLayout;
    private LinearLayout                           cancelContainer;
    private LinearLayout                           batchBarLayout;
    private LinearLayout                           editBar;
    protected ZYDialog dialog;
    private RelativeLayout                         headerLayout;
    private RelativeLayout                         addContainer;
    private ZYToolbar                              toolbar;
    private SimilarFloatView similarFloatView;
    private LinearLayout                           rearrangeBar;
    private long                                   animDuration        = 250L;
    private long                                   shortAnimDuration   = 200L;
    private BookHolder                             pressedHolder       = null;
    /** Book open animation pending */
    private boolean                                bookOpenPending     = false;
    /**
     * While true, hideBatchBar and hideBottomLayout return early and do nothing, not even the
     * shelf refresh.
     */
    boolean animationBusy = false;
    private ArrayList<MenuItem> menuItems  = null;
    private boolean             isEmptyClicked = false;

    List<View> pageViews = new ArrayList<>();

    List<String> tabTitles = new ArrayList<>();

    boolean hasBookListTab = false;

    /**
     * The count passed in is ignored. Every change triggers the fragment's full onShelfChanged.
     */
    private BookSelectionManager.ShelfChangeListener  shelfChangeListener = new BookSelectionManager.ShelfChangeListener() {
        @Override
        public void onShelfChanged(int count) {
            BookShelfFragment.this.onShelfChanged();
        }
    };

    private BookDetailDialog bookDetailDialog = null;

    interface ShelfAnimCallback {
        void onStart();

        void onEnd();
    }

    /**
     * If the bottom bar is not on screen, the shelf is refreshed directly. If it is on screen but
     * an animation is busy, the call is dropped without a refresh.
     */
    private void hideBottomLayout(final ShelfAnimCallback callback, boolean anim) {
        if (bottomLayout != null && bottomLayout.isShown()) {
            if (animationBusy) {
                return;
            }
            // Fades from alpha 1 to 0 over shortAnimDuration, 200 ms. What follows the fade is
            // left to FolderAnimationListener, which gets the callback and anim flag.
            AnimationHelper.fadeOut(bottomLayout, 1f, 0f, shortAnimDuration, true, new FolderAnimationListener(this, anim, callback));
        } else {
            refreshBookShelf();
        }
    }

    /**
     * Returns true only when the detail page was launched. In that case the caller should not open
     * the book itself. The report is sent before the activity check, so it can fire even when
     * false is returned.
     */
    private boolean openBookDetail(BookHolder holder) {
        // The detail page replaces the normal open only for recommended books, and only while the
        // new recommend strategy is off.
        if (holder != null && ShelfRecommendUtil.INSTANCE.isBookRecommended(holder.mBookId)
                && !BookRecommendABTestUtil.INSTANCE.isNewStrategyEnabled()) {
            AnalyticsTracker.EventReporter.reportBookEvent(holder.mBookId, holder.mBookName);
            Bundle bundle = new Bundle();
            bundle.putString("bookid", String.valueOf(holder.mBookId));
            if (getActivity() != null) {
                DynPluginLauncher.launch(getActivity(), "plugin://pluginwebdiff_bookdetail/BookDetailFragment", bundle, 25, true);
                return true;
            }
        }
        return false;
    }

    /**
     * No-op when the adapter or its recommend view does not exist yet.
     */
    private void setPagingEnabled(boolean enabled) {
        if (shelfAdapter != null) {
            RecommendBookView recommendBookView = shelfAdapter.recommendView;
            if (recommendBookView != null) {
                if (enabled) {
                    recommendBookView.startPaging();
                } else {
                    recommendBookView.stopPaging();
                }
            }
        }
    }

    /**
     * Marks a recommended book as shown once its row becomes the first visible child of the list.
     * The row must have exactly two children, with the title TextView second.
     */
    private void markRecommendRead(AbsListView view) {
        if (shelfAdapter != null && shelfAdapter.recommendView != null) {
            if (view.getChildCount() >= 1 && view.getChildAt(0) instanceof RelativeLayout) {
                if (BookShelfStats.isRecommendRowView(view.getChildAt(0), 1) && ((RelativeLayout) view.getChildAt(0)).getChildCount() == 2 && ((RelativeLayout) view.getChildAt(0)).getChildAt(1) instanceof TextView) {
                    String shelfData = SPHelper.getInstance().getString("shelfRecommend", "");
                    Gson gson = new Gson();
                    // Gson returns null for the empty default string, so a missing preference
                    // skips the loop below.
                    List<ShelfRecommend.ShelfRecommendBean> shelfRecommend = gson.fromJson(shelfData,new TypeToken<List<ShelfRecommend.ShelfRecommendBean>>(){}.getType());
                    boolean isRefresh = false;
                    if (shelfRecommend != null) {
                        for (ShelfRecommend.ShelfRecommendBean bean : shelfRecommend) {
                            // Stored names carry two bracket characters that the row text does
                            // not. Both are stripped before the exact comparison.
                            if (bean.getBookName().replace("\u300a", "").replace("\u300b", "").equals(((TextView) ((RelativeLayout) view.getChildAt(0)).getChildAt(1)).getText()) && !bean.isShowFlag()) {
                                // Only the first matching bean not yet shown is reported and
                                // flagged, so each title is reported once across scrolls.
                                BookShelfStats.reportRecommendClick(bean);
                                bean.setShow(true);
                                isRefresh = true;
                                break;
                            }
                        }
                    }
                    // The preference is rewritten only when a flag changed.
                    if (isRefresh) {
                        SPHelper.getInstance().setString("shelfRecommend", gson.toJson(shelfRecommend));
                    }
                }
            }
        }
    }

    /**
     * The new-user float view is re-shown on every call, even when the call then returns early
     * because an animation is busy.
     */
    private void hideBatchBar(final ShelfAnimCallback callback, boolean anim) {
        NewUserDialogHelper.INSTANCE.showFloatView();  // 显示新人图标
        if (batchBarLayout != null && batchBarLayout.getVisibility() == View.VISIBLE) {
            if (animationBusy) {
                return;
            }
            // Selection mode is left before the collapse starts. The collapse itself is posted so
            // it runs on a later pass of the application handler.
            BookSelectionManager.getInstance().exitSelection();
            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    AnimationHelper.collapse(batchBarLayout, rearrangeBar, gridShelf, dragLayout, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setPullEnabled(false);
                            // Removing the bar and nulling it, its title bar and the cached menu
                            // items forces them to be rebuilt the next time the batch bar is
                            // entered.
                            BookSHUtil.removeViewFromParent(batchBarLayout);
                            menuItems = null;
                            batchBarLayout = null;
                            titleBar = null;
                            animRunning = false;
                        }
                    });
                }
            });
            // The empty view comes back at once, not when the collapse ends.
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            refreshBookShelf();
        }
    }

    private void refreshTabs() {
        // The second tab is restored only if the preference asks for it, a second page exists and
        // the book list tab was added. Otherwise the first tab is selected and the pager position
        // is left as is.
        if (PluginRely.getSPBoolean("isBookListSelect", false) && pageViews.size() > 1 && hasBookListTab) {
            tabLayout.getTabAt(1).select();
            styleSelectedTab(tabLayout.getTabAt(1));
            viewPager.setCurrentItem(1, false);
        } else {
            tabLayout.getTabAt(0).select();
            styleSelectedTab(tabLayout.getTabAt(0));
        }
    }

    private void styleSelectedTab(TabLayout.Tab tab) {
        if (tab.getCustomView() != null && tab.getCustomView().findViewById(R.id.tab_title) != null) {
            TextView titleText = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
            // applyDimension with a pixel unit returns the value unchanged, so this is a plain 20
            // sp bold title.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20, getResources().getDisplayMetrics()));
            titleText.setTextColor(Color.parseColor("#222222"));
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Both hide paths run with the same callback. When neither bar is visible, each one calls
     * refreshBookShelf, so the shelf refreshes twice.
     */
    private void refreshBookList(final ShelfAnimCallback callback, boolean anim) {
        hideBatchBar(callback, anim);
        hideBottomLayout(callback, anim);
    }

    private void styleUnselectedTab(TabLayout.Tab tab) {
        if (tab.getCustomView() != null && tab.getCustomView().findViewById(R.id.tab_title) != null) {
            TextView titleText = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
            // Unselected titles use 14 sp, and the colour carries alpha A6. For example, 166 out
            // of 255 is about 65 % opacity of the selected colour.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 14, getResources().getDisplayMetrics()));
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleText.setTextColor(Color.parseColor("#A6222222"));
        }
    }

    /**
     * 隐藏搜索状态下的文本编辑框和取消框
     */
    private void hideSearchBar() {
        // Listeners are detached before the bar is hidden, so text typed during the scale-out no
        // longer reaches folderNameWatcher.
        if (editBar != null && editBar.getVisibility() == View.VISIBLE) {
            cancelContainer.setOnClickListener(null);
            searchEdit.removeTextChangedListener(folderNameWatcher);
            classNameLabel.setVisibility(View.VISIBLE);
            editBar.setVisibility(View.INVISIBLE);
            AnimationHelper.scaleOut(editBar, 1f, 0f, 1f, 1f, 200, false, new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The keyboard is hidden only after the scale-out ends, posted to the edit
                    // box's own queue.
                    searchEdit.post(new Runnable() {

                        @Override
                        public void run() {
                            UiUtil.hideVirtualKeyboard(getActivity(), searchEdit);
                        }
                    });
                }
            });
        }
    }

    /**
     * 完成打开书籍
     */
    private void finishOpenBook() {
        // This path records the open time before opening. The animated path in playOpenAnimation
        // opens first, then records.
        CollectionRepair.recordOpenTime(System.currentTimeMillis(), "bookshelf");
        openSelectedBook(true);
        // The pending flag is cleared 200 ms after the open, which blocks repeat taps for that
        // window. The overlay is hidden 1000 ms after the open. Both delays match the animated
        // path.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bookOpenPending = false;
            }
        }, 200);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (openBookView != null) {
                    LOG.E("openBook", "mOpenBookView gone");
                    openBookView.setVisibility(View.GONE);
                }
            }
        }, 1000);
    }

    private void updateHeaderMargin() {
        if (headerLayout != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headerLayout.getLayoutParams();
            // Multi-window mode halves the top margin, 60 dp instead of 120 dp.
            layoutParams.topMargin = Util.dipToPixel(APP.getAppContext(), APP.isInMultiWindowMode ? 60 : 120);
            headerLayout.setLayoutParams(layoutParams);
        }
    }

    private void startBookDrag(BookHolder bookHolder, BookDragView glideView) {
        hideNormalShelf(bookHolder, glideView, true);
    }

    /**
     * Scans every holder without stopping at the first match. An empty map gives false. bookPath
     * must not be null.
     */
    private boolean isBookPathInShelf(String bookPath) {
        boolean isBookAdd = false;
        for (Map.Entry<Long, BookHolder> item : BookSelectionManager.getInstance().getBookHolders().entrySet()) {
            if (bookPath.equals(item.getValue().mBookPath)) {
                isBookAdd = true;
            }
        }
        return isBookAdd;
    }

    /**
     * 开启动画
     */
    private void playOpenAnimation(BookHolder tempHolder, View coverView) {
        LOG.E("openBook", "openAnimation");
        // When animations are not disabled, the open is handed to the fragment handler as message
        // 203, and nothing below runs. The steps below are the disabled-animation path.
        if (!ConfigMgr.getInstance().getGeneralConfig().mDisableAnimation) {
            getHandler().sendEmptyMessage(203);
            return;
        }
        // 避免打开动画播放期间多次点击书籍，打开多本书
        if (bookOpenPending) {
            return;
        }
        // Expects pressedHolder to be set by the time a cover is opened. The interceptor may
        // consume the open, for example to show its own flow, and then no overlay is shown.
        if (BookOpenInterceptor.intercept(getActivity(), pressedHolder.mBookId, pressedHolder.mBookPath, pressedHolder.mBookType, CartoonUtil.convertDownSize(pressedHolder.mDownTotalSize))) {
            return;
        }
        String coverPath = Util.getBookScreenShotId(tempHolder.mBookId, tempHolder.mID);
        showOpenBookView(coverPath);
        // In time sort, when the tapped cover does not allow selection, dragStartPoint becomes the
        // screen location of the first child that also does not allow selection.
        if (!((BookImageView) coverView).selectionAllowed && BookSHUtil.isTimeSort()) {
            for (int position = 0; position < gridShelf.getChildCount(); position++) {
                View view = gridShelf.getChildAt(position);
                if (view != null && view instanceof BookImageView && !((BookImageView) view).selectionAllowed) {
                    int[] firstBookPoint = getBookImageLocation(((BookImageView) view));
                    dragStartPoint = new Point();
                    dragStartPoint.x = firstBookPoint[0];
                    dragStartPoint.y = firstBookPoint[1];
                    break;
                }
            }
        }
        // The cover view must be a BookImageView, because the cast here is unchecked.
        this.coverView = (BookImageView) coverView;
        int[] bookLocation = getBookImageLocation(this.coverView);
        // In time sort the book flies to the first grid slot, not to its own position.
        if (BookSHUtil.isTimeSort()) {
            firstPoint = new Point();
            if (gridShelf != null && gridShelf.getChildCount() > 0) {
                // With similar books on and night mode off, child 1 is tried when more than one
                // child exists. Otherwise child 0 is tried first, with child 1 as fallback. If
                // neither candidate is a BookImageView, x stays 0.
                if (ShelfDataManager.getInstance().isSimilarEnabled() && !SkinConfig.getInstance().isNightMode()) {
                    if (gridShelf.getChildCount() > 1) {
                        if (gridShelf.getChildAt(1) instanceof BookImageView) {
                            View view = gridShelf.getChildAt(1);
                            firstPoint.x = getItemLeft(view);
                        }
                    } else {
                        if (gridShelf.getChildAt(0) instanceof BookImageView) {
                            View view = gridShelf.getChildAt(0);
                            firstPoint.x = getItemLeft(view);
                        }
                    }
                } else {
                    if (gridShelf.getChildAt(0) instanceof BookImageView) {
                        View view = gridShelf.getChildAt(0);
                        firstPoint.x = getItemLeft(view);
                    } else if (gridShelf.getChildCount() > 1 && gridShelf.getChildAt(1) instanceof BookImageView) {
                        View view = gridShelf.getChildAt(1);
                        firstPoint.x = getItemLeft(view);
                    }
                }
            }
            // The y value is the first row's top in the parent's coordinates. It adds the grid and
            // header offsets and subtracts the header's scroll, so a scrolled shelf still targets
            // the visible first row.
            firstPoint.y = gridShelf.getTop() + gridShelf.getPaddingTop() + headParent.getTop() + BookImageView.baseOffset + BookImageView.topMargin - headParent.getScrollY();
            openBookView.setFirstPoint(firstPoint);
        } else {
            firstPoint = new Point();
            // In other sort orders, the animation starts and ends at the tapped cover's own
            // location.
            firstPoint.x = bookLocation[0];
            firstPoint.y = bookLocation[1];
            openBookView.setFirstPoint(firstPoint);
        }

        // Set before the animation starts, so a second tap during the animation returns at the
        // pending check above.
        bookOpenPending = true;
        BookCoverHolder hold = this.coverView.getSingleCover();
        openBookView.startAnim(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LOG.E("openBook", "openAnimation start");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LOG.E("openBook", "openAnimation end");
                openSelectedBook(true);
                CollectionRepair.recordOpenTime(System.currentTimeMillis(), "bookshelf");
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bookOpenPending = false;
                    }
                }, 200);
                getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (openBookView != null) {
                            openBookView.setVisibility(View.GONE);
                        }
                    }
                }, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        }, hold.getCover(), hold.getCoverWidth(), hold.getCoverHeight(), bookLocation[0], bookLocation[1], tempHolder.mCoverPath);
    }

    @SuppressLint("RtlHardcoded")
    private void showMenuDialog() {
        menuHelper = new BookShelfMenuHelper(getActivity(), isEmptyClicked);
        menuHelper.setIBottomClickListener(new ShelfEventHandler() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before edit mode is left.
                if (Util.inQuickClick()) {
                    return;
                }
                exitEditMode();
                Runnable action = null;
                // Every clickable menu view must carry an Integer tag. A null or non-Integer tag
                // throws here.
                switch ((Integer) v.getTag()) {
                    case 7:
                        // Most entries only build an action. dismissMainDialog receives it and
                        // decides when it runs. Entries 15, 16 and 20 act immediately and pass a
                        // null action.
                        action = new Runnable() {
                            @Override
                            public void run() {
                                BEvent.event("bkRec");
                                String url = URL.appendURLParam(URL.URL_ONLINE_SPECIAL_BOOK) + "&pk=bkRec";
                                UrlEntrance.openUrl(getActivity(),url,false);
                            }
                        };
                        break;
                    case 8:
                        reportBookshelfClick("WLAN\u4f20\u8f93");
                        action = new Runnable() {
                            @Override
                            public void run() {
                                if (PermissionHelper.checkWifiTransferPermission(getActivity(), new PermissionHelper.OnRequestListener() {
                                    @Override
                                    public void onRequested(boolean granted) {
                                        onWlanImportClick();
                                    }
                                })) {
                                    onWlanImportClick();
                                }
                            }
                        };
                        break;
                    case 9:
                        reportBookshelfClick("\u672c\u673a\u5bfc\u5165");
                        action = new Runnable() {
                            @Override
                            public void run() {
                                if (PermissionHelper.checkLocalImportPermission(getActivity(), new PermissionHelper.OnRequestListener() {
                                    @Override
                                    public void onRequested(boolean granted) {
                                        onAddLocalBookClick();
                                    }
                                })) {
                                    onAddLocalBookClick();
                                }
                            }
                        };
                        break;
                    case 10:
                        action = new Runnable() {
                            @Override
                            public void run() {
                                reportBookshelfClick("\u6211\u7684\u4e66\u7c4d");
                                BookShelfStats.reportEntryClick("\u6211\u7684\u4e66\u7c4d");
                                CollectionRepair.recordButtonEvent("button", "", "\u6211\u7684\u4e66\u7c4d",
                                        "add", "\u6dfb\u52a0", "");
                                BookShelfStats.reportEntryOpen("\u6211\u7684\u4e66\u7c4d", null, "\u529f\u80fd\u76d2\u5b50", "none", getArguments());
                                EntranceRouter.openMyBooks(getActivity());
                            }
                        };
                        break;
                    case 13:
                        action = new Runnable() {
                            @Override
                            public void run() {
                                EventMapData data = new EventMapData();
                                data.page_type = "bookshelf";
                                data.page_name = "\u4e66\u67b6";
                                data.page_key = "";
                                data.cli_res_type = "find_similar";
                                ArrayMap<String, String> map = new ArrayMap<>();
                                map.put("is_bubble",
                                        similarFloatView != null && similarFloatView.getVisibility() == View.VISIBLE ? "1" : "0");
                                data.ext = map;
                                Util.clickEvent(data, false);
                                List<SimilarityBook> list = ShelfDataManager.getInstance().getSimilarBooks(1);
                                // With similar books already cached, the presenter handles them.
                                // Otherwise the insert page opens with an empty selected id.
                                if (list != null && list.size() > 0) {
                                    mPresenter.findSimilarBooks(1, -1);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("jumpFrom", 2);
                                    bundle.putString("selectedBookId", "");
                                    PluginRely.startActivityOrFragment(getActivity(),
                                            "plugin://pluginwebdiff_group/InsertBookFragment", bundle);
                                }
                            }
                        };
                        break;
                    case 14:
                        action = new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    CollectionRepair.recordButtonEvent("button", "", "\u6211\u7684\u4e66\u5355",
                                            "add", "\u6dfb\u52a0", "");
                                    EntranceRouter.openMyBookList(getActivity());
                                }
                            }
                        };
                        break;
                    case 15:
                        startScan(false);
                        break;
                    case 16: {
                        reportBookshelfClick("\u4e66\u7c4d\u540c\u6b65");
                        Runnable openCloud = new Runnable() {
                            @Override
                            public void run() {
                                BookCloudAreaFragment fragment = new BookCloudAreaFragment();
                                ((ActivityBase) getActivity()).getCoverFragmentManager().startFragment(fragment);
                            }
                        };
                        // Without a login, the cloud page opens only through the login helper's
                        // continuation.
                        if (!PluginRely.isLoginSuccess()) {
                            AccountLoginHelper.login(getActivity(), openCloud);
                        } else {
                            openCloud.run();
                        }
                        updateSyncMenuState();
                        break;
                    }
                    case 20:
                        startScan(true);
                        break;
                    default:
                        break;
                }
                dismissMainDialog(action);
            }
        });

        // The dialog is built once and reused while it exists. onDismiss clears both the dialog
        // and menuHelper, so the next call builds fresh ones.
        if (dialog == null) {
           dialog = ZYDialog.newDialog(getActivity()).setTheme(R.style.search_Dialog).setWindowFormat(PixelFormat.TRANSLUCENT).setAnimationId(R.style.Animation_bookshelfAddAnim).setGravity(Gravity.RIGHT | Gravity.TOP).setTransparent(true).setDimAmount(0.6F).setWindowWidth(LinearLayout.LayoutParams.WRAP_CONTENT).setRootView(menuHelper.getRootView()).setOnZYKeyCallbackListener(new OnZYKeyListener() {
                @Override
                public boolean onKeyCallback(ZYDialog dialog, int keyCode, KeyEvent event) {
                    // A MENU key release closes the open menu. Other keys fall through to default
                    // handling.
                    if (BookShelfFragment.this.dialog != null&&event.getKeyCode() == KeyEvent.KEYCODE_MENU && KeyEvent.ACTION_UP == event.getAction()) {
                        BookShelfFragment.this.dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            }).create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    menuHelper = null;
                    BookShelfFragment.this.dialog = null;
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (menuHelper != null) {
                        menuHelper.reportEvents();
                    }
                }
            });
        }
        // The theme is refreshed on every show, including reuse of an existing dialog.
        menuHelper.refreshTheme();
        dialog.show();
    }
}
