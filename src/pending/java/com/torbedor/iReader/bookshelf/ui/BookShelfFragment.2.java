package com.torbedor.iReader.bookshelf.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.collection.ArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.torbedor.diagnosis.Diagnosis;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Entrance.EntranceRouter;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.account.LoginLauncher;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.ui.bookDetail.BookDetailDialog;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.sign.ReadTimeBannerView;
import com.torbedor.iReader.sign.ShelfTimeListener;
import com.torbedor.iReader.toolbar.ZYToolbar;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.BookShelfPresenter;
import com.torbedor.iReader.ui.view.bookCityWindow.BookCityWindow;
import com.torbedor.iReader.ui.view.bookCityWindow.BookCityWindowListener;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.helper.BookshelfMoreHelper;
import com.torbedor.iReader.ui.window.BookShelfMenuHelper;
import com.torbedor.iReader.widget.DesktopShortcutHelper;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import hi.BackgroundExecutor;

import pf.BookOperationStats;
import app.main.ShelfDataManager;

import se.PermissionHelper;

import tf.BookPathCallback;
import tf.ShelfDragListener;
import tf.ShelfEventHandler;
import tf.ShelfFolderListener;
import tf.ShelfLongPressListener;

public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements ShelfTimeListener {

    /**
     * This set is static, so registered plugin listeners are shared by every instance of the
     * fragment and outlive any single one.
     */
    private static HashSet<PluginRely.IPluginShelfLongClickListener> longClickListeners = new HashSet<PluginRely.IPluginShelfLongClickListener>();

    private BookShelfFrameLayout folderLayout;
    View floatingView;
    private BookShelfFrameLayout bottomFrame;
    private ViewShelfHeadParent headParent;
    /**
     * 书架列表
     */
    private ViewGridBookShelf gridShelf;
    private boolean animRunning;
    private boolean folderOpenBlocked;
    private boolean clickLocked;
    private TextView titleView;
    private BookShelfMenuHelper menuHelper;
    private ReadTimeBannerView signView;
    private BookshelfMoreHelper moreHelper;
    private FrameLayoutWithListener contentLayout;
    private FrameLayout rootFrame;
    /**
     * 底部功能栏
     */
    BottomRelativeLayout bottomLayout;
    private LinearLayout contentPanel;
    private LinearLayout editBar;
    private LinearLayout batchBarLayout;
    /**
     * header
     */
    private RelativeLayout headerLayout;
    /**
     * 标题栏
     */
    private ZYToolbar toolbar;
    private BookCityWindow bookCityWindow;
    private LocalBroadcastManager broadcastManager;
    /**
     * Animation lengths are in milliseconds: 250 for the standard animation and 200 for the short
     * one.
     */
    private long animDuration = 250L;
    private long shortAnimDuration = 200L;
    private boolean animating = false;
    boolean dragArmed = false;

    interface ShelfAnimCallback {
        void onStart();

        void onEnd();
    }

    public enum ShelfMode {
        Normal,        //正常模式
        Edit_Normal,   //编辑模式
        Eidt_Drag      //编辑拖动模式
    }

    /**
     * Item clicks are locked until the return to Normal mode begins, which shuts out double taps.
     * The lock is not released on any other path through this method.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (clickLocked) {
                return;
            }
            clickLocked = true;

            // A click cancels any pending drag arming.
            dragArmed = false;

            if (!(view instanceof BookImageView)) return;
            BookImageView bookImageView = (BookImageView) view;
            String bookClass = bookImageView.getShelfKey();
            {
                // Opening a folder is blocked while this click is being handled.
                folderOpenBlocked = true;

                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        changeShelfMode(ShelfMode.Normal, null, new ShelfAnimCallback() {
                            @Override
                            public void onStart() {
                                // scrollToTop and the clickLocked reset are posted to the main
                                // looper, so they run on the UI thread after the mode change has
                                // started, not inside the callback.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollToTop();
                                        clickLocked = false;
                                    }
                                });
                            }

                            @Override
                            public void onEnd() {

                            }
                        });
                    }
                };

                // 统计分组ID
                ArrayMap<String, String> params = new ArrayMap<>();
                // "set" is the current selection count. "cag" is the shelf key with "" appended,
                // so a null key is sent as the text "null".
                params.put("set", ShelfManager.getInstance().getSelectedCount() + "");
                params.put("cag", bookClass + "");
                BEvent.event("mu0202", params);

                // 显示进度并异步加载分组内容
                showProgressDialog(APP.getString(com.vellelor.xingmei.R.string.bksh_dialog_processing));
                // The progress dialog is shown before loading starts. run is handed over with the
                // load, and that is its only route to switching back to Normal mode and clearing
                // clickLocked.
                loadCoverAsync(bookImageView, bookClass, run);

            }
        }
    };

    private ShelfFolderListener outsideClickListener = new ShelfFolderListener() {
        @Override
        public void onOutsideClick(View view) {

            // A click outside an open folder closes search first if the edit bar is visible.
            // Otherwise it ends the folder view through startBookDrag(null, null).
            if (view == folderLayout) {
                if (editBar.getVisibility() == View.VISIBLE) {
                    onSearchAction();
                } else {
                    if (null != folderLayout && folderLayout.isShown()) {
                        startBookDrag(null, null);
                    }
                }
            } else if (view == bottomFrame) {
                // A click outside the bottom frame hides the edit bar, but only while the frame is
                // shown.
                if (null != bottomFrame && bottomFrame.isShown()) {
                    hideEditBar(false, null);
                }
            }
        }
    };

    private ShelfManager.ShelfChangeListener shelfChangeListener = new ShelfManager.ShelfChangeListener() {

        @Override
        public void onChanged(int type) {
            // Every change type leads to the same handling. The type value is not looked at.
            onShelfChanged();
        }
    };

    private ShelfDragListener dragListener = new ShelfDragListener() {
        @Override
        public void onDrag(final BookHolder item, final BookDragView dragView) {
            hideSearchBar();
            // Dragging out of a folder hides the normal shelf only while the folder is shown and
            // no animation is running.
            if (null != folderLayout && folderLayout.isShown() && !animRunning) {
                hideNormalShelf(item, dragView, false);
            }
        }
    };

    private ShelfLongPressListener handler = new ShelfLongPressListener() {
        @Override
        public void onLongPress(BookImageView view, int position) {
            if (view == null) return;
            if (!longClickListeners.isEmpty()) {
                for (PluginRely.IPluginShelfLongClickListener l : longClickListeners) {
                    l.onLongClick(position);
                }
            }
        }

        @Override
        public void onDragStart(BookImageView view, int position) {
            if (view == null) return;
            // Drag start at position 1 is reported as type 2, and any other position as type 1.
            int type = (position == 1) ?  2 : 1;
            // The shelf switches to drag mode before plugin listeners are told about the long
            // click.
            changeShelfMode(ShelfMode.Eidt_Drag, view, null);
            if (!longClickListeners.isEmpty()) {
                for (PluginRely.IPluginShelfLongClickListener l : longClickListeners) {
                    l.onLongClick(position);
                }
            }
            // 编辑页关键路径统计
            CollectionRepair.record("open", "", "", "", "", "edit");
            BEvent.event("mu02", type);

        }
    };

    private BookPathCallback bookPathCallback = new BookPathCallback() {
        @Override
        public void onFolderChanged(String path) {
            BookShelfFragment.this.onFolderChanged(path);
        }
    };

    private TextWatcher folderNameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Past 40 characters only a toast is shown. The text itself is not cut.
            if (s.length() > 40) {
                APP.showToast(com.vellelor.xingmei.R.string.folder_name_input_limit);
            }
        }
    };

    private IDefaultFooterListener footerListener = new IDefaultFooterListener() {

        @Override
        public void onEvent(int msg, Object item) {
            // 11：新建分组
            if (msg == 11) {
                // A null name or a name that already exists returns before the progress dialog is
                // shown, so nothing has to be dismissed.
                if (null == item) return;
                final String folderName = (String) item;
                if (isClassNameExists(folderName)) return;
                showProgressDialog(APP.getString(com.vellelor.xingmei.R.string.bksh_dialog_processing));
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The new folder takes an order one below the current lowest value, e.g. a
                        // lowest order of 5 gives the folder 4.
                        int lowestOrder = DBAdapter.getInstance().queryFirstOrder(); // 插入文件夹的order
                        DBAdapter.getInstance().insertShelfItemFolder(folderName, lowestOrder - 1);
                        Diagnosis.codeLog("创建文件夹：" + folderName, 4);
                        // 遍历所有选中的书籍，并更新关联信息
                        ConcurrentHashMap<Long, BookHolder> shelfItems = ShelfManager.getInstance().getSelectedHolders();
                        List<String> classNames = new ArrayList<>();
                        // Moved books get consecutive order values starting at 1000000 (1000000,
                        // 1000001, ...). They follow ConcurrentHashMap iteration order, not the
                        // order in which the books were selected.
                        int order = 1000000;

                        for (Map.Entry<Long, BookHolder> entry : shelfItems.entrySet()) {
                            Long id = entry.getKey();
                            String bookClass = DBAdapter.getInstance().queryShelfItemClassById(id); // 原分组名称
                            // Each original class that is not a folder-type shelf is kept once, so
                            // deleteFolderIfIsEmpty sees no duplicates.
                            if (!DBAdapter.isFolderTypeBookShelf(bookClass) && !classNames.contains(bookClass)) {
                                classNames.add(bookClass);
                            }

                            BookHolder shelfItem = entry.getValue();
                            if (shelfItem != null) {
                                // The in-memory holder is updated along with the database rows, so
                                // the shelf shows the new folder without a reload.
                                shelfItem.mBookClass = folderName;
                            }
                            DBAdapter.getInstance().updateBookClass(id, folderName);
                            DBAdapter.getInstance().updateShelfItemAll(id, folderName, order, -1, 3);
                            // 统计移入新建分组
                            BookOperationStats.record(shelfItem, 1);
                            order++;
                        }
                        // 删除变空的原分组
                        DBAdapter.getInstance().deleteFolderIfIsEmpty(classNames);
                        // 延迟回到普通状态
                        getHandler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                changeShelfMode(ShelfMode.Normal, null, null);
                                getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollToTop();
                                        dismissProgressDialog();
                                    }
                                }, 300);
                            }
                        }, 300);
                    }
                });
            }
        }
    };

    /**
     * 功能菜单栏点击处理函数
     */
    private ShelfEventHandler toolbarClickListener = new ShelfEventHandler() {
        @Override
        public void onClick(final View v) {
            // The order of checks matters: search mode, then a 100 ms quick-click guard, then an
            // open folder. When a folder is open, the click only closes it and runs no action.
            if (isSearching()) {
                return;
            }

            if (Util.inQuickClick(100)) {
                return;
            }
            if (null != folderLayout && folderLayout.isOpened()) {
                // 分组打开时点击底部功能栏，先关闭分组
                outsideClickListener.onOutsideClick(folderLayout);
                return;
            }

            int number = ShelfManager.getInstance().getSelectedCount();
            // The tag must be an Integer. Unboxing throws ClassCastException for any other type
            // and NullPointerException for a missing tag.
            int funId = (int) v.getTag();
            // Only "more" (5) and "sort" (12) can run with nothing selected. Every other action
            // needs at least one selected item.
            if (number == 0 && funId != 5 && funId != 12) {
                final String msg = getResources().getString(com.vellelor.xingmei.R.string.bookshelf__toast__request_select_book);
                APP.showToast(msg);
                return;
            }
            ArrayMap<String, String> properties = new ArrayMap<String, String>();
            switch (funId) {
                case 1:
                    showDefaultFooter(getActivity(), true, com.vellelor.xingmei.R.string.bookshelf_dialog_delete_book);
                    BookShelfStats.reportClick("删除");
                    BookShelfStats.reportButtonClick("删除",null,"底部功能栏","none",getArguments());
                    CollectionRepair.record("delete", "", "", "", "", "edit");
                    BookShelfStats.reportAction("删除");
                    break;

                case 2: // 移动至
                    properties.put("num", String.valueOf(number));
                    loadFolderBooks(number);
                    BEvent.event("ps0601", properties);
                    BookShelfStats.reportClick("移动至");
                    BookShelfStats.reportButtonClick("移动至",null,"底部功能栏","none",getArguments());
                    CollectionRepair.record("move", "", "", "", "", "edit");
                    BookShelfStats.reportAction("移动至");
                    break;

                case 3: // 书籍详情
                    BEvent.event("mu0204");
                    showBookDetail();
                    BookShelfStats.reportItemClick("书籍详情");
                    BookShelfStats.reportButtonClick("书籍详情",null,"底部功能栏","none",getArguments());
                    CollectionRepair.record("details", "", "", "", "", "edit");
                    BookShelfStats.reportItemAction("书籍详情");
                    break;
                case 4: // 分享
                    shareSelectedBooks(number, properties);
                    BookShelfStats.reportClick("分享");
                    BookShelfStats.reportButtonClick("分享",null,"底部功能栏","none",getArguments());
                    CollectionRepair.record("share", "", "", "", "", "edit");
                    BookShelfStats.reportAction("分享");
                    break;
                case 5: //更多
                    if (moreHelper == null) {
                        // The helper is created once and reused. It receives this same listener,
                        // so its menu items come back through this switch.
                        moreHelper = new BookshelfMoreHelper(getActivity(),toolbarClickListener);
                    }
                    moreHelper.show();
                    BookShelfStats.reportClick("更多");
                    BookShelfStats.reportButtonClick("更多",null,"底部功能栏","none",getArguments());
                    CollectionRepair.record("more", "", "", "", "", "edit");
                    BookShelfStats.reportAction("更多");
                    break;
                case 6: //加入书单
                    addBooksToBookList(properties);
                    BookShelfStats.reportClick("加入书单");
                    BookShelfStats.reportButtonClick("加入书单",null,"底部功能栏","none",getArguments());
                    CollectionRepair.record("bl", "", "", "", "", "edit");
                    BookShelfStats.reportAction("加入书单");
                    break;
                case 11: { //添加桌面快捷方式
                    // Only the first entry of the selected map is used. With several items
                    // selected, ConcurrentHashMap order decides which one that is. next() throws
                    // NoSuchElementException if the map is empty.
                    BookHolder shelfItem1 = ShelfManager.getInstance().getSelectedHolders().entrySet().iterator().next().getValue();
                    if (shelfItem1 == null) {
                        return;
                    }
                    DesktopShortcutHelper.addShortcut(shelfItem1);
                    BookShelfStats.reportItemClick("添加到桌面快捷方式");
                    BookShelfStats.reportButtonClick("添加到桌面快捷方式",null,"底部功能栏","none",getArguments());
                    CollectionRepair.record("join_table", "", "", "", "", "edit");
                    BookShelfStats.reportItemAction("添加到桌面快捷方式");
                    break;
                }
                case 12: // 书架排序方式
                    showSortMenu();
                    BookShelfStats.reportItemClick("书架排序");
                    BookShelfStats.reportButtonClick("书架排序",null,"底部功能栏","none",getArguments());
                    CollectionRepair.record("order", "", "", "", "", "edit");
                    BookShelfStats.reportItemAction("书架排序");
                    break;
                case 13: { // 找相似书
                    if (mPresenter == null) {
                        return;
                    }
                    BookShelfStats.reportItemClick("相似书");
                    BookShelfStats.reportButtonClick("相似书",null,"底部功能栏","none",getArguments());
                    BookShelfStats.reportItemAction("相似书");
                    // An empty shelf is checked before any selection rule, so it always goes to
                    // onEmptyShelf.
                    if (ShelfDataManager.getInstance().getBookCount() <= 0) {
                        onEmptyShelf();
                        return;
                    }
                    // More than 100 selected books are refused. With none selected the search uses
                    // mode 1 and id -1. Otherwise it uses mode 2, and a real book id is passed
                    // only when exactly one book is selected.
                    if (ShelfManager.getInstance().getSelectedBookCount() > 100) {
                        APP.showToast("选中的书籍太多啦~");
                        return;
                    }
                    int bookCount = ShelfManager.getInstance().getSelectedBookCount();
                    int bookId = -1;
                    if (bookCount <= 0) {
                        mPresenter.findSimilarBooks(1, -1);
                        return;
                    }
                    if (ShelfManager.getInstance().hasUnsupportedType()) {
                        APP.showToast("该类型书不支持找相似");
                        return;
                    }
                    if (ShelfManager.getInstance().getSelectedBookCount() == 1) {
                        List<BookHolder> selectedBooks = ShelfManager.getInstance().getSelectedBooks();
                        if (selectedBooks != null && selectedBooks.size() == 1) {
                            bookId = selectedBooks.get(0).mBookId;
                        }
                    }
                    mPresenter.findSimilarBooks(2, bookId);
                    break;
                }
                case 17: //置顶
                    pinSelectedBooks();
                    // When there is no bottom layout, the default text "置顶" is reported instead of
                    // the layout's pin text.
                    BookShelfStats.reportAction(bottomLayout == null ? "置顶" : bottomLayout.getPinText());
                    break;
                case 18: { //更换封面
                    BookShelfStats.reportItemAction("更换封面");
                    String[] filePaths = ShelfManager.getInstance().getSelectedFilePaths();
                    if (filePaths == null || filePaths.length <= 0) return;
                    List<BookItem> bookItemList = DBAdapter.getInstance().queryBook(filePaths);
                    if (bookItemList == null) return;
                    // The limit of 9 books is checked after the database query. Null query results
                    // are skipped, so fewer paths than selected files can be sent.
                    if (filePaths.length > 9) {
                        APP.showToast("最多仅支持批量更换9本书籍书封");
                        return;
                    }
                    ArrayList<String> bookPathList = new ArrayList<String>();
                    for (int i = 0; i < bookItemList.size(); i++) {
                        BookItem bookItem1 = bookItemList.get(i);
                        if (bookItem1 == null) continue;
                        bookPathList.add(bookItem1.mFile);
                    }
                    Intent intent = new Intent(getContext(), ActivityUpdateCover.class);
                    intent.putStringArrayListExtra("BookPaths", bookPathList);
                    getContext().startActivity(intent);
                    // 启动动画
                    Util.overridePendingTransition(APP.getCurrActivity(), com.vellelor.xingmei.R.anim.pop_in_bottom, com.torbedor.ui.R.anim.slide_out_bottom);
                    break;
                }
                case 19: { // 查看在手机中的位置
                    // As with the shortcut action, only the first selected holder is used.
                    BookHolder shelfItem2 = ShelfManager.getInstance().getSelectedHolders().entrySet().iterator().next().getValue();
                    if (shelfItem2 == null) return;
                    BookItem queryBook1 = DBAdapter.getInstance().queryBook(shelfItem2.mID);
                    BookDetailDialog dialog = new BookDetailDialog(getActivity(), queryBook1);
                    // 已有权限时直接打开，否则在授权回调中打开
                    if (PermissionHelper.checkPermission(getActivity(), new PermissionHelper.OnPermissionRequested() {
                        @Override
                        public void onRequested(boolean isPermissionGranted) {
                            dialog.open();
                        }
                    })) {
                        dialog.open();
                    }

                    BookShelfStats.reportItemAction("查看在手机中的位置");
                    break;
                }
                default:
                    break;
            }
        }
    };

    private BookDetailDialog bookDetailDialog = null;
    private Dialog shelfDialog = null;

    private BookCityWindowListener cityCloseListener = new BookCityWindowListener() {
        @Override
        public void onClose() {
            // The listener is detached and the reference dropped before the refresh, so a closed
            // window cannot call back into this fragment.
            if (bookCityWindow != null) {
                bookCityWindow.setCloseListener(null);
                bookCityWindow = null;
            }
            refreshBookShelf();
        }
    };

    private View.OnClickListener loginClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // An existing and valid login opens the account page. Otherwise the login screen is
            // started for a result.
            if(Account.getInstance().hasLoginInfo()&& Account.getInstance().isLoginValid()){
                EntranceRouter.open(getActivity(), URL.appendURLParamNoSign(URL.URL_ONLINE_ACCOUNT + "&to=login"), "");
            }else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("LauncherBy", LoginLauncher.Person);
                startActivityForResult(intent, 28672);
                Util.overridePendingTransition(getActivity(), com.vellelor.xingmei.R.anim.push_left_in, com.vellelor.xingmei.R.anim.options_panel_out);
            }
        }
    };

    /**
     * 移除标题栏上的浮层，并淡入显示签到视图
     */
    private Runnable restoreRunnable = new Runnable() {
        @Override
        public void run() {
            // The parent check makes this run at most once per floating view. The view is nulled
            // after removal, so a second post does nothing.
            if (floatingView != null && floatingView.getParent() != null) {
                toolbar.removeView(floatingView);
                floatingView = null;
                if (signView != null) {
                    signView.setVisibility(View.VISIBLE);
                    signView.clearAnimation();
                    signView.setAlpha(0f);
                    // signView fades from 0 to 1 over 300 ms. animating is reset only after the
                    // fade ends.
                    signView.animate()
                            .alpha(1f)
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {

                                    // When getHandler() returns null, the reset is skipped and
                                    // animating stays as it was.
                                    Handler handler = getHandler();
                                    if (handler != null) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                animating = false;
                                                // 让 signView 的内部布局重新适配
                                                signView.refresh();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    // Paging is enabled as soon as the fade starts, and the shelf
                                    // recommendation loads 100 ms later on the thread that started
                                    // the animation.
                                    setPagingEnabled(true);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadShelfRecommend();
                                        }
                                    }, 100);
                                }
                            })
                            .start();
                }
            }
        }
    };

    private ShelfStateHelper.StateListener stateListener = new ShelfStateHelper.StateListener() {
        @Override
        public void onStateChanged(int state, boolean changed) {
            onShelfStateChanged(state, changed);
        }
    };

}
