package com.torbedor.iReader.bookshelf.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import com.vellelor.iReader.ui.activity.SelectBook.SelBookPagerAdapter;
import com.vellelor.xingmei.R;
import com.google.android.material.tabs.TabLayout;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Entrance.Plugin;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.account.AccountLoginHelper;
import com.torbedor.iReader.account.LoginLauncher;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.item.BookTypeUtil;
import com.torbedor.iReader.cartoon.CartoonUtil;
import com.torbedor.iReader.guide.GuideUtil;
import com.torbedor.iReader.handwrite.engine.HandwriteBookInfo;
import com.torbedor.iReader.handwrite.engine.HandwriteEngine;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.sign.ShelfTimeListener;
import com.torbedor.iReader.sign.BookShelfSettings;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.toolbar.ZYToolbar;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.BookShelfPresenter;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.TipToast;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import com.torbedor.iReader.widget.ImageBlur;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import animation.AnimationHelper;

import clouddownload.CloudDownloadManager;

import cloudsync.CloudSyncManager;

import download.LocalDownloadManager;

import downloadtask.DownloadBookTask;

import handwriting.HandwriteDownloadManager;

import operation.BookOperationStats;

import pluginupdate.UpdateConfigManager;

import shelf.BookPathCallback;

import traffic.SyncTrafficCallback;

/**
 * Bookshelf screen: the book grid, folder overlay, search bar, edit mode and the shelf/book-list
 * tabs. Tapping a book passes through canOpenBook before it is opened.
 */
