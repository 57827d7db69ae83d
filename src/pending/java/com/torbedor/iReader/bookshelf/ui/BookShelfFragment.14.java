package com.torbedor.iReader.bookshelf.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.collection.ArrayMap;
import androidx.viewpager.widget.ViewPager;
import com.vellelor.xingmei.R;
import com.google.android.material.tabs.TabLayout;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.ui.bookDetail.BookDetailDialog;
import com.torbedor.iReader.bookshelf.ui.bookDetail.BookDetailPagerAdapter;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.MyPolyEyesFrameLayout;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.MyTwoLevel;
import com.torbedor.iReader.bookshelf.ui.view.BookShelfEmptyView;
import com.torbedor.iReader.bookshelf.ui.view.BookShelfTopView;
import com.torbedor.iReader.bookshelf.ui.view.ShelfSignView;
import com.torbedor.iReader.guide.GuideUI;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.sign.AutoSignManager;
import com.torbedor.iReader.sign.BookShelfSettings;
import com.torbedor.iReader.sign.DigestData;
import com.torbedor.iReader.sign.NewUserManager;
import com.torbedor.iReader.sign.ReadTimeBannerView;
import com.torbedor.iReader.sign.ShelfTimeListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.toolbar.ZYToolbar;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.ui.extension.view.OpenBookView;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.BookShelfPresenter;
import com.torbedor.iReader.ui.view.bookCityWindow.BookCityWindow;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYKeyListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.utils.ShelfGuard;
import com.torbedor.iReader.voice.entity.ChapterBean;
import com.torbedor.iReader.voice.media.PlaybackListenerAdapter;
import com.torbedor.iReader.voice.media.PlayerManager;
import java.util.ArrayList;
import java.util.Map;

import loading.LoadingHelper;

import pay.PayManager;

import progress.ReadProgressManager;

import record.ReadingRecordManager;

import shelf.MainHelper;
import app.main.MainTabs;
import app.main.ShelfDataManager;
import shelf.ShelfTaskManager;

import skin.SkinConfig;

import stats.BookOperationStats;

import trends.TrendsHelper;

