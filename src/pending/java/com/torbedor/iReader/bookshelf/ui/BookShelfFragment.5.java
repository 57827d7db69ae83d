package com.torbedor.iReader.bookshelf.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.collection.ArrayMap;
import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

import chaptercache.ChapterCacheHelper;
import talrerio.VoteDb;
import com.alibaba.fastjson.JSON;
import com.vellelor.iReader.ui.activity.SelectBook.SelBookPagerAdapter;
import com.torbedor.diagnosis.Diagnosis;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.DB.TmpBookPrefs;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BehaviorConfig;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.Platform.Share.BookShareInfo;
import com.torbedor.iReader.Platform.Share.OnShareSuccessListener;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareStatus;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.search.BookSearchIndex;
import com.torbedor.iReader.bookshelf.ui.bookDetail.BookDetailDialog;
import com.torbedor.iReader.bookshelf.ui.view.CustomActionProvider;
import com.torbedor.iReader.cartoon.CartoonDownloadCache;
import com.torbedor.iReader.cartoon.CartoonUtil;
import com.torbedor.iReader.free.FreeControl;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.online.ui.booklist.detail.BookListShareHelper;
import com.torbedor.iReader.online.ui.booklist.detail.BookListShareUtil;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.dync.DynPluginLauncher;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.sign.BookShelfSettings;
import com.torbedor.iReader.sign.NewUserManager;
import com.torbedor.iReader.sign.ShelfTimeListener;
import com.torbedor.iReader.sign.SignView;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.toolbar.ZYToolbar;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.BookShelfPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.net.HttpEventCallback;
import download.LocalDownloadManager;
import download.NetBookDownloader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import readingrecord.ReadingRecordManager;
import app.main.ShelfDataManager;
import shelfstats.BookOperationStats;
import shelfsync.ShelfSyncTask;

/**
 * 书架
 */