public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements ShelfTimeListener {
    /**
     * 动画持续时间
     */
    private long animDuration = 250L;

    private long shortAnimDuration = 200L;

    private BookShelfFrameLayout shorucutLayout;

    private BookShelfFrameLayout bottomFrameLayout;

    private RelativeLayout headerLayout;

    private LinearLayout editBar, cancelVParent;
    private LinearLayout editPanel;

    /**
     * 编辑模式
     */
    public ShelfMode mode = ShelfMode.Normal;

    private View cancelV;

    private View bgView;

    private View deleteView;

    /**
     * 搜索框文本
     */
    private EditText editText;

    private TextView tv_cancel;

    private TextView shortcut_title;

    private TextView hint_text_view;
    private ZYToolbar mZYToolbar;
    private RelativeLayout bookListLayout;
    private FrameLayout acticonLayout;

    private ViewGridBookShelf mGridBookShelf;
    private FolderViewPager folderViewPager;

    BottomRelativeLayout bottomLayout;

    /**
     * 书架状态栏
     */
    private ViewHeadLayout mHeaderLayout;

    /**
     * 滑动交互布局
     */
    private ViewShelfHeadParent mViewShelfHeadParent;

    private BookShelfSettings mSettings;

    private ProgressDialogHelper mProgressDialogHelper;

    private String curFolderName;

    private android.view.MenuItem mMenuItem;

    /**
     * 是否需要添加新用户引导图
     */
    private boolean needGuide;

    /**
     * 截图bitmap
     */
    private Bitmap bitmapCache;

    private FrameLayoutWithListener layout;

    /**
     * 缓存当前被点击的BookItem
     */
    private BookHolder currentBookItem = null;
    ZYViewPager viewPager;
    private PlayTrendsView mPlayTrendsView;
    private boolean mClickLock;
    List<View> pageViews = new ArrayList<>();
    List<String> lists = new ArrayList<>();
    TabLayout tabLayout;
    SelBookPagerAdapter adapter;
    boolean isBookListExist = false;
    TabLayout.OnTabSelectedListener onTabSelectedListener;
    boolean isDragStart = false;

    /**
     * 是否禁止打开分组
     */
    private boolean mIsBlockOpenFolder;

    public enum AnimationMode {
        NONE,
        Animation
    }

    /**
     * Eidt_Drag is the drag variant of edit mode. exitEditMode treats it like Edit_Normal.
     */
    public enum ShelfMode {
        Normal,
        Edit_Normal,
        Eidt_Drag
    }

    private BookPathCallback bookPathCallback = new BookPathCallback() {
        @Override
        public void onPath(String path) {
            onFolderChanged(path);
        }
    };

    private BookshelfFolderAdapter.OnSelectListener adapterItemListener = new BookshelfFolderAdapter.OnSelectListener() {

        @Override
        public void onSelectChanged(int select, boolean isAllSelect) {
            updateCoverState(select, isAllSelect);
        }
    };

    /**
     * Returns true only when the caller should open the book now. Every false branch has already
     * handled the tap itself, with a toast, a redirect, a download, a restore or a dialog. The
     * order matters: the risk check runs first, and the PDF rule returns before the office-plugin
     * check. Overwrites currentBookItem on every call.
     */
    private boolean canOpenBook(BookHolder book) {
        currentBookItem = book;
        // 风险书
        if (PluginRely.isRiskedBook(String.valueOf(book.mBookId))) {
            TipToast.show(APP.getString(R.string.book_is_risk));
            return false;
        }
        if (book.isMelneLia()) {
            PluginRely.openBook2Story(getActivity(), book.mBookId);
            return false;
        }
        if (openBookDetail(book))
            return false;

        // Any status other than 0 and 4 starts a download instead of opening. Type 29 goes to the
        // handwriting manager. Other books use the local manager, unless the book is local and the
        // user is logged in, which uses the cloud path. The book is then highlighted and false
        // returned.
        if (currentBookItem != null && currentBookItem.bookStatus.status != 0 && currentBookItem.bookStatus.status != 4) {
            if (currentBookItem.isLocalBook() && BookOperationStats.isLoggedIn()) {
                downloadCloudBook(currentBookItem.mBookPath);
            } else {
                if (currentBookItem.mBookType == 29) {
                    HandwriteDownloadManager.getInstance().startDownload(currentBookItem.mBookPath);
                } else {
                    LocalDownloadManager.getInstance().startDownload(currentBookItem.mBookPath);
                }
            }
            findAndHighlightBook(currentBookItem.mBookPath, false);
            return false;
        } else if (currentBookItem != null && currentBookItem.mBookType == 29 && new File(currentBookItem.mBookPath).exists()) {
            //检查缺失页
            HandwriteBookInfo info = HandwriteEngine.getBookInfo(currentBookItem.mBookPath);
            if (info != null) {
                // Only a handwriting book whose info reports status above 2 is blocked, by showing
                // its lost pages against the page count. A null info lets the book open.
                if (info.status > 2) {
                    FooterDialogHelper.showMissingPageDialog(((ActivityBase) getActivity()), currentBookItem.mBookPath, info.lostPages, info.pageCount);
                    return false;
                }
            }
        }
        if (currentBookItem != null) {
            if (currentBookItem.isLocalBook()) {
                // A local book needs attention when its file is gone or shorter than the recorded
                // cloud size. Cloud-synced copies are restored; others get the delete prompt.
                // Either way the book is not opened.
                if (!TextUtils.isEmpty(currentBookItem.mBookPath) && (!new File(currentBookItem.mBookPath).exists() || new File(currentBookItem.mBookPath).length() < currentBookItem.mCloudLocalBookSize)) {
                    if (currentBookItem.mIsCloudSynced) {
                        CloudSyncManager.getInstance().restoreBook(currentBookItem);
                        findAndHighlightBook(book.mBookPath, false);
                    } else {
                        showDeleteBookDialog(currentBookItem.mBookPath, currentBookItem.mBookName, currentBookItem.mBookId);
                    }
                    return false;
                }
            } else {
                // A non-local book whose file is missing and whose content is not counted as
                // downloaded needs its info fetched again. Types 26 and 27 skip this and fall
                // through to the later checks.
                if (!TextUtils.isEmpty(currentBookItem.mBookPath) && !new File(currentBookItem.mBookPath).exists() && !CartoonUtil.isDownloaded(currentBookItem.mDownTotalSize)) {
                    // 重新获取书籍信息
                    if (currentBookItem.mBookType != 26 && currentBookItem.mBookType != 27) {
                        // With an id of 0 (and not type 29 or 30) there is nothing to fetch by, so
                        // only deletion is offered.
                        if (book.mBookId == 0 && currentBookItem.mBookType != 29 && currentBookItem.mBookType != 30) {
                            showDeleteBookDialog(currentBookItem.mBookPath, currentBookItem.mBookName, currentBookItem.mBookId);
                        } else {
                            mPresenter.refetchBookInfo(book);
                            findAndHighlightBook(book.mBookPath, false);
                        }
                        return false;
                    }

                }
            }
        }
        // Types 12 and 30 are decided solely by the PDF policy, so they never reach the
        // office-plugin check below.
        if (currentBookItem != null && (currentBookItem.mBookType == 12 || currentBookItem.mBookType == 30)) {
            return OpenPolicy.canOpenPdf();
        }

        if (currentBookItem != null && BookTypeUtil.isOfficeBook(currentBookItem.mBookType)
                && !PluginFactory.createPlugin("plugin_office").isInstall(0.0, false)) {
            //验证是否安装office插件
            OpenPolicy.showOfficePluginPage();
            return false;
        }
        return true;
    }

    /**
     * 下载云书籍
     * path 书籍路径
     */
    private void downloadCloudBook(final String path) {
        if (!TextUtils.isEmpty(path)) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    int netWorkStatus = PluginRely.getNetType();
                    // A net type of -1 is handled as no connection: only the retry toast is shown.
                    if (netWorkStatus != -1) {
                        if (!TextUtils.isEmpty(path)) {
                            DownloadBookTask task = CloudDownloadManager.getInstance().getTask(path);
                            if (task != null) {
                                // Download status 2 goes through the traffic rules before
                                // starting. A task in any other status restarts directly, and a
                                // missing task does nothing.
                                if (task.mDownloadInfo.downloadStatus == 2) {
                                    if (netWorkStatus == 3) {
                                        CloudDownloadManager.getInstance().startDownload(path);
                                    } else {
                                        if (BookOperationStats.allowMobileDownload()) {
                                            CloudDownloadManager.getInstance().startDownload(path);
                                        } else if (BookOperationStats.hasConfirmedTraffic() && BookOperationStats.trafficAllowed) {
                                            CloudDownloadManager.getInstance().startDownload(path);
                                        } else {
                                            BookOperationStats.showTrafficDialog(APP.getCurrActivity(), new SyncTrafficCallback() {
                                                @Override
                                                public void onResult(int tag) {
                                                    if (tag == 1) {
                                                        CloudDownloadManager.getInstance().startDownload(path);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    CloudDownloadManager.getInstance().startDownload(path);
                                }
                            }
                        }
                    } else {
                        APP.showToast("当前网络不给力，请稍后重试");
                    }
                }

            };
            // Logged-in users run the download at once. Others run it after login. With no
            // attached activity, nothing happens.
            if (BookOperationStats.isLoggedIn()) {
                r.run();
            } else {
                if (getActivity() != null) {
                    AccountLoginHelper.loginThenRun(getActivity(), r, 500, 0, true, LoginLauncher.LocalDownLoad);
                }
            }
        }
    }


    /**
     * 是否网络书籍
     */
    private boolean isNetBook(BookHolder item) {
        // The sentinel path "Net_Book_Path" marks network entries, which are never opened here. A
        // null item or path counts as not a net book.
        if (item != null && item.mBookPath != null && item.mBookPath.equals("Net_Book_Path")) {
            return true;
        }
        return false;
    }

    /**
     * 显示搜索栏
     */
    private void showSearchBar() {
        // The search bar does not open while books are being deleted.
        if (isDeleting()) {
            return;
        }
        String text = shortcut_title.getText().toString();
        editText.setText(text);
        hint_text_view.setVisibility(View.GONE);
        shortcut_title.setVisibility(View.INVISIBLE);
        editBar.setVisibility(View.VISIBLE);
        AnimationHelper.scale(editBar, 0.0F, 1.0F, 1.0F, 1.0F, 200L, Boolean.TRUE, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        cancelVParent.setOnClickListener(cancelClickListener);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        String sEdit = "";
                        if (editText.getText() == null) {
                            sEdit = "";
                        } else {
                            sEdit = editText.getText().toString();
                        }
                        int length = sEdit.length();
                        int maxLength = 40;
                        // Titles longer than 40 characters are cut before the limit filter
                        // applies. For example, a 45-character title keeps its first 40.
                        if (length > maxLength) {
                            editText.setText(sEdit.substring(0, maxLength));
                        }
                        // If the input limits throw, the error is only logged, and the highlight
                        // color and keyboard request still apply.
                        try {
                            Util.limitInputLength(editText, maxLength);
                            Util.limitInputSpecialChar(editText);
                            editText.setSelection(editText.getText().length());
                            editText.selectAll();
                        } catch (Throwable e) {
                            LOG.E("log", e.getMessage());
                        }
                        editText.setHighlightColor(ThemeManager.getInstance().getColor(R.color.colorTextAccent));
                        // The keyboard is requested in a later post, after focus has been taken.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                UiUtil.requestVirtualKeyboard(getActivity(), editText);
                            }
                        });
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void onCloudDownloadMessage(Message message) {
        if (message.getData() != null) {
            final String path = message.getData().getString("cloudBookPathTmp");
            if (path != null) {
                DownloadBookTask task = LocalDownloadManager.getInstance().getTask(path);
                if (task != null) {
                    task.finish();
                }
            }
        }

        // The temporary download task is finished whenever a path is given, even when obj is
        // empty. obj must be a String or null. Only a non-empty obj leaves edit mode and reloads
        // the visible folder.
        if (StringUtil.isEmpty((String) message.obj))
            return;
        exitEditMode2();
        if (isShelfVisible()) {
            loadFolderBooks(curFolderName, true);
        }
    }

    /**
     * 打开书籍
     */
    private void openBook(final BookHolder item) {
        // item must not be null: isMelneLia is called on it directly.
        if (isNetBook(item)) {
            return;
        }

        if (item.isMelneLia()) {
            PluginRely.openBook2Story(getActivity(), item.mBookId);
            return;
        }
        if (canOpenBook(item)) {
            if ((item != null) && (item.mBookType == 12 || item.mBookType == 30)
                    && UpdateConfigManager.getInstance().needUpdatePdfPlugin()) {
                String msg = APP.getString(R.string.tip_confirm_update_pdf);
                APP.showDialog(APP.getString(R.string.ask_tital), msg,
                        R.array.alert_btn_d, new IDefaultFooterListener() {
                            @Override
                            public void onEvent(int which, Object message) {
                                // Result 1 does nothing and 11 opens the PDF plugin. Any other
                                // result opens the book without updating.
                                if (which == 1) {
                                } else if (which == 11) {
                                    Plugin.startPluginPDF(APP.getCurrActivity());
                                } else {
                                    openBookWithFixCheck(item, null, AnimationMode.NONE);
                                }
                            }
                        }, null);
                return;
            }

            openBookWithFixCheck(item, null, AnimationMode.NONE);
        }
    }

    private void exitEditMode() {
        // Only an edit mode is left, and never while a search is active.
        if ((mode == ShelfMode.Edit_Normal || mode == ShelfMode.Eidt_Drag)) {
            if (isSearching()) {
                return;
            }
            refreshBookList(null, false);
            CollectionRepair.reportEvent("finish",
                    "", "", "", "", "edit");
            BEvent.event("edit_finish");
        }
    }


    private void onAddLocalBookClick() {
        CollectionRepair.reportEvent("button",
                "",
                "本机导入",
                "add", "添加", "");
        openLocalBooks();
    }

    private void openFolder() {
        shorucutLayout.setVisibility(View.VISIBLE);
        bgView.setVisibility(View.VISIBLE);
        ImageView iv_bg = (ImageView) shorucutLayout.findViewById(R.id.iv_blurbg);
        // The blurred background must be captured and set before the fade-ins start.
        captureBlurBackground(iv_bg);
        setCoverBitmap(iv_bg, true);
        AnimationHelper.fade(bgView, 0F, 1, animDuration, false, null);
        AnimationHelper.fade(iv_bg, 0F, 1, animDuration, false, null);
        AnimationHelper.translate(cancelVParent, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0,
                animDuration, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        updateSelectAllText();
                        if (bottomLayout != null) {
                            bottomLayout.updateFolderState(BookSelectionManager.getInstance().getFolderSelection(curFolderName), curFolderName);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The folder page is looked up by the pager's current item only after the
                        // slide-in ends. Its listeners and edit state are attached there.
                        ViewGridFolder folder = (ViewGridFolder) folderViewPager.findViewById(folderViewPager.getCurrentItem());
                        if (folder != null) {
                            folder.setShelfFragment(BookShelfFragment.this);
                            folder.setBookPathCallback(bookPathCallback);
                            folder.setShelfEventHandler(shelfEventHandler);
                            folder.setFolderActionListener(folderActionListener);
                            folder.setFolderItemListener(folderItemListener);
                            folder.setEditMode(BookSelectionManager.getInstance().getShelfMode() == ShelfMode.Edit_Normal);
                            ((BookshelfFolderAdapter) folder.getAdapter()).setSelectListener(adapterItemListener);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
        updateSelectAllText();
    }

    private void logBookClick(boolean isBookshelf1, BookHolder book, int number){
        EventMapData data = new EventMapData();
        data.page_type = "bookshelf";
        data.page_name = "书架页";
        data.cli_res_type = "bk";
        data.cli_res_id = String.valueOf(book.mBookId);
        data.cli_res_name = book.mBookName;
        data.cli_res_pos = String.valueOf(number);
        SimpleArrayMap ext = new ArrayMap<>();
        ext.put("booktype", CollectionRepair.getBookType(book.mBookSrc));
        ext.put("click_pos", "bs_list");
        data.ext = ext;
        // The station id is attached only for the isBookshelf1 case. number is sent as the click
        // position.
        if (isBookshelf1){
            data.station_uid="S161465752494577";
        }
        Util.clickEvent(data);
    }

    private void onWlanImportClick() {
        CollectionRepair.reportEvent("button",
                "",
                "WLAN传书",
                "add", "添加", "");
        startWifiSend();
    }

    private void captureBlurBackground(ImageView imgView) {
        if (layout != null && mGridBookShelf != null) {
            int w = layout.getMeasuredWidth();
            // Only the top third is captured and blurred. For example, 1920px measured height
            // gives a 640px bitmap. The layout must already be measured, since createBitmap
            // rejects a zero size.
            int h = layout.getMeasuredHeight() / 3;
            releaseImageView(imgView);
            // Drops drawing caches of the first two rows at most. For example, 3 columns gives up
            // to 6 children, so the capture redraws them fresh.
            for (int i = 0, size = Math.min(mGridBookShelf.getChildCount(), mGridBookShelf.getNumColumns() * 2); i < size; i++) {
                View view = mGridBookShelf.getChildAt(i);
                if (view != null) {
                    view.destroyDrawingCache();
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            layout.draw(canvas);
            bitmapCache = ImageBlur.blur(getActivity(), bitmap, 80);
        }
    }

    private void initShelf() {
        onFolderPageSelected();

        refreshShelfView();

        registerForContextMenu(mGridBookShelf);

        showNewUserGuide();
        ShelfItemMigrator.migrateIfNeeded(true);
        // The header is expanded only in Normal mode with the header setting on. Otherwise the
        // scroll position is reset to the top.
        if (mSettings.isShelfHeaderShown() && mode == ShelfMode.Normal) {
            scrollToTop();
            mViewShelfHeadParent.setHeaderExpanded(true);
            mViewShelfHeadParent.setTransparentStatusBar(((ActivityBase) getActivity()).isTransparentStatusBarAble());
        } else {
            mViewShelfHeadParent.scrollTo(0, 0);
        }
        needGuide = GuideUtil.needShowGuide("guide10");
        initScrollListener();
        initThemeViews();
        LOG.time("Fragmetn onCreateView End");
        // Resets this stored position to 0 on every shelf init.
        SPHelperTemp.getInstance().setLong("cy_pp_last_show_ad_pos_bookShelfPolyEye", 0L);


    }


    private void showProgressDialog(String msg) {
        mProgressDialogHelper.showDialog(msg, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing the progress dialog always ends the drag state.
                isDragStart = false;
            }
        });
    }

    /**
     * 当前分组的适配器
     */
    private BookshelfFolderAdapter getBookAdapter() {
        // Null when no folder view is current.
        GridView child = getCurrentFolderView();
        if (child != null) {
            return (BookshelfFolderAdapter) child.getAdapter();
        }
        return null;
    }

    /**
     * 根据是否存在书单切换顶部标签
     */
    private void updateBookListTab() {
        // All tab changes run on the UI thread, so this may be called from any thread.
        PluginRely.runOnUiThread(() -> {
            if (isBookListExist) {

                // The size checks make this idempotent: the book-list page and tab are added only
                // while exactly one exists, so repeated calls add nothing.
                if (pageViews.size() == 1) {
                    if (bookListLayout != null)
                        pageViews.add(bookListLayout);
                    adapter.notifyDataSetChanged();
                }
                if (lists.size() == 1) {
                    lists.add("书单");
                    Toolbar.LayoutParams params = (Toolbar.LayoutParams) tabLayout.getLayoutParams();
                    // Two tabs, each 20sp*2 + 5sp*2 wide. At 2px per sp that is (80 + 20) * 2 =
                    // 200px.
                    params.width = 2 * (Util.sp2px(getContext(), 20) * 2 + Util.sp2px(getContext(), 5) * 2);
                    tabLayout.setLayoutParams(params);
                    for (int i = 0; i < pageViews.size(); i++) {
                        tabLayout.addTab(tabLayout.newTab());
                    }
                    tabLayout.setupWithViewPager(viewPager);
                    for (int i = 0; i < lists.size(); i++) {
                        tabLayout.getTabAt(i).setCustomView(R.layout.tab_item);
                        TextView text = (TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_title);
                        text.setText(lists.get(i));
                        // The red dot appears on the book-list tab only while the first tab is
                        // selected and the book list has never been clicked.
                        if (lists.get(i).equals("书单") && tabLayout.getSelectedTabPosition() == 0 && PluginRely.getSPBoolean("isClickBookList", false) == false) {
                            tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_dot).setVisibility(View.VISIBLE);
                        }
                    }
                    tabLayout.addOnTabSelectedListener(onTabSelectedListener);
                    viewPager.mCanScroll = true;
                    refreshTabs();
                }

            } else {
                // Only tab 1 and its title are removed. pageViews keeps its page, so swiping is
                // turned off and the pager is reset to page 0 instead.
                if (tabLayout.getTabCount() > 1) {
                    tabLayout.removeTabAt(1);
                    lists.remove(1);
                }
                Toolbar.LayoutParams params = (Toolbar.LayoutParams) tabLayout.getLayoutParams();
                params.width = Util.sp2px(getContext(), 20) * 2 + Util.sp2px(getContext(), 5) * 2;
                tabLayout.setLayoutParams(params);
                tabLayout.getTabAt(0).select();
                styleSelectedTab(tabLayout.getTabAt(0));
                if (pageViews.size() > 1) {
                    viewPager.setCurrentItem(0);
                    viewPager.mCanScroll = false;
                }
            }
        });
    }

    private void closeFolder(boolean dragToOther, final int direction) {
        // The lock is cleared before the animation so a click during it can suppress the dialog at
        // the end.
        mClickLock = false;
        bottomFrameLayout.setVisibility(View.VISIBLE);
        deleteView.setVisibility(View.VISIBLE);
        ImageView iv_bg = (ImageView) bottomFrameLayout.findViewById(R.id.iv_blurbg);
        captureBlurBackground(iv_bg);
        setCoverBitmap(iv_bg, true);
        AnimationHelper.fade(deleteView, 0F, 1, animDuration, false, null);
        AnimationHelper.fade(iv_bg, 0F, 1, animDuration, false, null);
        AnimationHelper.translate(headerLayout,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0,
                animDuration, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        updateSelectedCount2(BookSelectionManager.getInstance().getSelectedCount());
                        if (bottomLayout != null) {
                            bottomLayout.setSearchMode(false);//非搜索
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The add-folder dialog appears only for direction 0, when not dropped
                        // onto another item, when opening is not blocked, and when nothing set
                        // mClickLock during the animation.
                        if (direction == 0 && !dragToOther && !mIsBlockOpenFolder && !mClickLock) {
                            showAddFolderDialog(getActivity());
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
    }

    /**
     * 将选中的书加入书单
     */
    private void addBooksToBookList(ArrayMap<String, String> extra) {
        // The map is read once. bookId is sized from its size at that moment.
        ConcurrentHashMap<Long, BookHolder> selectedBooks = BookSelectionManager.getInstance().getSelectedBooks();
        Iterator iter = selectedBooks.entrySet().iterator();
        String[] bookId = new String[selectedBooks.size()];
        int index = 0;
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            BookHolder val = (BookHolder) entry.getValue();
            // Only books with a positive id and a type other than 26, 27 or 29 can join a book
            // list. The array is sized for all selected books and trimmed to index afterwards.
            if (val != null && val.mBookId > 0 && val.mBookType != 26 && val.mBookType != 27 && val.mBookType != 29)
                bookId[index++] = String.valueOf(val.mBookId);
        }

        // An empty result means nothing was eligible, so a toast is shown and no event or dialog
        // follows.
        if (index == 0) {
            APP.showToast(R.string.book_list__general__local_book_can_not_add_to_book_list);
            return;
        }

        final String[] idArray = Arrays.copyOf(bookId, index);

        extra.put("page", "4");
        BEvent.event("bklistPlus_click", extra);

        // True when some selected books were filtered out. For example, 5 selected with 3 eligible
        // gives an idArray of length 3 and hasDel true.
        final boolean hasDel = index < selectedBooks.size();
        AccountLoginHelper.runWithLogin(getActivity(), new Runnable() {
            @Override
            public void run() {
                APP.showAdd2BookListDialog(getActivity(), hasDel, "", idArray, null);
            }
        });
    }
}
