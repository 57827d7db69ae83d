package com.torbedor.iReader.bookshelf.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.collection.ArrayMap;
import com.vellelor.xingmei.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.item.BookTypeUtil;
import com.torbedor.iReader.bookshelf.item.ShelfBookData;
import com.torbedor.iReader.bookshelf.ui.view.BookShelfTopView;
import com.torbedor.iReader.fileDownload.apk.ApkDownloadUI;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.dync.DynPluginLauncher;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.sign.ReadTimeBannerView;
import com.torbedor.iReader.sign.ShelfTimeListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.toolbar.ZYToolbar;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.activity.WifiSendActivity;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.BookShelfPresenter;
import com.torbedor.iReader.ui.view.widget.BSCircleTagTextView;
import com.torbedor.iReader.ui.view.widget.TipToast;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYKeyListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.net.CachedHttpRequest;
import executor.BackgroundExecutor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import shelf.ReloadListener;
import shelf.ShelfTaskHolder;
import app.main.ShelfDataManager;
import shelfsync.ShelfSyncManager;
import stats.BookOperationStats;

public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements ShelfTimeListener {
    private BookShelfFrameLayout folderLayout;
    private BookShelfFrameLayout bottomFrame;

    private ZYToolbar toolbar;

    private FrameLayout rootFrame;
    private RelativeLayout headerLayout;
    private RelativeLayout searchLayout;
    private LinearLayout cancelContainer;
    private TextView selectAllText;
    private BookShelfTopView topView;
    private LinearLayout actionBar;
    BottomRelativeLayout bottomLayout;
    private LinearLayout editBar;
    private TextView deleteText;
    private View footerView;
    private ArrayList<String> folderNameList;

    private long animDuration = 250;
    /**
     * The 8dp value is computed once, from the app context, when the class loads.
     */
    private static final int PLAY_TREND_PADDING_H = Util.dipToPixel2(APP.getAppContext(), 8);

    /**
     * The set is static, so it is shared by all fragment instances. Null is ignored and a repeated
     * listener is kept once.
     */
    private static HashSet<PluginRely.IPluginShelfLongClickListener> longClickListeners = new HashSet<PluginRely.IPluginShelfLongClickListener>();

    public static void addShelfLongClickListener(PluginRely.IPluginShelfLongClickListener listener) {
        if (listener != null) {
            longClickListeners.add(listener);
        }
    }

    public ShelfMode shelfMode = ShelfMode.Normal;
    private ShelfTaskHolder bookDragController;
    private ProgressDialogHelper progressDialog;

    private BookHolder pressedHolder = null;
    protected ZYDialog dialog;

    private String currentFolderName;
    private boolean guideShown = false;

    protected ZYDialog sortDialog;
    private boolean dbUpdating = false;
    private ArrayList<MenuItem> menuItems = null;
    protected WindowControl windowControl;
    private ShelfBookData itemFactory;

    private ViewHeadLayout headLayout;
    private ViewShelfHeadParent headParent;

    private boolean folderOpenBlocked;
    private ReadTimeBannerView signView;
    private FrameLayoutWithListener contentLayout;

    public enum ShelfMode {
        Normal, Edit_Normal, Eidt_Drag
    }

    private ViewGridBookShelf gridShelf;
    private ShelfAdapter shelfAdapter;

    private ViewGridBookShelf.OneShotCallback clearSelectionListener = new ViewGridBookShelf.OneShotCallback() {

        @Override
        public void onCallback() {
            gridShelf.setOneShotCallback(null);
        }
    };

    private void loadFolderBooks(int startTime) {
        initFolderOnlyView();
        updateHeaderMargin();

        Cursor cursor = null;
        String className = this.getCommonBookClass();
        // 查询语句
        String sql = "";
        if (TextUtils.isEmpty(className)) {
            // With no class name every row with shelfItemType 2 is listed, in shelf order.
            sql = "select * from " + DBAdapter.tablenameShelfitem() + " where shelfItemType == 2 order by shelfItemOrder";
        } else if (DBAdapter.isFolderTypeBookShelf(className)) {
            // For a folder-type shelf the rows whose class is one of the three built-in names are
            // left out, so they never appear as targets.
            sql = "select * from " + DBAdapter.tablenameShelfitem() + " where shelfItemType == 2 and shelfItemClass != '全部分类'"
                    + " and shelfItemClass != '全部图书' and shelfItemClass != '书架' order by shelfItemOrder";

        } else {
            // Single quotes in the class name are doubled so the name stays inside the SQL
            // literal. For example, Tom's becomes 'Tom''s'. The current class is then left out of
            // the list.
            sql = "select * from " + DBAdapter.tablenameShelfitem() + " where shelfItemType == 2 and shelfItemClass != '" + className.replace("'", "''") + "'" + " order by shelfItemOrder";
        }

        cursor = DBAdapter.getInstance().execRawQuery(sql);

        // A null cursor leaves the folder grid without an adapter, and closeFolder is not called.
        if (cursor == null) {
            return;
        }

        ViewGridMoveToFolder gridFolderView = (ViewGridMoveToFolder) headerLayout.findViewById(R.id.floder_only_grid_view);
        gridFolderView.setColumnWidth(Util.dipToPixel2(96));
        // -1 is GridView.AUTO_FIT, so tablets fit as many 96dp columns as the width allows. Phones
        // always get 3.
        int numColumns = DeviceInfor.isTabletDevice() ? -1 : 3;
        gridFolderView.setNumColumns(numColumns);
        gridFolderView.setHorizontalSpacing(Util.dipToPixel2(16));

        boolean hideNew = false;
        // The adapter gets hideNew true when there is no class name or the class is not a folder
        // type.
        if (TextUtils.isEmpty(className) || !DBAdapter.isFolderTypeBookShelf(className)) {
            hideNew = true;
        }

        BookFolderGridAdapter adapter = new BookFolderGridAdapter(APP.getAppContext(), gridFolderView, cursor, hideNew);
        gridFolderView.setAdapter(adapter);

        // bottomFrame is only added while it has no parent. Android's addView throws for a child
        // that is already attached.
        if (bottomFrame.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);

            ViewGroup hostContainer = getHostContainer();
            // Without a container this returns before the item click listener is set and before
            // closeFolder runs.
            if (hostContainer == null) {
                return;
            }
            if (bottomLayout != null && bottomLayout.isShown()) {
                // Inserting at bottomLayout's index puts bottomFrame below bottomLayout in drawing
                // order, so a visible bottom bar stays on top.
                if (hostContainer.indexOfChild(bottomLayout) >= 0) {
                    hostContainer.addView(bottomFrame, hostContainer.indexOfChild(bottomLayout), lp);
                } else {
                    hostContainer.addView(bottomFrame, lp);
                }
            } else {
                hostContainer.addView(bottomFrame, lp);
            }
        }

        gridFolderView.setOnItemClickListener(itemClickListener);
        closeFolder(hideNew, cursor.getCount());
    }

    private void initPageData() {
        ViewGridFolder v = getCurrentFolderView();
        if (v != null) {
            if (v != null && v.isShown()) {
                updateSelectAllText();
                onFolderChanged(v.getFolderName());
            }
        }

    }

    private void deselectHolder(BookHolder holder) {
        ShelfManager.getInstance().deselect(holder);
    }

    private void loadCoverAsync(final BookImageView bookImageView, final String coverPath, final Runnable finish) {
        BackgroundExecutor.execute(new BookMoveRunnable(this, coverPath, bookImageView, finish));
    }

    private void updateSelectAllText() {
        if (selectAllText == null) {
            return;
        }
        // The select-all text is shown only in the two edit modes.
        if (shelfMode != ShelfMode.Edit_Normal && shelfMode != ShelfMode.Eidt_Drag) {
            selectAllText.setVisibility(View.GONE);
            return;
        }
        selectAllText.setVisibility(View.VISIBLE);
        // 判断是否已经全选
        BookshelfFolderAdapter adapter = this.getBookAdapter();
        if (adapter != null) {
            if (adapter.isAllSelected()) {
                selectAllText.setText(R.string.public_cancel_select_all);
            } else {
                selectAllText.setText(R.string.public_select_all);
            }
        }
    }

    private ViewGroup getHostContainer() {
        // Returns null when there is no drag controller, and callers must check for it.
        return bookDragController == null ? null : bookDragController.getContainer();

    }

    private void scrollToTop() {
        gridShelf.smoothScrollToPosition(0);
        gridShelf.setSelection(0);
    }

    private void updateSelectedCount(int count) {
        if (deleteText != null) {
            if (shelfMode == ShelfMode.Normal) {
                deleteText.setVisibility(View.GONE);
            } else {
                deleteText.setVisibility(View.VISIBLE);
                // A count of zero or less shows the plain label; otherwise the count is formatted
                // into the text.
                deleteText.setText(count <= 0 ? getResources().getString(R.string.selected_book) : getResources().getString(R.string.fold_selected_num, count));
            }
        }

        updateSelectAllText();
    }

    private void applySortMode(MenuItem item) {
        // A new sort request is ignored while dbUpdating is set.
        if (dbUpdating) {
            return;
        }
        dbUpdating = true;
        progressDialog.showDialog(APP.getString(R.string.barcode_processing), false, null);

        ArrayMap<String, String> arr = new ArrayMap<String, String>();
        // The menu id, the "tg" event value and the stored sort mode differ, so each case sets all
        // three: 1 gives "2" and mode 1, 2 gives "3" and mode 2, 3 gives "4" and mode 4, 4 gives
        // "1" and mode 3. Any other id still sets the flag, shows progress and sends the event
        // with an empty map.
        switch (item.mId) {
            case 1:
                arr.put("tg", "2");
                onShelfChanged(1);
                ConfigMgr.getInstance().getReadConfig().setBookShelfSortMode(1);
                break;
            case 2:
                arr.put("tg", "3");
                onShelfChanged(2);
                ConfigMgr.getInstance().getReadConfig().setBookShelfSortMode(2);
                break;
            case 3:
                arr.put("tg", "4");
                onShelfChanged(4);
                ConfigMgr.getInstance().getReadConfig().setBookShelfSortMode(4);
                break;
            case 4:
                arr.put("tg", "1");
                onShelfChanged(3);
                ConfigMgr.getInstance().getReadConfig().setBookShelfSortMode(3);
                break;
        }
        BEvent.event("mu04", arr);
        // Sync receives the menu id, not the stored sort mode.
        if (BookOperationStats.isEnabled()) {
            ShelfSyncManager.getInstance().updateSortMode(item.mId);
        }
    }

    /**
     * 多选下面置顶功能
     */
    private void pinSelectedBooks() {
        if (progressDialog != null) {
            progressDialog.showDialog(APP.getString(R.string.barcode_processing), false, null);
        }
        // Pinning runs off the UI thread. Dialog, toast and bar updates are posted back through
        // runOnUiThread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Without bottomLayout no pin or unpin is done.
                if (bottomLayout != null) {
                    ConcurrentHashMap<String, BookHolder> fws = ShelfManager.getInstance().getSelectedMap();
                    String toast = "";
                    String folderName = null;
                    // A null folderName applies the change to the whole shelf. A name is used only
                    // while the folder layout is visible.
                    if (folderLayout != null && folderLayout.getVisibility() == View.VISIBLE) {
                        folderName = currentFolderName;
                    }
                    // The bottom bar's pin mode decides between pinning and unpinning the selected
                    // map.
                    if (bottomLayout.isPinMode()) {//置顶
                        ShelfDataManager.getInstance().pinBooks(fws, folderName);
                        toast = "已置顶成功";
                    } else {//取消置顶
                        ShelfDataManager.getInstance().unpinBooks(fws, folderName);
                        toast = "已取消置顶";
                    }
                    final String finalToast = toast;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismissDialog();
                            }
                            TipToast.show(finalToast);

                            ShelfManager.getInstance().clearSelection();
                            // Folder visibility is read again on the UI thread, because it can
                            // change while the background work runs.
                            String folderName = null;
                            if (folderLayout != null && folderLayout.getVisibility() == View.VISIBLE) {
                                folderName = currentFolderName;
                            }

                            bottomLayout.updatePinState(ShelfManager.getInstance().getPinState(folderName), folderName);
                            exitEditMode2();
                        }
                    });
                }
            }
        });

    }

    private void openBookDetail(int jumpID, int reqType) {
        // Jump id 0 leaves nothing to open.
        if (jumpID == 0) {
            // 无法跳转
            return;
        }

        Bundle bundle = new Bundle();
        // reqType 26 and 27 open the club detail page by URL. Every other type opens book detail
        // with "bookid".
        if (26 == reqType || 27 == reqType) {
            String url = "plugin://pluginwebdiff_bookstore/ClubDetailFragment" + "?id=" + jumpID + "&reqType=" + reqType + "&tryPlay=" + false;
            DynPluginLauncher.openUrl(getActivity(), url, null, -1, true);
        } else {
            bundle.putString("bookid", String.valueOf(jumpID));
            DynPluginLauncher.startFragment((Activity) getContext(), "plugin://pluginwebdiff_bookdetail/BookDetailFragment", bundle);
        }

    }

    private void resetHeadScroll() {
        int y = headParent.getScrollY();
        // A negative scrollY means the header is pulled down. Within 8dp it snaps to 0 and the
        // guide is recorded as seen. Further out it moves back by 8dp and re-posts the message
        // after 10ms, so the header returns step by step. For example, at 3x density 8dp is 24px:
        // -30 becomes -6, then 0.
        if (y < 0 && y >= -PLAY_TREND_PADDING_H) {
            headParent.scrollTo(0, 0);
            guideShown = false;
            headParent.setGuideShowing(false);
            SPHelper.getInstance().setBoolean("guideHeadRecommend", true);
        } else if (y < 0) {
            headParent.scrollBy(0, PLAY_TREND_PADDING_H);
            getHandler().sendEmptyMessageDelayed(70100, 10);
        }
    }

    private void updateCoverState(int position, boolean delete) {
        // This only applies while the folder layout is visible, and it changes the folder's cover
        // on the main grid.
        if (folderLayout != null && folderLayout.getVisibility() == View.VISIBLE && deleteText != null) {
            BookImageView coverView = gridShelf.findFolderCover(currentFolderName);
            if (coverView != null) {
                if (delete) {
                    coverView.incrementUnread();
                } else {
                    coverView.decrementUnread();
                }
                coverView.invalidate();
            }

        }
    }

    private void showSortMenu() {
        // The menu items are built once and reused.
        if (menuItems == null) {
            menuItems = IMenu.initBookShelSortfMenu();
        }

        // onDismiss clears sortDialog, so each showing rebuilds the view with the current sort
        // mode and night setting.
        if (sortDialog == null) {
            View view = View.inflate(getActivity(), R.layout.bookshelf_menu_sort, null);
            if (ConfigMgr.getInstance().getGeneralConfig().mEnableNight) {
                view.setBackgroundResource(R.drawable.pop_list_shadow_neight);
            }else {
                view.setBackgroundResource(R.drawable.pop_list_shadow);
            }
            BSCircleTagTextView recommendTime= (BSCircleTagTextView) view.findViewById(R.id.bookshelf_sort_by_time);
            BSCircleTagTextView recommendName =(BSCircleTagTextView) view.findViewById(R.id.bookshelf_sort_by_name);
            BSCircleTagTextView recommendFolder = (BSCircleTagTextView) view.findViewById(R.id.bookshelf_sort_by_folder);
            BSCircleTagTextView recommendLocal = (BSCircleTagTextView) view.findViewById(R.id.bookshelf_sort_by_local);

            recommendTime.setTag(3);
            recommendName.setTag(1);
            recommendFolder.setTag(2);
            recommendLocal.setTag(4);
            final int mode = ConfigMgr.getInstance().getReadConfig().mBookShelfSortMode;

            int textColor =  Util.getNightColor(ThemeManager.getInstance().getColor(R.color.color_A6222222));
            recommendTime.setTextColor(textColor);
            recommendName.setTextColor(textColor);
            recommendFolder.setTextColor(textColor);
            recommendLocal.setTextColor(textColor);
            recommendTime.setSelectedMode(mode);
            recommendName.setSelectedMode(mode);
            recommendFolder.setSelectedMode(mode);
            recommendLocal.setSelectedMode(mode);
            recommendTime.setOnClickListener(onSortClick);
            recommendName.setOnClickListener(onSortClick);
            recommendFolder.setOnClickListener(onSortClick);
            recommendLocal.setOnClickListener(onSortClick);

            sortDialog = ZYDialog.newDialog(getActivity())
                    .setGravity(Gravity.CENTER)
                    .setWindowWidth(PluginRely.getDisplayWidth() - Util.dipToPixel(getResources(), 20) * 2)
                    .setRootView(view)
                    .setOnZYKeyCallbackListener(new OnZYKeyListener() {

                        @Override
                        public boolean onKeyCallback(ZYDialog dialognew, int keyCode, KeyEvent event) {
                            if (sortDialog != null && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                                // Action 1 is KeyEvent.ACTION_UP, so the menu key closes the
                                // dialog on release and consumes it. The down event returns false.
                                if (1 == event.getAction()) {
                                    sortDialog.dismiss();
                                    return true;
                                }
                            }
                            return false;
                        }
                    })
                    .create();
            sortDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    sortDialog = null;
                }
            });
        }
        sortDialog.show();
    }

    /**
     * 创建书架网格
     */
    private void addGridShelf() {

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = -ViewShelfHeadParent.HEAD_OFFSET;// 顶部间距设为负数，使网格上移到头部之下
        int size = Util.dipToPixel2(96);// 单位px
        gridShelf = new ViewGridBookShelf(getActivity());
        gridShelf.setId(R.id.bookshelf_view_grid_shelf);
        gridShelf.setLayoutParams(lp);
        gridShelf.setCacheColorHint(0);
        gridShelf.setClipChildren(false);
        gridShelf.setClipToPadding(true);
        gridShelf.setColumnWidth(size);

        gridShelf.setFadingEdgeLength(0);
        gridShelf.setHorizontalSpacing(Util.dipToPixel2(16));
        gridShelf.setVerticalSpacing(ViewGridBookShelf.VERTICAL_SPACING);
        // 去除点击选中背景色
        gridShelf.setSelector(R.color.transparent);
        boolean isTabletDevice = DeviceInfor.isTabletDevice();
        LOG.D("BookShelfFragment", "addViewGridShelf: 是否时平板设备： " + isTabletDevice);
        // Tablets auto-fit columns; phones always get 3.
        gridShelf.setNumColumns(isTabletDevice ? -1 : 3);
        // Stretch mode 2 is STRETCH_COLUMN_WIDTH, so columns widen to fill the row.
        gridShelf.setStretchMode(2);
        gridShelf.setFastScrollEnabled(false);
        gridShelf.setOverScrollMode(View.OVER_SCROLL_NEVER);

        gridShelf.bindFragment(this);
        // The callback clears itself on its first call, so it fires once.
        gridShelf.setOneShotCallback(clearSelectionListener);
        gridShelf.setOnBookClickListener(onBookClick);
        gridShelf.setOnBookLongPressListener(longPressListener);

        gridShelf.setScrollingCacheEnabled(false);
        gridShelf.setVerticalScrollBarEnabled(false);
        gridShelf.setHorizontalScrollBarEnabled(false);

        gridShelf.setHeadParent(headParent);
        shelfAdapter = new ShelfAdapter(getActivity());
        shelfAdapter.bindFragment(this);
        gridShelf.setAdapter(shelfAdapter);
        gridShelf.setReloadListener(new ReloadListener() {
            @Override
            public void onReload() {
                reloadBookShelf(true);
            }
        });
        // The grid is a child of headParent, so it moves with the header scroll.
        headParent.addView(gridShelf, lp);
    }

    private void openBookResource(int jumpID, String url, int reqType) {
        if (getActivity() == null) {
            return;
        }

        // Net type -1 is treated as no connection: a toast is shown and nothing opens.
        if (PluginRely.getNetType() == -1) {
            PluginRely.showToast(R.string.tip_net_error);
            return;
        }

        // reqType 26 and 27 start the player fragment directly with isPlay true and report "免费试听".
        if (26 == reqType || 27 == reqType) {
            Bundle bundle = new Bundle();
            bundle.putInt("albumId", jumpID);
            bundle.putInt("reqType", reqType);
            bundle.putBoolean("isPlay", true);
            bundle.putInt("plugin_version", 0);
            String finalFragmentName = DynPluginLauncher.getPluginPrefix("pluginwebdiff_bookstore") + "/ClubPlayerFragment";
            DynPluginLauncher.startFragment(getActivity(), finalFragmentName, bundle);
            ApkDownloadUI.dismiss();
            if (headLayout.getHeadView() != null) {
                headLayout.getHeadView().reportClick("免费试听");
            }
            return;
        } else {
            // Without a url this goes straight to the detail page.
            if (StringUtil.isEmpty(url)) {
                openBookDetail(jumpID, reqType);
                return;
            }

            PluginRely.IPluginHttpListener httpListener = new PluginRely.IPluginHttpListener() {

                @Override
                public <T> void onHttpEvent(int event, Object obj, Object... objects) {
                    // A non-zero code, unparsable JSON or event 0 falls back to the detail page.
                    // Code 0 with no "body" only hides the progress.
                    switch (event) {
                        case 5:// 成功
                            PluginRely.hideProgressDialog();
                            String jsonStr = String.valueOf(obj);
                            try {
                                JSONObject json = new JSONObject(jsonStr);
                                int code = json.getInt("code");
                                if (code == 0) {
                                    json = json.optJSONObject("body");
                                    if (json == null) {
                                        return;
                                    }
                                    ApkDownloadUI.dismiss();
                                    PluginRely.invokeJavascriptActionDoCommend(json.toString());
                                } else {
                                    openBookDetail(jumpID, reqType);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                openBookDetail(jumpID, reqType);
                            }
                            break;

                        case 0:
                            PluginRely.hideProgressDialog();
                            openBookDetail(jumpID, reqType);
                            break;
                    }
                }
            };

            // The book key is sent as the dk parameter. NET_ONLY skips the cache.
            url = URL.URL_READ_BOOK + "?dk=" + url;
            PluginRely.getUrlString(CachedHttpRequest.CachePolicy.NET_ONLY.getCode(), PluginRely.appendURLParam(url), httpListener, null);
            if (headLayout.getHeadView() != null) {
                headLayout.getHeadView().reportClick("免费试读");
            }
            return;

        }
    }

    /**
     * 重置书架位置
     */
    private void resetShelfPosition() {
        refreshBookShelf();
        hideEditBar(true, null);
        // The scroll is delayed 300ms so it runs after the refresh and the edit bar hide have been
        // started.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToTop();
            }
        }, 300);
    }

    private void startWifiSend() {
        Intent intentWifi = new Intent(getActivity(), WifiSendActivity.class);
        startActivity(intentWifi);
        Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
    }

    private void setHeaderTranslation(float y) {
        rootFrame.setTranslationY(y);
    }

    private void openCurrentBook() {
        // Book type 12 opens only if OpenPolicy.checkOpenable passes.
        if (pressedHolder.mBookType == 12) {
            if (!OpenPolicy.checkOpenable()) {
                return;
            }
        }
        // office 类书籍需先安装 office 插件
        if (pressedHolder != null && BookTypeUtil.isOfficeType(pressedHolder.mBookType)
                && !PluginFactory.createPlugin("plugin_office").isInstall(0.0, false)) {
            OpenPolicy.showOfficePluginTip();
            return;
        }
        openSelectedBook(true);
    }

    private void updateCoverSelection(String cBid, boolean isDel) {
        if (TextUtils.isEmpty(cBid)) {
            return;
        }
        if (gridShelf != null && gridShelf.isShown()) {

            int first = gridShelf.getFirstVisiblePosition();
            int last = gridShelf.getLastVisiblePosition();
            // getChildAt indexes from the first visible item. last - first with an inclusive loop
            // covers every visible child, and the loop stops at the first cover that matches.
            int count = last - first;
            for (int i = 0; i <= count; i++) {
                View view = gridShelf.getChildAt(i);
                if (view instanceof BookImageView) {
                    BookImageView curCover = (BookImageView) view;
                    if (applyCoverState(curCover, cBid, isDel)) {
                        break;
                    }
                }
            }
        }

        // The open folder grid is checked too, since the same book can be visible there.
        if (folderLayout != null && folderLayout.isShown()) {
            GridView v = getCurrentFolderView();
            if (v != null) {
                int first = v.getFirstVisiblePosition();
                int last = v.getLastVisiblePosition();
                int count = last - first;
                for (int i = 0; i <= count; i++) {
                    View view = v.getChildAt(i);
                    if (view instanceof BookImageView) {
                        BookImageView curCover = (BookImageView) view;
                        if (applyCoverState(curCover, cBid, isDel)) {
                            break;
                        }
                    }
                }
            }
        }
    }

    private boolean applyCoverState(BookImageView coverView, String cBid, boolean isDel) {
        if (coverView == null) {
            return false;
        }
        // A single-book cover holds its book at index 0.
        if (!coverView.folderMode) { // 单书籍
            return updateCloudBookState(coverView, cBid, 0, isDel);
        }
        int count = coverView.getBookCount();
        // Only the first 4 books of a folder cover are checked. A folder of 10 books checks
        // indexes 0 to 3.
        count = Math.min(count, 4);
        for (int i = 0; i < count; i++) { // 遍历文件夹更新
            if (updateCloudBookState(coverView, cBid, i, isDel)) {
                return true;
            }
        }
        return false;
    }

    private void setToolbarTranslation(float y) {
        toolbar.setTranslationY(y);
    }

    private void dismissMainDialog(final Runnable runnable) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The runnable runs right after the dismiss request, even when there is no dialog.
        if (runnable != null) {
            runnable.run();
        }
    }

    private void exitEditMode2() {
        refreshShelf(false);
    }
}
