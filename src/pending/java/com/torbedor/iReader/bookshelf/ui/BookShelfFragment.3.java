package com.torbedor.iReader.bookshelf.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.collection.ArrayMap;
import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.vellelor.xingmei.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.ui.view.CustomActionProvider;
import com.torbedor.iReader.bookshelf.ui.view.ShelfMenuActionProvider;
import com.torbedor.iReader.sign.ShelfTimeListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.StorageUtil;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.BookShelfPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import stats.BookOperationStats;
import app.main.BookTask;
import app.main.ShelfData;
import app.main.ShelfDataManager;
import callback.BookPathCallback;

public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements ShelfTimeListener {
    interface ShelfAnimCallback {
        void onStart();
        void onEnd();
    }
    /**
     * Edit_Normal and Eidt_Drag both count as editing. The header, search state and edit hint
     * treat every non-Normal mode alike.
     */
    public enum ShelfMode { Normal, Edit_Normal, Eidt_Drag }

    /**
     * onCancel compares the cancelled dialog against this object, and only a match cancels the
     * running BookTask.
     */
    private final static Object DIALOG_TAG = new Object();

    private TitleBar titleBar;
    private ViewGridBookShelf gridShelf;
    private ViewHeadLayout headLayout;
    private LinearLayout contentPanel;
    private TextView editTitleView;
    private FrameLayoutWithListener contentLayout;
    private RelativeLayout headerLayout;
    private RelativeLayout addContainer;
    private BookShelfFrameLayout bottomFrame;
    private ViewShelfHeadParent headParent;
    private FrameLayout rootFrame;
    private BookTask loadTask;
    private String currentFolderName;
    private ProgressDialogHelper progressDialog;

    BottomRelativeLayout bottomLayout;
    private BookShelfFrameLayout folderLayout;
    private FolderViewPager folderPager;

    private LocalBroadcastManager broadcastManager;
    private TextView editHint;

    private LinearLayout editBar;
    private EditText searchEdit;
    private View cancelView;
    private View deleteView;

    private long animDuration = 250;
    public ShelfMode shelfMode = ShelfMode.Normal;

    private boolean allSelected = false;

    /**
     * Only forwards to onShelfChanged; exitEditMode removes it from BookSelectionManager.
     */
    private BookSelectionManager.ShelfChangeListener shelfChangeListener =
            new BookSelectionManager.ShelfChangeListener() {
                @Override
                public void onShelfChanged(int unreadCount) {
                    BookShelfFragment.this.onShelfChanged();
                }
            };

    private BookPathCallback bookPathCallback = new BookPathCallback() {
        @Override
        public void onPathChanged(String path) {
            onFolderChanged(path);
        }
    };

    /**
     * Passes onInitFolder as false, so switching to an empty folder shows it empty rather than
     * starting a drag.
     */
    @MainThread
    private void onFolderChanged(String path) {
        loadFolderBooks(path, false);
    }

    /**
     * The presenter and data source are created here, so they exist before any lifecycle callback.
     */
    public BookShelfFragment() {
        setPresenter(new BookShelfPresenter(this));
        dataSource = new ShelfData();
    }

    private BookshelfFolderAdapter.OnSelectListener adapterItemListener =
            new BookshelfFolderAdapter.OnSelectListener() {
                @Override
                public void onSelectChanged(int pos, boolean value) {
                    updateCoverState(pos, value);
                }
            };

    /**
     * Built only once; a non-null bottomFrame means it already exists. It is inflated with no
     * parent, so the caller must attach it. Under a transparent status bar, the title's top
     * padding is replaced by the status bar height, not added to it.
     */
    @SuppressLint("InflateParams")
    private void initFolderOnlyView() {
        if (bottomFrame != null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) APP.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bottomFrame = (BookShelfFrameLayout) inflater.inflate(R.layout.bookshelf_folder_only, null, false);
        headerLayout = (RelativeLayout) bottomFrame.findViewById(R.id.bookshelf_folder_only_ll);
        deleteView = bottomFrame.findViewById(R.id.move_to_folder_view_bg);
        editTitleView = (TextView) bottomFrame.findViewById(R.id.title_selected_books);
        ActivityBase activity = (ActivityBase) getActivity();
        if (activity.isTransparentStatusBarAble()) {
            int paddingLeft = editTitleView.getPaddingLeft();
            int statusBarHeight = Util.getStatusBarHeight();
            int paddingRight = editTitleView.getPaddingRight();
            int paddingBottom = editTitleView.getPaddingBottom();
            editTitleView.setPadding(paddingLeft, statusBarHeight, paddingRight, paddingBottom);
        }
        bottomFrame.setOutsideClickListener(outsideClickListener);
        addContainer = (RelativeLayout) headerLayout.findViewById(R.id.folder_only_top_bar);
        addContainer.setOnClickListener(onMainClick);
    }

    /**
     * The progress dialog is closed first so the confirm dialog does not appear above it.
     */
    private void showConfirmDialog(String title, String content, IDefaultFooterListener listener) {
        progressDialog.dismissDialog();
        APP.showDialog_OK_new(title, content, listener, Boolean.TRUE);
    }

    private void removeFolderMoveBar() {
        if (contentPanel != null) {
            BookSHUtil.removeViewFromParent(contentPanel);
            contentPanel = null;
        }
    }

    /**
     * Rebuilds the folder pager only under time sort and only while the folder layout is visible.
     */
    private void resetTimeSortFolder() {
        if (BookSHUtil.isTimeSort()) {
            if (folderLayout != null && folderLayout.getVisibility() == View.VISIBLE) {
                setupFolderPager(null);
            }
        }
    }

    /**
     * Does nothing until a folder adapter exists. On a folder's first load, a null or empty list
     * starts a drag with null arguments instead of showing an empty folder. Later loads pass the
     * list to the adapter as is, even if empty.
     */
    @MainThread
    private void loadFolderBooks(String folderName, boolean onInitFolder) {
        BookshelfFolderAdapter adapter = getBookAdapter();
        if (adapter == null) {
            return;
        }
        CopyOnWriteArrayList<BookHolder> books = ShelfDataManager.getInstance().queryFolderBooks(folderName);
        if (onInitFolder && (books == null || books.size() == 0)) {
            startBookDrag(null, null);
            return;
        }
        adapter.setBookHolders(books);
    }

    /**
     * A Bundle with isInitialSticky set is ignored, so the first replayed notice causes no
     * refresh. Type 1 refreshes unless the change came from DATA_SOURCE_SHELF itself. Type 2
     * always refreshes. Other types and non-Bundle arguments do nothing.
     */
    private Observer dataObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if (arg instanceof Bundle) {
                Bundle bundle = (Bundle) arg;
                boolean isInitialSticky = bundle.getBoolean("isInitialSticky");
                if (isInitialSticky)
                    return;
                int dataType = bundle.getInt("dataType");
                String sourceType = bundle.getString("sourceType");
                switch (dataType) {
                    case 1:
                        if (!"DATA_SOURCE_SHELF".equals(sourceType)) {
                            refreshShelf();
                        }
                        break;
                    case 2:
                        refreshShelf();
                        break;
                }
            }
        }

        private void refreshShelf() {
        }
    };
    private boolean needRefresh = false;
    private ShelfData dataSource;

    /**
     * Runs only in the two edit modes and only when a title bar exists. The title is disabled on
     * an empty shelf. Select-all is shown when the selected count equals the shelf item count. In
     * Eidt_Drag mode, count + 1 also qualifies: with 5 items, 6 selected still counts as all. An
     * empty shelf never shows select-all, even though 0 == 0.
     */
    private void updateEditTitleState() {
        if (shelfMode != ShelfMode.Normal && titleBar != null) {
            boolean enabled;
            int count = ShelfDataManager.getInstance().getShelfItemCount();
            if (count == 0) {
                if (titleBar.getTitleView() != null) {
                    titleBar.getTitleView().setEnabled(false);
                }
            } else {
                if (titleBar.getTitleView() != null) {
                    titleBar.getTitleView().setEnabled(true);
                }
            }
            enabled = BookSelectionManager.getInstance().getSelectedCount() == count;
            if (shelfMode == ShelfMode.Eidt_Drag && !enabled) {
                enabled = BookSelectionManager.getInstance().getSelectedCount() == (count + 1);
            }
            if (count != 0 && enabled) {
                setSelectAllTitle(true);
            } else {
                setSelectAllTitle(false);
            }
        }
    }

    /**
     * Without an SD card, only the EPUB delete path stops and shows a dialog; other batch tasks go
     * on. Any voice or TTS playback among the selection is stopped first. The cancel listener is
     * registered before the task starts, so a cancel during the run finds loadTask set.
     */
    private void startBatchTask(boolean isDeleteEPUB) {
        if (!StorageUtil.isSdcardAvailable()) {
            if (isDeleteEPUB) {
                showConfirmDialog(APP.getString(R.string.no_sdcard), APP.getString(R.string.tip_sdcard_file_not_can), null);
                return;
            }
        }

        if (BookSelectionManager.getInstance().hasReadingTtsBook() || BookSelectionManager.getInstance().hasPlayingVoiceBook()) {
            // 停止当前的朗读
            com.torbedor.iReader.voice.media.VoicePlayer.getInstance().stop();
        }

        updateTtsShelf(isDeleteEPUB);
        progressDialog.setDialogListener(new APP.OnDialogEventListener() {

            @Override
            public void onCancel(Object dialog) {
                if (dialog.equals(DIALOG_TAG)) {
                    if (loadTask != null) {
                        loadTask.cancel();
                    }
                }
                loadTask = null;
            }
        }, DIALOG_TAG);
        loadTask = new BookTask(getHandler(), isDeleteEPUB);
        loadTask.start();
    }

    /**
     * Selects the item itself, then adds its books. A folder adds every non-null book inside it
     * and resets its badge to 0. A plain book adds only its first book.
     */
    private void addSelectedBook(BookImageView bookimg) {
        if (bookimg == null) {
            return;
        }
        BookSelectionManager.getInstance().selectItem(bookimg.getCurrentBook());
        if (bookimg.folderMode) {
            CopyOnWriteArrayList<BookHolder> books = ShelfDataManager.getInstance().getFolderBooks(bookimg.shelfKey);
            int count = (books == null) ? 0 : books.size();
            for (int i = 0; i < count; i++) {
                BookHolder book = books.get(i);
                if (book != null) {
                    BookSelectionManager.getInstance().addBook(book);
                }
            }
            bookimg.setUnreadCount(0);
        } else {
            BookHolder book = bookimg.getBook(0);
            if (book != null) {
                BookSelectionManager.getInstance().addBook(book);
            }
        }
    }

    private void unregisterShelfReceiver() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(bookshelfReceiver);
        }
    }

    /**
     * Free-mode changes rebuild the layout only for intentChangeReason 2 or 0. A missing extra
     * also reads as 0. The invalid-book clean-up start shows a dialog only when showRefreshTip is
     * set. Its end refreshes the shelf and closes the progress dialog.
     */
    private BroadcastReceiver bookshelfReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.torbedor.iReader.free.FreeModeBroadCast".equals(action)) {
                int entrance = intent.getIntExtra("intentChangeReason", 0);
                if (entrance == 2 || entrance == 0) {
                    initShelfLayout();
                    refreshShelfView();
                }
            } else if ("action_clear_bookshelf_invalid_books_start".equals(action)) {
                if (BookOperationStats.showRefreshTip) {
                    String tip = APP.getString(R.string.tip_bookshelf_refresh_book);
                    showDialog(tip, null);
                }
            } else if ("action_clear_bookshelf_invalid_books_end".equals(action)) {
                refreshBookShelf();
                progressDialog.dismissDialog();
            }
        }
    };

    /**
     * The search bar hides before the rename, and the shelf refreshes last. The edit hint comes
     * back in either edit mode.
     */
    private void onSearchAction() {
        hideSearchBar();
        renameClass();
        if (shelfMode == ShelfMode.Edit_Normal || shelfMode == ShelfMode.Eidt_Drag){
            editHint.setVisibility(View.VISIBLE);
        }
        refreshBookShelf();
    }

    /**
     * Gradient themes draw on rootFrame, which is inserted at index 0 behind the other children.
     * The parent check stops it from being added twice. It gets a top margin of the status bar
     * height under a transparent status bar. Other themes remove it and color contentLayout
     * directly.
     */
    private void applyThemeBackground() {
        if (ThemeManager.getInstance().getBoolean(R.bool.theme_window_background_gradient)) {
            ThemeUtil.setViewBackground(rootFrame);
            contentLayout.setBackgroundColor(getResources().getColor(R.color.theme_window_background_color));
            if (rootFrame.getParent() == null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                ActivityBase activity = (ActivityBase) getActivity();
                if (activity.isTransparentStatusBarAble()) {
                    lp.topMargin = Util.getStatusBarHeight();
                }
                contentLayout.addView(rootFrame, 0, lp);
            }
        } else {
            if (ThemeManager.getInstance().isDefaultTheme() || ThemeManager.getInstance().getBoolean(R.bool.is_wood)) {
                contentLayout.setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
            } else {
                ThemeUtil.setViewBackground(contentLayout);
            }
            contentLayout.removeView(rootFrame);
        }
    }

    /**
     * Handles taps only in Edit_Normal. A null holder or mBookType 13 is ignored. A tap on a
     * folder records its badge count and opens the folder panel, and quick repeat taps are
     * dropped. A tap on a plain book toggles it between Selected and Edit: Edit adds it to the
     * selection and logs tg 0, and Selected removes it and logs tg 1.
     */
    private void onEditBookClick(int pageIndex, BookImageView book) {
        if (BookSelectionManager.getInstance().getShelfMode() != ShelfMode.Edit_Normal) {
            return;
        }

        BookHolder holder = book.getCurrentBook();
        if (holder == null || holder.mBookType == 13) {
            return;
        }

        if (book.folderMode) {
            if (Util.inQuickClick()) {
                return;
            }
            // 选中全部点击文件夹将中书的数量存于map
            if (book instanceof BookImageView2) {
                BookImageView2 book2 = (BookImageView2) book;
                BookSelectionManager.getInstance().saveFolderSelection(book2.getShelfKey(), book2.getBadgeCount());
            }
            showFolderPanel(book);
            return;
        } else if (book.getDisplayMode() == BookImageView.DisplayMode.Selected) {
            ArrayMap<String, String> params = new ArrayMap<>();

            if (holder.mResourceType == 1) {
                params.put("bid", String.valueOf(holder.mResourceId));
            } else {
                params.put("bid", String.valueOf(holder.mBookId));
            }

            params.put("tg", String.valueOf(0));
            BEvent.event("mu020101", params);

            book.setDisplayMode(BookImageView.DisplayMode.Edit);
            book.startScaleAnimation(0, 1, 0, 1, 255, 255, null);
            addSelectedBook(book);
        } else if (book.getDisplayMode() == BookImageView.DisplayMode.Edit) {
            ArrayMap<String, String> params = new ArrayMap<>();

            if (holder.mResourceType == 1) {
                params.put("bid", String.valueOf(holder.mResourceId));
            } else {
                params.put("bid", String.valueOf(holder.mBookId));
            }

            params.put("tg", String.valueOf(1));
            BEvent.event("mu020101", params);

            book.setDisplayMode(BookImageView.DisplayMode.Selected);
            book.startScaleAnimation(0, 1, 0, 1, 255, 255, null);
            deleteSelectedViewBooks(book);
        }

        onShelfChanged();

        // On page 1, the matching cover on the main grid mirrors the change. A book that just
        // became Edit lowers the cover's count, and a book returned to Selected raises it. Page 0
        // only refreshes the title state.
        if (pageIndex == 1) {
            BookImageView cover = gridShelf.findCoverByKey(book.getShelfKey());
            if (cover != null) {
                if (book.getDisplayMode() == BookImageView.DisplayMode.Edit) {
                    cover.decrementUnread();
                } else {
                    cover.incrementUnread();
                }
                cover.invalidate();
            }
            updateSelectAllText();
        }
        if (pageIndex == 0) {
            updateEditTitleState();
        }
    }

    private void removeSelectedBook(final BookHolder book) {
        BookSelectionManager.getInstance().removeBook(book);
    }

    /**
     * Rewrites orders to consecutive values from newOrder: with newOrder 10, three rows get 10, 11
     * and 12. Type 1 rows are updated by id and type 2 rows by class name, and shelfItemIsTop
     * picks the top variant. Rows of any other type still use up a number. Column indexes are
     * looked up on the first row.
     */
    private void sortShelfItems(String sql, int newOrder) {
        Cursor cursor = DBAdapter.getInstance().execRawQuery(sql);
        if (cursor != null && cursor.getCount() > 0) {
            int colIndexId = -1;
            int colIndexType = -1;
            int colIndexClass = -1;
            int colIsTopIndex = -1;
            while (cursor.moveToNext()) {
                if (colIndexId == -1) {
                    colIndexId = cursor.getColumnIndex("shelfItemId");
                }
                if (colIndexType == -1) {
                    colIndexType = cursor.getColumnIndex("shelfItemType");
                }
                if (colIndexClass == -1) {
                    colIndexClass = cursor.getColumnIndex("shelfItemClass");
                }
                if (colIsTopIndex == -1) {
                    colIsTopIndex = cursor.getColumnIndex("shelfItemIsTop");
                }
                int id = cursor.getInt(colIndexId);
                int type = cursor.getInt(colIndexType);
                String className = cursor.getString(colIndexClass);
                boolean isTop = cursor.getInt(colIsTopIndex) == 1 ? true : false;
                if (type == 1) {
                    if (isTop) {
                        DBAdapter.getInstance().updateShelfTopOrderByIdForSort(id, newOrder);
                    } else {
                        DBAdapter.getInstance().updateShelfOrderByIdForSort(id, newOrder);
                    }
                } else if (type == 2) {
                    if (isTop) {
                        DBAdapter.getInstance().updateShelfFolderTopByClassForSort(className, newOrder);
                    } else {
                        DBAdapter.getInstance().updateShelfOrderByClassForSort(className, newOrder);
                    }
                }
                newOrder += 1;
            }
        }
        Util.close(cursor);
    }

    private void updateHeadEnabled() {
        if (shelfMode != ShelfMode.Normal) {
            headParent.setHeadEnabled(false);
        } else {
            headParent.setHeadEnabled(true);
        }
    }

    private void bindSearchListeners() {
        cancelView.setOnClickListener(onMainClick);

        // Losing focus while the edit bar is shown commits the search: the keyboard hides, the
        // class is renamed and the shelf refreshes. The folder layout is told the focus state
        // either way.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (editBar != null && editBar.isShown()) {
                        UiUtil.hideVirtualKeyboard(getActivity(), searchEdit);
                        renameClass();
                        refreshBookShelf();
                    }
                }
                if (folderLayout != null) {
                    folderLayout.setInputFocused(hasFocus);
                }
            }
        });

        // 点击键盘搜索操作
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Enter with no IME action arrives as IME_ACTION_UNSPECIFIED, so it also triggers the
            // search. Returning true consumes every action, so the keyboard's default handling
            // never runs.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 回车键等无动作时 actionId 为 IME_ACTION_UNSPECIFIED
                if ((actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED)) {
                    onSearchAction();
                }
                return true;
            }
        });
    }

    private void enterDragMode() {
        setShelfMode(ShelfMode.Eidt_Drag);
    }

    /**
     * Only the visible children are scanned, lastPos - firstPos + 1 of them. Each view stops at
     * its first match. The main grid and the current folder page are checked separately.
     */
    private void findAndHighlightBook(String fileName, boolean highlight) {
        if (fileName == null || fileName.equals("")) {
            return;
        }
        GridView view;
        if (gridShelf != null && gridShelf.isShown()) {
            int firstPos = gridShelf.getFirstVisiblePosition();
            int lastPos = gridShelf.getLastVisiblePosition();
            for (int i = 0; i <= lastPos - firstPos; i++) {
                View child = gridShelf.getChildAt(i);
                if (child instanceof BookImageView) {
                    BookImageView book = (BookImageView) child;
                    if (refreshBookStatus(book, fileName, highlight)) {
                        break;
                    }
                }
            }
        }
        if (folderLayout != null && folderLayout.isShown()) {
            view = getCurrentFolderView();
            if (view != null) {
                int firstPos = view.getFirstVisiblePosition();
                int lastPos = view.getLastVisiblePosition();
                for (int i = 0; i <= lastPos - firstPos; i++) {
                    View child = view.getChildAt(i);
                    if (child instanceof BookImageView) {
                        BookImageView book = (BookImageView) child;
                        if (refreshBookStatus(book, fileName, highlight)) {
                            break;
                        }
                    }
                }
            }
        }
    }

    private void updateHeadSearchEnabled() {
        if (shelfMode != ShelfMode.Normal) {
            headParent.setEditState(true);
        } else {
            headParent.setEditState(false);
        }
    }

    /**
     * Wires listeners onto the current folder page and records its name. Edit mode is applied only
     * in Edit_Normal, followed by a redraw. The select-all text refreshes even when there is no
     * page.
     */
    private void bindFolderAdapter() {
        ViewGridFolder folderView = getCurrentFolderView();
        if (folderView != null) {
            currentFolderName = folderView.getFolderName();
            folderView.setPathCallback(bookPathCallback);
            folderView.setDragListener(dragListener);
            folderView.setLongClickListener(longPressListener);
            folderView.setBookClickListener(onBookClick);
            BookshelfFolderAdapter adapter = (BookshelfFolderAdapter) folderView.getAdapter();
            adapter.setSelectListener(adapterItemListener);
            if (BookSelectionManager.getInstance().getShelfMode() == ShelfMode.Edit_Normal) {
                folderView.setEditMode(true);
                adapter.notifyDataSetChanged();
            } else {
                folderView.setEditMode(false);
            }
        }
        updateSelectAllText();
    }

    /**
     * A null view leaves the mode unchanged. Otherwise the mode switches to Eidt_Drag before the
     * view is dismissed and the shelf state is rebuilt.
     */
    private void startDragBook(BookImageView bookimg) {
        if (bookimg == null) {
            return;
        }
        setShelfMode(ShelfMode.Eidt_Drag);
        dismissBookImageView(bookimg);
        initShelfState();
    }

    /**
     * A provider may be both kinds, so the two checks are independent. The menu item's title
     * becomes the view's content description.
     */
    private void bindMenuActionProvider(android.view.MenuItem item, int count,
                                        int bookCount, boolean hasNew) {
        if (item == null) {
            return;
        }
        ActionProvider provider = MenuItemCompat.getActionProvider(item);
        if (provider != null) {
            if (provider instanceof CustomActionProvider) {
                CustomActionProvider cap = (CustomActionProvider) provider;
                cap.setCount(count);
                cap.setHasNew(hasNew);
            }
            if (provider instanceof ShelfMenuActionProvider) {
                ShelfMenuActionProvider smap = (ShelfMenuActionProvider) provider;
                smap.setOnClickListener(this.onPlusSearchClick);
                smap.setBookCount(bookCount);

                // 设置contentDescription属性
                View v = smap.getView();
                Util.setContentDesc(v, item.getTitle());
            }
        }
    }

    // 按排序方式重排各文件夹内书籍的顺序
    private void updateShelfItemOrder(int sortType) {
        String orderTypeSql = "";
        String readTimeSql = "";
        switch (sortType) {
            case 3:
                orderTypeSql = BookSHUtil.getNameOrderSql();
                break;
            case 1:
            case 2:
                orderTypeSql = BookSHUtil.getDefaultOrderSql();
                break;
            case 4:
                orderTypeSql = BookSHUtil.getPrimaryOrderSql();
                readTimeSql = BookSHUtil.getSecondaryOrderSql();
                break;
            default:
                break;
        }

        // 文件夹本身存在于数据库中，排序时需要重置文件夹内部item order
        ArrayList<BookShelfItem> itemList = DBAdapter.getInstance().queryShelfAllFolderItem();
        if (itemList != null && !itemList.isEmpty()) {
            for (BookShelfItem item : itemList) {
                int order = reorderFolderBooks(orderTypeSql, item.className, 1000000);
                if (sortType == 4) {
                    reorderFolderBooks(readTimeSql, item.className, order);
                }
            }
        }
    }

    /**
     * Any exception from the title or batch update is logged and dropped, so a failed refresh does
     * not end the fragment.
     */
    private void changeShelfCursor(int unreadCount) {
        int count = unreadCount;

        try {
            updateEditTitleState();
            batchUpdateBooks(count);
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
            LOG.I("LOG", " book shelf changeCursor Exception");
        }
    }

    /**
     * From Normal, a book is required and the shelf state is rebuilt. From Eidt_Drag, only the
     * mode switches. The grid and the visible folder page are put into edit mode in every case.
     * The folder page is looked up with the pager's current item index as its view id.
     */
    private void enterEditMode(BookImageView book) {
        if (shelfMode == ShelfMode.Normal) {
            if (book == null) {
                return;
            }
            setShelfMode(ShelfMode.Edit_Normal);
            dismissBookImageView(book);
            initShelfState();
        } else if (shelfMode == ShelfMode.Eidt_Drag) {
            setShelfMode(ShelfMode.Edit_Normal);
        }
        gridShelf.setEditMode(true);
        if (folderPager == null || folderPager.getVisibility() != View.VISIBLE) {
            return;
        }
        if (folderPager.findViewById(folderPager.getCurrentItem()) != null) {
            ((ViewGridFolder) folderPager.findViewById(folderPager.getCurrentItem())).setEditMode(true);
        }
    }

    /**
     * Unregisters the shelf listener, drops the bottom bar and book frame, then clears the
     * selection and refreshes. callback.onStart runs only after that refresh, and onEnd is not
     * called here. The header is re-enabled at the end.
     */
    final void exitEditMode(ShelfAnimCallback callback) {
        allSelected = false;
        setSelectAllTitle(false);
        BookSelectionManager.getInstance().removeShelfChangeListener(shelfChangeListener);
        if (bottomLayout != null) {
            BookSHUtil.removeViewFromParent(bottomLayout);
            bottomLayout = null;
        }
        releaseBookFrame();
        setShelfMode(ShelfMode.Normal);
        gridShelf.setEditMode(false);
        BookSelectionManager.getInstance().clear();
        refreshBookShelf();
        if (callback != null) {
            callback.onStart();
        }
        updateHeadEnabled();
        updateHeadSearchEnabled();
    }

}