public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements ShelfTimeListener {

    // ==================== Enums ====================
    public enum ShelfMode {Normal, Edit_Normal, Eidt_Drag}

    public enum AnimationMode {NONE, Animation}

    RelativeLayout bookListLayout;
    private GuideUI guideUi;
    BottomRelativeLayout bottomLayout; // 底部栏布局
    private LoadingHelper loadingHelper;
    private ReadTimeBannerView signView;
    private BookDetailDialog bookDetailDialog = null;
    private Dialog detailDialog = null;
    ShelfSignView dragLayout;
    private MyPolyEyesFrameLayout polyEyesLayout;
    private MyTwoLevel twoLevelView;
    private BookShelfSettings shelfManager;

    protected ZYDialog dialog;
    protected WindowControl windowControl;

    private LinearLayout editBar;
    private LinearLayout batchBarLayout;

    private BookShelfFrameLayout bottomFrame;
    private BookShelfFrameLayout folderLayout;
    private FrameLayout signContainer;

    private ArrayList<String> classNames;
    private ShelfAdapter shelfAdapter;
    TabLayout tabLayout;
    private FolderViewPager folderPager;
    FolderPagerAdapter folderAdapter;

    private TextView classNameLabel;
    private TextView hintText;
    private TextView cancelButton;

    private android.view.MenuItem menuItem;
    private android.view.MenuItem editMenuItem;

    private FrameLayoutWithListener rootLayout;
    private FrameLayout contentLayout;
    private ZYToolbar toolbar;


    /**
     * 书架主标题 toolbar 组件
     */
    private TitleBar titleBar;

    private int lastBookId;
    private String lastBookName;

    // 书城浮层
    private BookCityWindow bookCityWindow;

    private BookShelfTopView topView;

    private View bgView;

    private ViewGridBookShelf gridShelf;

    protected BookShelfEmptyView emptyView;

    private ViewShelfHeadParent headParent;

    private String currentFolderName; // 当前文件夹名
    private int openAnimDelay = 0;

    private PlaybackListenerAdapter playerCallback;

    private OpenBookView openBookView;
    private PlayTrendsView playTrendsView; // 听书动效视图
    View animatedView;
    View floatingView;
    private ViewHeadLayout headLayout;

    /**
     * Animation lengths are in milliseconds, 250 for the full run and 200 for the short one.
     */
    private long animDuration = 250L;
    private long animDurationShort = 200L;
    private boolean hasPendingRefresh;
    private boolean bookOpenPending = false;
    boolean animationBusy = false;
    private boolean isFloatViewShowing = false;
    private boolean showSimilarityFloat = false;
    private boolean isPendingLoad = false;
    private boolean isEmptyClicked = false;

    /**
     * Cleared after the first onResume has run initShelfLayout.
     */
    private boolean isFirstLoad = true; // 记录是否是首次进入书架

    public void onBookShelfShown() {
    }

    public void onBookShelfHidden() {
    }

    @Override
    public void onDestroy() {
        if (null != topView) {
            topView.release();
        }
        if (null != polyEyesLayout) {
            polyEyesLayout.onDestory();
        }
        // shelfManager is released without a null check, so it must be set before the fragment is
        // destroyed.
        shelfManager.release(getActivity());
        // The playback callback is removed so player events stop reaching this fragment once it is
        // destroyed.
        PlayerManager.getInstance().removeCallback(playerCallback);
        ShelfTaskManager.getInstance().release();
        unregisterShelfReceiver();
        NewUserManager.getInstance().removeObserver(dataObserver);
        if(twoLevelView!=null){
            twoLevelView.onLevelDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        TrendsHelper.release(playTrendsView);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        try {
            if (data != null) {
                showSimilarityFloat = data.getBooleanExtra("isShowSimilarityFloat", false);
                lastBookId = data.getIntExtra("bookId", 0);
                lastBookName = data.getStringExtra("bookName");
            }
            // Result extras are read for every request code whenever data is present, so a result
            // with no extras resets lastBookId to 0 and showSimilarityFloat to false. Only request
            // code 24 marks a pending load, which onResume consumes once.
            if (requestCode == 24) {
                isPendingLoad = true;
                onFolderOpenRequested();
            }
        } catch (Exception e) {
        }
        super.onFragmentResult(requestCode, resultCode, data);
    }

    private void onFolderPageSelected() {

    }

    @Override
    public boolean onMenuOpened() {
        // Returning true while the edit bar, folder panel or guide is showing consumes the menu
        // key without opening the menu dialog.
        if (null != bottomFrame && bottomFrame.isShown()) {
            return true;
        }
        if (null != folderLayout && folderLayout.isShown()) {
            return true;
        }
        if (null != guideUi && guideUi.isShowing()) {
            return true;
        }

        // When the header is pulled fully open (scrollY equals minus sPullHeight), it is scrolled
        // back to 0 before the menu dialog shows.
        if (headParent.getScrollY() == -ViewShelfHeadParent.sPullHeight) {
            headParent.scrollToState(0);
        }

        // The menu key toggles the main dialog. A second press dismisses it instead of opening
        // another one.
        if (null != dialog && dialog.isShowing()) {
            dismissMainDialog(null);
        } else {
            showMenuDialog();
            isEmptyClicked = false;
        }

        return true;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // A multi-window change alters the available size, so the float container and header
        // margin are laid out again.
        layoutFloatContainer();
        updateHeaderMargin();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending refreshes are cancelled on pause and re-armed in onResume.
        hasPendingRefresh = false;
        ReadingRecordManager.getInstance().pause();
        BookOperationStats.isForeground = false;
        // bookListLayout must implement the plugin pause listener. The cast fails otherwise.
        if (bookListLayout != null) ((PluginRely.OnBookShlefPauseListener) bookListLayout).OnBookShelfPause(getArguments());
        setPagingEnabled(true);

        if (bookListLayout != null && loadingHelper != null) {
            loadingHelper.pause();
        }

        if (floatingView != null && floatingView.getParent() != null && toolbar != null) {
            if (animatedView != null) {
                animatedView.clearAnimation();
            }
            if (floatViewRunnable != null) {
                getHandler().removeCallbacks(floatViewRunnable);
            }
            isFloatViewShowing = false;
            toolbar.removeView(floatingView);
            floatingView = null;
        }

        ShelfTaskManager.getInstance().pause();

        if (topView != null && MainTabs.isEnabled()) {
            DigestData signData = BookShelfSettings.getInstance().getSignData();
            // Only non-default sign data of type 1 sets the calendar_show preference and clears
            // the calendar flag, and only while the top view exists and MainTabs is enabled.
            if (signData != null && !signData.isDefault && signData.mDataType == 1) {
                SPHelper.getInstance().setBoolean("calendar_show", true);
                BookShelfSettings.getInstance().clearCalendarFlag();
            }
        }

        if (headParent != null) {
            headParent.onShelfPause();
        }

        LOG.D("hycoon", "BookShelfFragment onPause（）");
        pausePolyEyes();
    }

    @Override
    public void onResume() {
        super.onResume();
        hasPendingRefresh = true;
        BookOperationStats.isForeground = true;

        if (BookOperationStats.needRefresh) {
            showDialog(APP.getString(R.string.tip_bookshelf_refresh_book), null);
        }

        setPagingEnabled(isShelfScrollEnabled());
        loadShelfRecommend();

        // bookListLayout must implement both the theme-change and the resume listeners for these
        // casts.
        if (bookListLayout != null) {
            ((PluginRely.OnThemeChangeListener) bookListLayout).OnThemeChange(getArguments());
            ((PluginRely.OnBookShlefResumeListener) bookListLayout).OnBookShelfResume(getArguments());
        }
        jumpToBookList();

        boolean isPopShown = dismissPopupIfShown();
        if (headParent != null) {
            if (!isPopShown && headParent.isHeadShown()) {
                BookShelfSettings.getInstance().refreshSignState();
            }

            if (MainTabs.currentMode == 0) {

                headParent.onShelfResume();
            }
            if (APP.mNeedRefreshReadTime) {
                APP.mNeedRefreshReadTime = false;
                shelfManager.refreshReadTime(true);
            }
        }
        if (headLayout.getTaskView() != null) {
            headLayout.getTaskView().onShow();
            BookShelfSettings.getInstance().syncSignState();
        }

        NewUserManager.getInstance().clearSource("DATA_SOURCE_SHELF");
        DBAdapter.getInstance().open();

        // A non-zero AI count forces a full reset in this order: leave edit mode, reset the drag
        // layout, move back to index 0, then reload. This keeps the reload from starting inside a
        // stale edit state or position.
        if (ShelfDataManager.getInstance().getAiCount() != 0) {
            exitEditMode();
            dragLayout.reset();
            ShelfDataManager.getInstance().setCurrentIndex(0);
            emptyView.setEmptyText(0);
            ShelfDataManager.getInstance().reload();
        }


        LOG.time("changeCursor");
        refreshBookList();

        LOG.time("changeCursor2");

        // An open folder panel is reloaded with the current folder name so its contents match the
        // refreshed shelf.
        if (folderLayout != null && folderLayout.getVisibility() == View.VISIBLE) {
            loadFolderBooks(currentFolderName, true);
        }

        // 清理状态
        bookOpenPending = false;
        animationBusy = false;
        hideBookCityWindow();
        openAnimDelay = 0;
        if (loadingHelper != null) {
            loadingHelper.resume();
        }
        // The detail dialog is rebuilt only if it was showing when the refresh flag was raised,
        // and only while BookDetailManager still holds at least one item. Otherwise it is just
        // dismissed.
        if (BookDetailManager.getInstance().needRefresh) {
            BookDetailManager.getInstance().needRefresh = false;
            if (bookDetailDialog != null && detailDialog != null && detailDialog.isShowing()) {
                detailDialog.dismiss();
                if (BookDetailManager.getInstance().getCount() > 0) {
                    showBookDetailDialog();
                }
            }
        }
        PayManager.getInstance().setSource("");
        MainHelper.refresh(getActivity());

        if (signView != null && signView.getVisibility() != View.VISIBLE) {
            signView.setVisibility(View.VISIBLE);
        }

        if (signView != null) {
            signView.refresh();
        }

        ShelfTaskManager.getInstance().resume();
        // Page stats follow the selected tab's title. The title "书架" reports page_type bookshelf
        // and any other title reports booklist. With no usable tab, the shelf defaults are
        // reported.
        if (tabLayout != null && tabLayout.getTabAt(tabLayout.getSelectedTabPosition()) != null) {
            TabLayout.Tab v = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (v.getCustomView() != null && v.getCustomView().findViewById(R.id.tab_title) != null) {
                Map<String, String> mapValue = new ArrayMap<>();
                String tabName = ((TextView) v.getCustomView().findViewById(R.id.tab_title)).getText().toString();
                mapValue.put("page_type", tabName.equals("书架") ? "bookshelf" : "booklist");
                mapValue.put("page_name", ((TextView) v.getCustomView().findViewById(R.id.tab_title)).getText().toString());
                mapValue.put("cli_res_type", "none");
                BEvent.showEvent(mapValue, true, null);

                // The fragment's own arguments bundle is changed in place here, so later reads of
                // getArguments see these page keys.
                Bundle bundle = getArguments();
                bundle.putString("page_type", tabName.equals("书架") ? "bookshelf" : "booklist");
                bundle.putString("page", tabName);
                bundle.putString("page_key", "none");
                PluginRely.setPageInfo(bundle);
                BookShelfStats.reportPage(bundle);
            }
        } else {
            Map<String, String> mapValue = new ArrayMap<>();
            mapValue.put("page_type", "bookshelf");
            mapValue.put("page_name", "书架页");
            mapValue.put("cli_res_type", "show");
            BEvent.showEvent(mapValue, true, null);

            Bundle argument = getArguments();
            argument.putString("page_type", "bookshelf");
            argument.putString("page", "书架");
            argument.putString("page_key", "none");
            PluginRely.setPageInfo(argument);
            BookShelfStats.reportPage(argument);
        }

        reportShelfExposure();
        // initShelfLayout runs only on the first resume of this instance.
        if (isFirstLoad) {
            initShelfLayout();
            isFirstLoad = false;
        }

        setupTopViewCallback();

        // Pulling the header down is unlocked only when the two-level feature is enabled and
        // poly-eyes is not in poly-eyes-only mode. In every other case it stays locked.
        if (ShelfDataManager.getInstance().isTwoLevelEnabled()) {
            if (polyEyesLayout == null || !polyEyesLayout.isSupportPolyEyesOnly()) {
                headParent.setPullLocked(false);
                // A load flagged by onFragmentResult takes the checkPullGuide path once.
                // isPendingLoad is cleared right after, so later resumes use
                // showPullGuideIfNeeded.
                if (isPendingLoad) {
                    checkPullGuide();
                } else {
                    showPullGuideIfNeeded();
                }
            } else {

                headParent.setPullLocked(true);
            }

        } else {
            headParent.setPullLocked(true);
        }

        isPendingLoad = false;

        AutoSignManager.getInstance().attach(signContainer);
        // The empty view's button listener is attached only when the shelf has no books on resume.
        if (ShelfDataManager.getInstance().getBookCount() <= 0 && emptyView != null) {
            emptyView.refreshEmpty();
            emptyView.setButtonClickListener(onEmptyViewClick);
        }

        BookShelfStats.reportShow();

        if (mPresenter != null) {
            mPresenter.onShelfResume();
        }

        ReadProgressManager.getInstance().refresh();

        if (gridShelf != null && gridShelf.getFirstVisiblePosition() == 0) {
            if (gridShelf.getChildAt(0) instanceof RecommendBookView) {
                BookShelfStats.reportRecommendShow();
            }

        }

        // Sync runs only when showAutoSyncDialog returns true and syncing is also allowed.
        if (CloudSyncDialogs.showAutoSyncDialog(getActivity())) {
            if (BookOperationStats.isSyncAllowed()) {
                BookOperationStats.sync();
            }
        }

        ReadingRecordManager.getInstance().resume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        LOG.I("hycoon", "调用 onStop");
        hasPendingRefresh = false;
        BookOperationStats.isForeground = false;
        // The open-book view is stopped and hidden on stop so its animation is not left showing
        // when the shelf returns.
        if (openBookView != null) {
            openBookView.clearAnimation();
            openBookView.setVisibility(View.INVISIBLE);
        }
        if (headLayout.getTaskView() != null) {
            headLayout.getTaskView().onHide();
        }
        cancelShelfAnimations();
    }

    @Override
    public void onThemeChanged(boolean isDefaultTheme) {
        super.onThemeChanged(isDefaultTheme);
        applyThemeBackground();
        ThemeUtil.setViewBackground(titleBar);

        setMenuBadge(menuItem, ThemeManager.getInstance().getColor(R.color.theme_big_title_color));
        setMenuBadge(editMenuItem, ThemeManager.getInstance().getColor(R.color.theme_big_title_color));

        if (playTrendsView != null) {
            playTrendsView.setColorFilter(ThemeManager.getInstance().getColor(R.color.theme_big_title_color));
        }
        // Clearing batchBarLayout means hideAllPanels skips it until it is assigned again.
        batchBarLayout = null;
        applyThemeChange();
        refreshShelfView();
    }

    @Override
    public void onRefresh() {
        if (headParent != null) {
            scrollToTop();
            headParent.resetHead(true);
            // The cast requires the host activity to be an ActivityBase.
            headParent.setStatusBarTransparent(((ActivityBase) getActivity()).isTransparentStatusBarAble());
        }
    }

    public void refreshBookList() {
        changeCursor(false);
    }

    @MainThread
    public void changeCursor(boolean force) {
        // ShelfGuard.check runs before the try, so anything it throws is not caught here. Failures
        // in updating the title or refreshing the shelf are logged and swallowed so a refresh
        // cannot crash the shelf.
        ShelfGuard.check();
        try {
            updateEditTitleState();
            refreshShelf(force);
        } catch (Throwable e) {
            LOG.E("log", e.getMessage());
            LOG.I("LOG", " book shelf changeCursor Exception");
        }
    }

    public void refreshTabState() {
        int bookCount = ShelfDataManager.getInstance().getBookCount();
        // 书架上只有一个类型为 6 的条目
        boolean isEmpty = false;
        if (bookCount == 1) {
            ShelfDataManager.BookShelfEntry entry = ShelfDataManager.getInstance().getEntry(0);
            BookShelfItem book = (entry != null) ? entry.item : null;
            if (book != null && book.type == 6) {
                isEmpty = true;
            }
        }
        if (bookCount > 0 && !isEmpty) {
            emptyView.stopRotation();
            emptyView.setVisibility(View.GONE);
            // The AI tip shows only with the default skin and an inactive SkinConfig. The AI entry
            // follows isAiEnabled regardless of skin.
            if (ThemeManager.isDefaultSkin() && (!SkinConfig.getInstance().isActive())) {
                dragLayout.setTipVisible(ShelfDataManager.getInstance().isAiEnabled());
            } else {
                dragLayout.setTipVisible(false);
            }
            dragLayout.setEntryVisible(ShelfDataManager.getInstance().isAiEnabled());
        } else {
            if (ShelfDataManager.getInstance().getAiCount() == 0) {
                dragLayout.setTipVisible(false);
            }
            dragLayout.setEntryVisible(false);

            // The empty view is only updated under the default skin. Other skins keep whatever
            // state it had.
            if (ThemeManager.isDefaultSkin()) {

                emptyView.setEmptyText(ShelfDataManager.getInstance().getAiCount());
                emptyView.setVisibility(View.VISIBLE);

                // Recommended books replace the plain empty state only for the single type-6 entry
                // with recommendations enabled. Edit mode is also left, since there is nothing to
                // edit.
                if (isEmpty && ShelfDataManager.getInstance().isRecommendEnabled()) {
                    ShelfDataManager.BookShelfEntry entry = ShelfDataManager.getInstance().getEntry(0);
                    if (entry != null) {
                        BookShelfItem bookShelfItem = entry.item;
                        if (bookShelfItem != null && bookShelfItem.type == 6) {
                            emptyView.showRecommendBooks(entry.recommendBooks);
                            exitEditMode();
                        }
                    }
                } else {
                    emptyView.resetEmptyState(false);
                }
            }
            BookShelfStats.reportBanner(getArguments());
        }
    }

    public void closeOpenedPanels() {
        // Scrolling to top is skipped when the grid has one child or none.
        if (gridShelf.getChildCount() > 1) {
            scrollToTop();
        }
    }

    public boolean isAtTop() {
        return headParent.getScrollY() == 0;
    }

    public boolean isBookCityShowing() {
        return bookCityWindow != null && bookCityWindow.isShowing();
    }

    public void hideTopView() {
        if (topView != null) {
            topView.hide();
        }
    }

    public void hideAllPanels() {
        if (null != bottomFrame && bottomFrame.getVisibility() == View.VISIBLE) {
            hideEditBar(false, null);
        }

        if (null != editBar && editBar.getVisibility() == View.VISIBLE) {
            onSearchAction();
        }

        if (null != folderLayout && folderLayout.getVisibility() == View.VISIBLE) {
            startBookDrag(null, null);
        }

        // The else-if means hideBottomBar is called at most once, even if both bars are visible.
        if (null != bottomLayout && bottomLayout.getVisibility() == View.VISIBLE) {
            hideBottomBar(null, false);
        } else if (null != batchBarLayout && batchBarLayout.getVisibility() == View.VISIBLE) {
            hideBottomBar(null, false);
        }

        if (null != dialog && dialog.isShowing()) {
            dismissMainDialog(null);
        }
    }

    public void setupFolderPager(String folderName) {
        bgView = folderLayout.findViewById(R.id.view_bg);
        // The grid selection is cleared and selectedIndex set to -1 before the pager is built.
        // This runs even when the early returns below are taken.
        gridShelf.clearSelection();
        gridShelf.selectedIndex = -1;
        gridShelf.notifyChanged();

        ArrayList<BookShelfItem> folders = DBAdapter.getInstance().queryShelfAllFolderItem();
        if (folders == null || folders.isEmpty()) {
            return;
        }
        classNames = new ArrayList<>();
        int tabIndex = 0;
        // Null folder items are skipped, so classNames can be shorter than folders.
        for (int i = 0; i < folders.size(); i++) {
            BookShelfItem item = folders.get(i);
            if (item != null) {
                classNames.add(item.folderName);
            }
        }
        if (classNames.isEmpty()) {
            return;
        }
        if (folderName == null) {
            // With no requested folder, the previous folder is kept only if it is still on the
            // shelf. A non-empty name that has disappeared falls back to findFirstUnselectedIndex,
            // and an empty one falls back to the first folder.
            if (!TextUtils.isEmpty(currentFolderName) && !isBookInList(currentFolderName, folders)) {
                tabIndex = findFirstUnselectedIndex(folders);
                currentFolderName = classNames.get(tabIndex);
            } else {
                currentFolderName = classNames.get(0);
            }
        } else {
            currentFolderName = folderName;
            tabIndex = classNames.indexOf(folderName);
        }
        classNameLabel.setText(currentFolderName);

        folderPager = (FolderViewPager) folderLayout.findViewById(R.id.folder_view_pager);

        folderPager.setFolderListener(this);

        if (folderAdapter == null) {
            folderAdapter = new FolderPagerAdapter(getActivity(), classNames);
        } else {
            folderAdapter.updateData(classNames);
        }

        folderPager.setAdapter(folderAdapter);
        // 如果目标位置是 0，提前绑定 adapter
        if (tabIndex == 0) {
            bindFolderAdapter();
        }
        folderPager.setCurrentItem(tabIndex);
        folderAdapter.setSelectedIndex(tabIndex);
        // 延迟绑定
        if (tabIndex != 0 && folderName == null) {
            folderPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindFolderAdapter();
                }
            }, 100);
        }
        folderPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                folderAdapter.setSelectedIndex(position);
                classNameLabel.setText(classNames.get(position));
                bindFolderAdapter();
                folderAdapter.onPageShown(position);
                folderAdapter.bindFolder(getCurrentFolderView(), getBookAdapter());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The 300 ms bind runs for every start page, including a requested non-zero one that gets
        // no earlier bind.
        folderPager.postDelayed(() -> {
            folderAdapter.bindFolder(getCurrentFolderView(), getBookAdapter());
        }, 300);
    }

    private void onEditModeEnter() {

    }

    private void onEditModeExit() {

    }

    private void onFolderOpenRequested() {

    }

    protected void showBookDetailDialog() {
        // Each call builds a new detail view and dialog and replaces the previous references.
        bookDetailDialog = new BookDetailDialog(getActivity());
        detailDialog = ZYDialog.newDialog(getActivity())
                .setGravity(Gravity.BOTTOM)
                .setContent(bookDetailDialog.getContentView())
                .setOnZYKeyCallbackListener(new OnZYKeyListener() {
                    @Override
                    public boolean onKeyCallback(ZYDialog dialog, int keyType, KeyEvent event) {
                        // Menu key-up is consumed so the menu dialog cannot open on top of the
                        // detail dialog. All other keys keep default handling.
                        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && KeyEvent.ACTION_UP == event.getAction()) {
                            return true;
                        }
                        return false;
                    }
                }).create();

        bookDetailDialog.setDismissListener(new BookDetailPagerAdapter.DismissListener() {
            @Override
            public void onDismiss() {
                detailDialog.dismiss();
            }
        });

        if (!(detailDialog.isShowing())) {
            detailDialog.show();
        }

    }


    interface ShelfAnimCallback {
        void onStart();

        void onEnd();
    }


    private class PlayerCallback extends PlaybackListenerAdapter {
        public PlayerCallback() {
        }

        @Override
        public void cancel(int playType, int flag) {
            super.cancel(playType, flag);
            notifyBookChanged(playType, false);
        }

        @Override
        public void onPlayerStateChanged(ChapterBean bean, String bookId, int state) {
            super.onPlayerStateChanged(bean, bookId, state);
            // A state change with no chapter bean has no book to update, so it is ignored.
            // Otherwise the book is marked active only when state equals 3.
            if (bean == null) {
                return;
            }
            notifyBookChanged(bean.mBookId, state == 3);
        }

        @Override
        public void onMediaError(int playerType, int state, Exception exception) {
            super.onMediaError(playerType, state, exception);
            notifyBookChanged(playerType, false);
        }
    }
}