public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements ShelfTimeListener {

    private ZYToolbar toolbar;

    private ViewGridBookShelf gridShelf;
    private ViewShelfHeadParent headParent;
    private ShelfAdapter shelfAdapter;


    // 主界面上的刷新动画
    View floatingView;
    View animatedView;
    TextView refreshResultText;

    private long animDuration = 250L;
    private LinearLayout actionBar;

    private LinearLayout batchBarLayout;

    private TextView deleteText;
    private TextView batchText;

    private ViewHeadLayout headLayout;


    public enum ShelfMode {
        Normal, Edit_Normal, Eidt_Drag
    }

    // 当前的编辑状态
    public ShelfMode shelfMode = ShelfMode.Normal;
    // 书架是否正在刷新
    private boolean animating = false;
    private View topStatusView;

    private FrameLayoutWithListener clContent;
    private FrameLayout rootFrame;

    // 书架的页面列表
    List<View> pageViews = new ArrayList<View>();
    SelBookPagerAdapter pagerAdapter;

    private LinearLayout editBar;
    private TextView cancelButton;
    private android.view.MenuItem menuItem;

    private BookShelfSettings shelfManager;
    private SignView signView;

    // 书籍详情页面需要的东西
    private BookDetailDialog bookDetailDialog = null;


    interface ShelfAnimCallback {
        public void onStart3();

        public void onEnd();
    }

    // 点击底部书架 tab：可刷新时刷新书架，否则滚动到顶部
    private void onRefreshTabClicked() {

        Map<String, String> param = new ArrayMap<>();
        param.put("page_type", "tab_bar");
        param.put("cli_res_type", "fn_tab");
        param.put("cli_res_id", "0");

        // 如果可以刷新，且当前的没有在刷新中
        if (gridShelf.canPullRefresh() && !animating) {

            int status = Device.getNetType();

            // 如果没有网络
            if (status == -1) {
                // 直接提示用户，网络异常
                APP.showToast(com.vellelor.xingmei.R.string.reminder_update_fail);
                return;
            }
            animating = true;

            // The refresh header is inflated once and reused on later taps.
            if (floatingView == null) {
                // 赋值到对应的View 中
                floatingView = View.inflate(getActivity(), com.vellelor.xingmei.R.layout.bookshelf_refresh_layout, null);
                animatedView = floatingView.findViewById(com.vellelor.xingmei.R.id.bookshelf_refresh_load_container);
                refreshResultText = (TextView) floatingView.findViewById(com.vellelor.xingmei.R.id.bookshelf_refresh_result_text);
            }

            // 如果floatingView 当前还没有 父控件
            if (floatingView.getParent() == null) {
                // 显示头部的刷新动画
                animatedView.setVisibility(View.VISIBLE);
                refreshResultText.setVisibility(View.GONE);
                signView.setVisibility(View.GONE);
                toolbar.addView(floatingView);
            }

            // The sync task is enabled before it is started.
            ShelfSyncTask.getInstance().setEnabled(true);
            ShelfSyncTask.getInstance().start();
            param.put("act_type", "refresh");
            LOG.E("ReadingRecordManager", "点击底部书架TAB按钮强制触发刷新书架书的阅读进度");
            ReadingRecordManager.getInstance().setSync(true);
        } else {
            scrollToTop();
            param.put("act_type", "top");
        }
        // Both branches report the click, with act_type "refresh" or "top".
        BEvent.clickEvent(param, true, null);
        BookOperationStats.reportRefreshTab();

        // The data source is set on every tab tap, whichever branch ran.
        NewUserManager.getInstance().setDataSource("DATA_SOURCE_SHELF");
    }

    /**
     * Order: close the edit bar, clear any drag, refresh the shelf, and reload the book list only
     * when the shelf is empty.
     */
    private void resetDragState(ShelfAnimCallback cb) {
        hideEditBar(true, cb);
        startBookDrag(null, null);
        refreshBookShelf();
        if (ShelfDataManager.getInstance().getSize() == 0)
            refreshBookList(null, false);
    }

    private void startDragBook(final BookHolder holder, final BookDragView view) {
        // Both holder and view are required; otherwise nothing happens.
        if ((null != holder) && (null != view)) {
            DBAdapter.getInstance().updateShelftype(holder.mID, 4);
            gridShelf.beginDrag(holder, view);
            view.dragging = true;
        }
    }


    private boolean dismissPopupIfShown() {

        // 如果存在对应的home header节点 && home header节点正在显示其菜单
        if (headParent != null && headParent.getHomeHeader() != null && headParent.getHomeHeader().isMenuShowing()) {

            // The scroll position is read before the menu closes, so the padding update uses the
            // state from before closing.
            boolean isScrollUp = headParent.getScrollY() < 0;

            headParent.getHomeHeader().closeMenu(getContext());

            updateLayoutPadding(isScrollUp);

            closeOpenedPanels();

            initSignView();

            setupTopViewCallback();

            onFolderPageSelected();

            // This returns true only when a header menu was open and has now been closed.
            return true;
        } else {
            return false;
        }
    }

    private void showPullGuideIfNeeded() {

        long currentTime = System.currentTimeMillis();

        List<?> list = ShelfDataManager.getInstance().queryItems(1);

        // The guide shows once per user name, and only when the shelf's first item exists and no
        // timestamp is stored for that user yet.
        if (list != null && !list.isEmpty() && list.get(0) != null && TmpBookPrefs.getInstance().getLong("sp_key_shelf_pull_guide_new_feature_" + Account.getInstance().getUserName(), 0) <= 0) {
            // 显示下拉指引的view
            showPullGuide(false, "");
            TmpBookPrefs.getInstance().putLong("sp_key_shelf_pull_guide_new_feature_" + Account.getInstance().getUserName(), currentTime);
            // A global timestamp is stored separately from the per-user flag.
            TmpBookPrefs.getInstance().putLong("sp_key_shelf_pull_guide_time_stamp", currentTime);
        }
    }

    private boolean containsBookId(int onlineBookId) {
        Map<Long, BookHolder> listitem = ShelfManager.getInstance().getBooks();
        boolean ifContains = false;
        // Every entry is scanned, with no early exit. The result is true if any book's mBookId
        // matches.
        for (Map.Entry<Long, BookHolder> holder : listitem.entrySet()) {
            if (onlineBookId == holder.getValue().mBookId)
                ifContains = true;
        }
        return ifContains;
    }


    private void setTopBackground() {
        actionBar.setBackgroundResource(com.vellelor.xingmei.R.drawable.bg_book_shelf_top);
    }

    // 导书或网站按钮尚未显示过时，菜单项显示红点
    private void updateSyncMenuState() {
        boolean show = true;
        boolean isFirstShowSyncBtn = SPHelper.getInstance().getBoolean("IS_FIRST_SHOW_SYNC_BUTTON", true);
        boolean isFirstShowWebisteBtn = SPHelper.getInstance().getBoolean("IS_FIRST_SHOW_WEBSITE_BUTTON", true);

        // The red dot stays on until both first-show flags have been set to false.
        show = isFirstShowSyncBtn || isFirstShowWebisteBtn; // 导书功能 和 网站功能
        ActionProvider actionProvider = MenuItemCompat.getActionProvider(menuItem);
        // Only a CustomActionProvider can show the dot. Other providers are left alone.
        if (actionProvider instanceof CustomActionProvider) {
            ((CustomActionProvider) actionProvider).setShowRedPoint(show);
        }
    }


    // 删除本地文件已不存在的书籍
    private void deleteMissingBooks() {
        try {
            Cursor cursor = new ShelfBookQuery().query();
            // A null cursor skips the loop but still resets the shelf mode below.
            while (cursor != null && cursor.moveToNext()) {
                int downType = cursor.getInt(cursor.getColumnIndex("downtotalsize"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                // 跳过漫画及类型 26、27 的书籍
                if (CartoonUtil.isCartoon(downType) || type == 26 || type == 27) {
                    continue;
                }
                String path = cursor.getString(cursor.getColumnIndex("path"));
                // A book is kept if its file exists, if it uses the "Net_Book_Path" placeholder,
                // or if either downloader is still fetching it.
                if (FILE.isExist(path)
                        || path.equals("Net_Book_Path")
                        || LocalDownloadManager.getInstance().isDownloading(path)
                        || NetBookDownloader.getInstance().isDownloading(path))
                    continue;
                BookOperationStats.reportDelete(path);
                BookSearchIndex.getInstance().removeBook(path);
                String coverPath = cursor.getString(cursor.getColumnIndex("coverpath"));
                int bookId = cursor.getInt(cursor.getColumnIndex("bookid"));
                // The database row, book file, cover, chapter list and chapter cache are removed
                // together, all keyed by this row's path and bookid.
                DBAdapter.getInstance().deleteBook(path);
                FILE.delete(path);
                FILE.delete(coverPath);
                FILE.delete(PATH.getChapListPathName_New(bookId));
                FILE.clearChapCache(bookId);
                // 清除书籍对应的缓存
                ChapterCacheHelper.clearBook(String.valueOf(bookId));
                // 清除书籍 vote 章节信息
                VoteDb.deleteBook(String.valueOf(bookId));
                // 清除漫画信息
                CartoonDownloadCache.getInstance().clearBook(String.valueOf(bookId));

                // 清除书籍对应的记录
                TmpBookPrefs.getInstance().remove(String.valueOf(bookId));
                BookOperationStats.reportDelete(path);
            }
            // The shelf goes back to normal mode so it reloads without the deleted entries.
            changeShelfMode(ShelfMode.Normal, null, null);
        } catch (Throwable e) {
            LOG.E("log", e.getMessage());
        }
    }

    // 弹框显示是否删除本地书籍，如果有网络书籍
    private void showDeleteBookDialog(final String path, final String bookShowName, final int onlineId) {
        String btnOKString = APP.getString(com.vellelor.xingmei.R.string.btn_ok);
        // A book with an online id gets the redownload label on its confirm button.
        if (onlineId > 0)
            btnOKString = APP.getString(com.vellelor.xingmei.R.string.dialog_bookshelf_del_redownload);

        FeeWindowHelper.showDialog(getActivity(), APP.getString(com.vellelor.xingmei.R.string.clear_book_byBookshelf),
                APP.getString(com.vellelor.xingmei.R.string.clear_other_book),
                APP.getString(com.vellelor.xingmei.R.string.btn_cancel), btnOKString,
                new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int type, final Object object) {
                        if (type != 1 && object != null) {
                            boolean bClearOtherFiles = false;
                            boolean bConfirmButton = false;
                            // Type 11 is the confirm button. Any other type except 1, with a
                            // non-null object, gets this far and does nothing.
                            bConfirmButton = type == 11 ? true : false;
                            // The object must be a Boolean. It is the flag for also clearing other
                            // missing files.
                            bClearOtherFiles = (Boolean) object;

                            if (bConfirmButton) {
                                // 如果包含网络，就直接网络书籍那边
                                if (onlineId > 0)
                                    DynPluginLauncher.launch(getActivity(), URL.URL_BOOK_ONLINE_DETAIL + onlineId, null);
                                // 清理其它无效文件
                                if (bClearOtherFiles) {
                                    // This returns early, so the book named by path is removed
                                    // only if its file is also missing.
                                    deleteMissingBooks();
                                    return;
                                }

                                // 删除本地书籍
                                String classId = DBAdapter.getInstance().queryBookListClassById(path);
                                BookOperationStats.reportDelete(path);
                                DBAdapter.getInstance().deleteBook(path);
                                BookSearchIndex.getInstance().removeBook(path);
                                if (!TextUtils.isEmpty(classId)) {
                                    // 如果文件夹里面没有书籍就删除
                                    DBAdapter.getInstance().deleteFolderIfIsEmpty(classId);
                                }
                                changeShelfMode(ShelfMode.Normal, null, null);
                            }
                        }
                    }
                });
    }

    private void dismissBookImageView(BookImageView created) {
        deleteSelectedViewBooks(created);
    }

    // 弹出新建文件夹的对话框
    private void showAddFolderDialog(Activity activity) {
        FeeWindowHelper.showFolderNameDialog(activity, APP.getString(com.vellelor.xingmei.R.string.add_new_folder_name), footerListener);
    }

    // 点击右上角的搜索按钮
    private void openSearch() {
        SPHelperTemp.getInstance().setBoolean("book_shelf_search", true);
        CollectionRepair.reportSearch("search", "", "", "", "", "bs_search");
        PluginFactory.launchSearchPlugin(getActivity(), 1);
        PluginRely.overridePendingTransitionAlpha(getActivity());
        try {
            JSONObject json = new JSONObject();
            json.put("from_tab", "书架");
            json.put("from_page", "书架");
            BehaviorConfig.recordEvent("click_Search", json);
        } catch (Exception e) {
            LOG.e(e);
        }
        // Edit mode is left after the search plugin has been launched.
        exitEditMode();
    }

    /**
     * i is the delay in milliseconds before scrolling.
     */
    private void scrollToTopDelayed(long i) {

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // 如果是在 时间排序条件下，才直接滚动到顶部
                if (BookSHUtil.isTimeSort()) {
                    scrollToTop();
                }

                // 单体View也是滚动到顶部去
                GridView gridView = getCurrentFolderView();
                if (gridView != null) {
                    gridView.smoothScrollToPosition(0);
                    gridView.setSelection(0);
                }
            }
        }, i);
    }


    private void initFragments() {
        FrameLayout view = new FrameLayout(getContext());
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.setBackgroundResource(com.vellelor.xingmei.R.color.color_FFE8554D);
        pageViews.add(clContent);
        initBookListView();
        // The adapter is built after initBookListView, so it receives every page added to
        // pageViews by then, with clContent first.
        pagerAdapter = new SelBookPagerAdapter(pageViews);
    }

    // 分享选中的书籍，单本与多本走不同的流程
    private void shareSelectedBooks(int size, ArrayMap<String, String> param) {
        // Type 1 is the single-book flow and anything above 1 is the collection flow. Zero or less
        // does nothing.
        int selectType = ShelfManager.getInstance().getSelectedType();
        if (selectType == 1) {// 如果只有单本书则走单本书分享流程
            ArrayList<BookHolder> selBooksList = ShelfManager.getInstance().getSelectedBooks();
            int selSize = selBooksList != null ? selBooksList.size() : 0;
            if (selSize <= 0) {
                APP.showToast(APP.getString(com.vellelor.xingmei.R.string.share_local_book_tips));
                return;
            }

            long bookId = ShelfManager.getInstance().getFirstSelectedId();
            final BookItem bookItem = DBAdapter.getInstance().queryBook(bookId);

            if (bookItem != null) {
                // A non-zero mBookID shares the online book. Zero falls back to sharing the
                // selected local books.
                if (bookItem.mBookID != 0) {
                    Share.getInstance().shareBook(getActivity(),
                            String.valueOf(bookItem.mBookID), bookItem.mName, "", ShareUtil.getBookType(bookItem), ShareUtil.getPosShelf(),
                            new OnShareSuccessListener() {

                                @Override
                                public void onShareSuccesss() {
                                    CollectionRepair.reportShare("share_suc", String.valueOf(bookItem.mBookID), bookItem.mName, "", "", "edit");
                                }
                            });
                } else {
                    Share.getInstance().shareLocalBook(getActivity(), selBooksList);
                }
                // num is "total_selected". For example, 5 books with 1 selected gives "5_1". It is
                // set only when the book was found.
                param.put("num", size + "_" + selSize);
            }
        } else if (selectType > 1) {// 多本书走合集分享流程
            ArrayList<BookHolder> selBooksList = ShelfManager.getInstance().getSelectedBooks();

            int selSize = selBooksList == null ? 0 : selBooksList.size();
            param.put("num", size + "_" + selSize);
            // The event is sent before the empty check, so an empty selection is reported too.
            BEvent.event("share02", param);
            if (selSize <= 0) {
                APP.showToast(APP.getString(com.vellelor.xingmei.R.string.share_local_book_tips));
                return;
            }

            // One selected book in the collection flow is shared as a single book.
            if (selSize == 1) {
                BookHolder localOnlyBook = selBooksList.get(0);
                if (localOnlyBook == null)
                    return;
                BookItem only = DBAdapter.getInstance().queryBook(localOnlyBook.mID);
                if (only != null) {
                    BookShareInfo share = new BookShareInfo();
                    share.shareBookItem(only, getActivity(), ShareUtil.getPosShelf());
                }
            } else {// 多本书（本地或网络)
                BookListShareHelper share = new BookListShareHelper();
                share.shareBooks(selBooksList, new HttpEventCallback() {

                    @Override
                    public void onHttpEvent(int what, Object obj) {

                        // Only 0 (network error) and 5 (response string) are handled. Other events
                        // are ignored.
                        switch (what) {
                            case 0:

                                APP.showToast(com.vellelor.xingmei.R.string.tip_net_error);
                                break;
                            case 5:
                                if (obj == null)
                                    return;
                                String jsonString = (String) obj;
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    String msg = jsonObject.getString("msg");
                                    String code = jsonObject.getString("code");
                                    // Any code other than "0" shows the server's msg and stops. A
                                    // missing msg or code throws JSONException, which is handled
                                    // below.
                                    if (!"0".equals(code)) {
                                        APP.showToast(msg + "");
                                        return;
                                    }
                                    // Sharing goes ahead only when msg is "ok" (any case).
                                    // Otherwise nothing further happens.
                                    if ("ok".equalsIgnoreCase(msg)) {
                                        jsonObject = jsonObject.getJSONObject("body");
                                        String desc = jsonObject.optString("desc", "");

                                        // Descriptions of 60 characters or more are cut to 60, and
                                        // the last three are turned into dots. For example, 75
                                        // characters become the first 57 plus "...", 60 in all. A
                                        // description of exactly 60 also loses its last three
                                        // characters.
                                        int maxLength = 60;
                                        if (desc.length() >= maxLength) {
                                            desc = desc.substring(0, maxLength);
                                            StringBuilder strBuilder = new StringBuilder(desc);
                                            strBuilder.setCharAt(59, '.');
                                            strBuilder.setCharAt(58, '.');
                                            strBuilder.setCharAt(57, '.');
                                            desc = strBuilder.toString();
                                        }

                                        String title = jsonObject.optString("name");
                                        String id = jsonObject.optString("id");
                                        String imgUrl = jsonObject.optString("cover");
                                        // The id appears twice. For id "123" the URL ends with
                                        // "123&id=multi_123&act=share".
                                        String shareUrl = URL.URL_BOOKLIST_MANY_BOOK_SHARE + id + "&id=multi_" + id + "&act=share";
                                        jsonObject = BookListShareUtil.buildWebShare(title, APP.getString(com.vellelor.xingmei.R.string.bookshelf_share_recommend)
                                                + ":" + desc, URL.appendURLParam(shareUrl), imgUrl);

                                        ShareStatus status = new BookShareInfo();
                                        status.setBookShelfMoreBookHideEdit(false);
                                        Share.getInstance().shareWeb(getActivity(), jsonObject, status);
                                    }

                                } catch (JSONException e) {
                                    LOG.E("log", e.getMessage());
                                    APP.showToast(com.vellelor.xingmei.R.string.send_failed);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

            }
        }
    }

    private int[] getBookImageLocation(BookImageView imageView) {

        // A null view gives {0, 0}.
        int location[] = new int[2];
        if (imageView == null)
            return location;
        imageView.getLocationInWindow(location);
        // With a transparent status bar, nothing is subtracted. For example, a window y of 300,
        // offset 10, margin 6 and status bar 60 gives 256.
        int statusBarHeight = ((ActivityBase) getActivity()).isTransparentStatusBarAble() ? 0 : Util.getStatusBarHeight();
        // 加上封面的偏移，减去状态栏高度
        location[1] += BookImageView.topOffset + BookImageView.topMargin - statusBarHeight;
        return location;
    }

    /**
     * 检测分类是否已存在
     */
    private boolean isClassNameExists(String name) {
        // Reserved folder-type names and the "no category" label are rejected, then every existing
        // class name. A toast is shown in both cases. name must not be null.
        String noneClass = getResources().getString(com.vellelor.xingmei.R.string.bookshelf__general__without_category);
        if (DBAdapter.isFolderTypeBookShelf(name) || name.equals(noneClass)) {

            APP.showToast(getResources().getString(com.vellelor.xingmei.R.string.bookshelf__general__file_name_exist));
            return true;
        }

        LinkedList<String> list = DBAdapter.getInstance().queryAllClassfy();
        for (int i = 0; i < list.size(); i++) {
            if (name.equals(list.get(i))) {
                APP.showToast(getResources().getString(com.vellelor.xingmei.R.string.bookshelf__general__file_name_exist));
                return true;
            }
        }
        return false;
    }

    @Deprecated
    private void handleSignInClick(String name) {
        try {
            EventMapData data = new EventMapData();
            data.page_type = "bookshelf";
            data.page_name = "书架";
            data.cli_res_type = "sign_in_icon";
            data.cli_res_name = "书架签到";
            data.station_uid = "S159005042109016";
            data.ext = new HashMap<>();
            com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) JSON.toJSON(data);
            if (json != null)
                PluginRely.clickEventNoRealtime(json.toString());

        } catch (Throwable e) {
            LOG.e(e);
        }

        // In free mode inside MainTabFragment, the folder is also applied. Everywhere else it is
        // only set as current.
        if (FreeControl.getInstance().isCurrentFreeMode()) {
            if (getParentFragment() instanceof MainTabFragment) {
                shelfManager.setCurrentFolder(name);
                shelfManager.applyFolder(true, name);
            } else
                shelfManager.setCurrentFolder(name);
        } else
            shelfManager.setCurrentFolder(name);
    }

    private void setShelfMode(ShelfMode mode) {
        shelfMode = mode;
        // The mode is mirrored into ShelfManager. The recommend view counts every mode other than
        // Normal as editing.
        ShelfManager.getInstance().setMode(shelfMode);
        if (shelfAdapter != null && shelfAdapter.recommendView != null)
            shelfAdapter.recommendView.setEditing(shelfMode != ShelfMode.Normal);
    }

    //新用户进入书架
    private void reportNewUserFirstLoad() {
        // 已经上报过的不再上报
        if (Account.getInstance().isOldUser() || SPHelper.getInstance().getBoolean("newuser_first_loadshelf", false)) {
            return;
        }
        BEvent.event("newuser_bkshelf");
        SPHelper.getInstance().setBoolean("newuser_first_loadshelf", true);
    }

    private int getItemLeft(View view) {
        // This is the left edge in the grid's parent's coordinates. For example, a grid at 16 and
        // an item at 120 give 136.
        return gridShelf.getLeft() + view.getLeft();
    }

    // 打开签到页面的代码
    private void openSignInWeb() {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                BookShelfSettings.WelfareEntry welfare = BookShelfSettings.instance().getWelfareEntry();

                // Without a welfare entry or URL, nothing opens.
                if (welfare == null || welfare.url == null) return;

                Intent it = new Intent(getActivity(), ActivityWeb.class);
                it.putExtra("url", welfare.url);
                it.putExtra("hideRightIcon", true);
                startActivityForResult(it, 8453);
                Util.overridePendingTransition(getActivity(), com.vellelor.xingmei.R.anim.push_left_in, com.vellelor.xingmei.R.anim.push_left_out);

                Diagnosis.codeLog("签到页#书架#福利气泡:" + welfare.url, 4);

                BookShelfStats.reportShow(welfare.getId());
            }
        };
        // When not logged in, the same runnable is handed to login instead of being run here.
        if (!PluginRely.isLoginSuccess()) {
            PluginRely.login(getActivity(), runnable);
        } else {
            runnable.run();
        }
    }

    private void setPullEnabled(boolean enabled) {

        // Enabling pull stops the change animation, and disabling it starts the animation.
        // recommendInitialized follows enabled.
        if (shelfAdapter != null && shelfAdapter.recommendView != null) {
            if (enabled)
                shelfAdapter.recommendView.stopChangeAnimation();
            else
                shelfAdapter.recommendView.startChangeAnimation();

            shelfAdapter.recommendInitialized = enabled;
        }
    }

    // BookShelfFragment的设置主题变化的部分
    private void applyThemeChange() {
        boolean isDef = ThemeManager.getInstance().isDefaultTheme();
        // This runs only when the current theme disagrees with the stored themeMode (0 counts as
        // the default theme), so calling it again with no change does nothing.
        if (isDef != (SPHelperTemp.getInstance().getInt("themeMode", 0) == 0)) {
            gridShelf.setThemeLayout(ThemeManager.getInstance().isDefaultTheme() ? ViewGridBookShelf.THEME_LAYOUT_DEFAULT : ViewGridBookShelf.THEME_LAYOUT_ALT);
            // Setting the cached item heights to -1 makes them be measured again under the new
            // theme layout.
            BookImageView.measuredHeight = -1;
            BookImageFolderView.cachedHeight = -1;
            boolean replaced = false;
            // 通过反射清空列表的回收池，让子项按新主题重新布局；失败时重建适配器
            Object rycler = Util.getField(gridShelf, "mRecycler");
            if (rycler != null) {
                Method clearMethod = Util.getMethod(rycler.getClass(), "clear");
                if (clearMethod != null) {
                    clearMethod.setAccessible(true);
                    try {
                        clearMethod.invoke(rycler);
                        for (int i = 0; i < gridShelf.getChildCount(); i++) {
                            gridShelf.getChildAt(i).requestLayout();
                        }
                        replaced = true;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Fallback: a fresh adapter drops every recycled item view, at the cost of losing the
            // old adapter's state.
            if (!replaced) {
                shelfAdapter = new ShelfAdapter(getActivity());
                shelfAdapter.setShelfFragment(this);
                gridShelf.setAdapter(shelfAdapter);
            }
        }
    }
}
