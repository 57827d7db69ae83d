package com.torbedor.iReader.bookshelf.ui;

import ai.SkinConfig;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.torbedor.ReadComponent.TtsModule.Tts.TtsPositionHelper;
import com.torbedor.ReadComponent.TtsModule.Tts.bean.TTSSaveBean;
import com.torbedor.ReadComponent.TtsModule.Tts.utils.TtsManager;
import com.torbedor.ReadComponent.TtsModule.Tts.utils.TtsPlayer;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BehaviorConfig;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.ui.view.BookShelfEmptyView;
import com.torbedor.iReader.bookshelf.ui.view.BookShelfTopView;
import com.torbedor.iReader.bookshelf.ui.view.SimilarFloatView;
import com.torbedor.iReader.free.FreeControl;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.proxy.BookListProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.sign.ShelfTimeHelper;
import com.torbedor.iReader.sign.ShelfTimeListener;
import com.torbedor.iReader.sign.BookShelfSettings;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.tools.NetworkUtil;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.ui.extension.view.OpenBookView;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.BookShelfPresenter;
import com.torbedor.iReader.ui.view.bookCityWindow.BookCityWindow;
import com.torbedor.iReader.ui.view.bookCityWindow.BookCityWindowListener;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import com.torbedor.iReader.ui.window.BookShelfMenuHelper;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

import hi.BackgroundExecutor;

import pf.BookOperationStats;
import app.main.BookTask;
import app.main.OpenBookHelper;
import app.main.ShelfDataManager;

public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements ShelfTimeListener {
    public enum ShelfMode {
        Normal, Edit_Normal, Eidt_Drag
    }

    private long animDuration = 250L;
    public ShelfMode shelfMode = ShelfMode.Normal;
    private boolean guideShown = false;
    private String currentFolderName;
    private ShelfAdapter shelfAdapter;
    private tf.ShelfTaskHolder bookDragController;
    private BookShelfFrameLayout folderLayout;
    private FolderViewPager folderPager;
    private TextView cancelButton;
    private OpenBookView openBookView;
    private boolean bookOpenPending = false;
    private LinearLayout floatContainer;
    private com.torbedor.iReader.bookshelf.item.ShelfBookData itemFactory;
    private ViewHeadLayout headLayout;
    private ViewShelfHeadParent headParent;
    private TextView editTitleView;
    protected BookShelfEmptyView emptyView2;
    private FrameLayout rootFrame;
    private ViewGridBookShelf gridShelf;
    private com.torbedor.iReader.ui.view.bookCityWindow.BookCityWindow bookCityWindow;
    private BookShelfMenuHelper menuHelper;
    com.torbedor.iReader.bookshelf.ui.view.ShelfSignView dragLayout;
    private BookShelfSettings shelfManager;
    private SimilarFloatView similarFloatView;
    private BookShelfFrameLayout bottomFrame;
    private BookShelfTopView topView;
    private kj.LoadingHelper loadingHelper;
    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;
    private LocalBroadcastManager broadcastManager;
    private long lastActionTime;
    private Point dragStartPoint;
    private LinearLayout editBar;
    private LinearLayout actionBar;
    private RelativeLayout contentLayout;
    private int lastVisibleCount;
    private ProgressDialogHelper progressDialog;
    protected ZYDialog dialog;
    private BookTask loadTask;
    private boolean dbUpdating = false;
    private Point firstPoint;
    BottomRelativeLayout bottomLayout;
    private ArrayList<MenuItem> menuItems = null;
    List<View> pageViews = new ArrayList<>();
    RelativeLayout bookListView;
    private Bitmap cachedBitmap;
    boolean hasBookListTab = false;

    interface ShelfAnimCallback {
        void onStart();
        void onEnd();
    }

    private BookCityWindowListener cityCloseListener = new BookCityWindowListener() {

        @Override
        public void onClose() {
            // The listener detaches itself and drops the window reference before refreshing, so a
            // closed window is not reused.
            if (bookCityWindow != null) {
                bookCityWindow.setCloseListener(null);
                bookCityWindow = null;
            }

            refreshBookShelf();
        }
    };

    /**
     * If no start point was ever set, the view is closed without the closing animation. A pending
     * drag start point with x > 0 overrides the stored one and is then zeroed, so it is used only
     * once.
     */
    private void endOpenBookAnim(final boolean t1, final boolean t2) {
        if (openBookView == null) {
            return;
        }
        if (!openBookView.isFirstPointSetted()) {
            closeOpenBookView();
            return;
        }
        if (dragStartPoint != null && dragStartPoint.x > 0) {
            openBookView.setFirstPoint(dragStartPoint);
            dragStartPoint.set(0, 0);
        }
        openBookView.endAnim(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                closeOpenBookView();
                // OpenBookHelper is told the animation ended only when t1 is set, and only after
                // the view has been closed.
                if (t1) {
                    OpenBookHelper.onOpenAnimEnd(getActivity(), t2);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        }, itemFactory);
    }

    private void refreshShelf(boolean flag) {
        if (gridShelf == null) {
            return;
        }
        if (flag) {
            ShelfDataManager.getInstance().reloadBooks();
            refreshTabState();
            shelfAdapter.notifyDataSetChanged();
        } else {
            if (ShelfDataManager.getInstance().isDataChanged()) {
                // When data has changed, books are reloaded off the main thread, and the adapter
                // and tabs are refreshed back on the handler. When flag is true, the reload runs
                // synchronously on the calling thread.
                BackgroundExecutor.execute(new Runnable() {
                    public void run() {
                        ShelfDataManager.getInstance().reloadBooks();
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                shelfAdapter.notifyDataSetChanged();
                                refreshTabState();
                                onFolderChanged(currentFolderName);
                            }
                        });
                    }
                });
            } else {
                if (shelfAdapter != null) {
                    refreshTabState();
                    shelfAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void updateSelectedCount2(int s) {
        // The title is updated only while the bottom frame is visible.
        if (bottomFrame != null && bottomFrame.getVisibility() == View.VISIBLE) {
            if (editTitleView != null) {
                editTitleView.setVisibility(View.VISIBLE);
                String str = s <= 0 ? getResources().getString(com.vellelor.xingmei.R.string.selected_book) : getResources().getString(com.vellelor.xingmei.R.string.fold_selected_num, s);
                editTitleView.setText(str);
            }
        }
    }

    private void updateTtsShelf(boolean add) {
        // The TTS add-to-shelf flag is updated before playback is checked and possibly stopped.
        updateTtsAddShelf(add);
        stopTtsIfPlaying();
    }

    private boolean isHolderValid(BookHolder book) {
        if (ShelfDataManager.getInstance().isInShelf(book)) {
            // Valid only when the book is on the shelf and its mBookSrc is neither 3 nor 1.
            if (book.mBookSrc != 3 && book.mBookSrc != 1) {
                return true;
            }
        }
        return false;
    }

    private void initShelfLayout() {
        try {
            // Only ActivityBookShelf gets the status bar view. Any throwable is swallowed so the
            // rest of the layout setup still runs.
            if (getActivity() != null && getActivity() instanceof ActivityBookShelf) {
                ((ActivityBookShelf) getActivity()).addStatusBarView();
            }
        } catch (Throwable throwable) {
        }

        FreeControl.getInstance().getCurrentMode();
        headParent.updateLayout(getActivity());
        int height = 0;
        // With a transparent status bar, the grid's top offset also includes the status bar
        // height, so the first row is not drawn under it.
        if (((ActivityBase) getActivity()).isTransparentStatusBarAble()) {
            gridShelf.measureHeader();
            height = gridShelf.getHeaderHeight() + Util.getStatusBarHeight();
        } else {
            gridShelf.measureHeader();
            height = gridShelf.getHeaderHeight();
        }
        gridShelf.setTopOffset(height);
        emptyView2.setPadding(0, Util.dipToPixel2(140), 0, 0);
    }

    private void updateTtsAddShelf(boolean add) {
        try {
            TTSSaveBean bookInfo = TtsManager.getSavedBean();
            // Nothing is changed when there is no saved TTS book, its path is empty, or that path
            // is not on the shelf.
            if (bookInfo == null || TextUtils.isEmpty(bookInfo.getFilePath()))
                return;
            if (!isBookPathInShelf(bookInfo.getFilePath())) {
                return;
            }

            if (add) {
                TtsPositionHelper.markInShelf();
            } else {
                // On removal the flag is cleared by storing an empty string.
                SPHelperTemp.getInstance().setString("sp_tts_isaddshelf", "");
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    private void notifyBookChanged(final int i, final boolean b) {
        if (null != shelfAdapter) {
            // All UI work is posted to the UI thread. The loading helper is dismissed first, then
            // the book state is updated in the data manager before the adapter and head view
            // redraw.
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingHelper != null) {
                        loadingHelper.dismiss();
                        loadingHelper = null;
                    }

                    ShelfDataManager.getInstance().updateBookState(i, b);

                    if (shelfAdapter != null) {
                        shelfAdapter.notifyDataSetChanged();
                    }

                    if (headLayout.getHeadView() != null) {
                        headLayout.getHeadView().updateBookState(i, b);
                    }
                }
            });
        }
    }

    private void openTopMenu() {
        // The top menu is ignored while dragging or while the guide is shown.
        if (isDragging()) {
            return;
        }

        if (guideShown) {
            return;
        }
        BookShelfStats.onMoreClick();
        CollectionRepair.onEvent("add", "", "", "", "", "");
        BookShelfStats.reportClick("右上角更多", null, "顶部", "none", this.getArguments());
        onMenuOpened();
    }

    private void batchUpdateBooks(final int i) {

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BookOperationStats.setStage(1);
                String sql = "";
                // The default starting order value for sort modes 1 to 3. Mode 4 replaces it with
                // the value from resetShelfOrder. Any other mode leaves sql empty and keeps this
                // start.
                int start = 1000000;
                switch (i) {
                    case 1:
                        sql = BookSHUtil.getTimeOrderSql();
                        break;
                    case 2:
                        sql = BookSHUtil.getNameOrderSql();
                        break;
                    case 3:
                        sql = BookSHUtil.getAuthorOrderSql();
                        break;
                    case 4:
                        start = resetShelfOrder();
                        sql = BookSHUtil.getCustomOrderSql();
                        break;
                }

                // Locks the shared DBAdapter instance so other writers using the same lock cannot
                // interleave with the sort. If any step throws, setTransactionSuccessful is
                // skipped and the finally block still ends the transaction.
                synchronized (DBAdapter.getInstance()) {
                    try {
                        DBAdapter.getInstance().beginTransaction();

                        sortShelfItems(sql, start);

                        updateShelfItemOrder(i);

                        DBAdapter.getInstance().setTransactionSuccessful();
                    } catch (Exception e) {
                        LOG.e(e);
                    } finally {
                        DBAdapter.getInstance().endTransaction();
                    }
                }

                // Runs after the transaction has closed, even when the database work failed,
                // because the exception is caught above. dbUpdating is cleared only here.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        exitEditMode2();
                        progressDialog.dismissDialog();
                        scrollToTop();
                        dbUpdating = false;
                    }
                });

                BookOperationStats.setStage(2);
                BookOperationStats.report(BookOperationStats.getRecord());
            }
        });
    }

    private void stopTtsIfPlaying() {
        try {
            if (!TtsPlayer.getInstance().isPlaying()) {
                return;
            }

            // Playback is stopped only when something is playing and its book id passes
            // containsBookId.
            if (!containsBookId(TtsPlayer.getInstance().getBookId())) {
                return;
            }

            TtsManager.stop();
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    private void setCoverBitmap(ImageView cover, boolean visible) {
        if (cover == null) {
            return;
        }
        if (visible) {
            // A missing or recycled cached bitmap leaves the cover untouched. Hiding always
            // releases the image view.
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                cover.setImageBitmap(cachedBitmap);
                cover.setVisibility(View.VISIBLE);
            }
        } else {
            releaseImageView(cover);
        }
    }

    private boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        // Returns true only when the previous call was 1 to 499 ms ago. The timestamp is updated
        // on every call, so in a burst of taps each tap after the first counts as quick. The very
        // first call compares against 0 and is never quick. A clock that moves backwards or
        // repeats the same millisecond also counts as not quick.
        boolean isQuick = (now - lastActionTime > 0) && (now - lastActionTime < 500);
        lastActionTime = now;
        return isQuick;
    }

    private void scheduleSignPopup() {
        if (isReady()) {
            // Waits 1000 ms. When the network is available the sign popup is shown, otherwise only
            // the sign state is refreshed.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtil.isAvailable()) {
                        ShelfTimeHelper.show(dragLayout);
                    } else {
                        shelfManager.refreshSign(true);
                    }
                }
            }, 1000L);
        }
    }

    private void cancelShelfAnimations() {
        // Both fades are cancelled only if they are running. The similar-book float view is hidden
        // in either case.
        if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
            fadeInAnimator.cancel();
        }

        if (similarFloatView != null) {
            similarFloatView.setVisibility(View.GONE);
        }

        if (fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
            fadeOutAnimator.cancel();
        }
    }

    private void initBookListView() {
        if (hasBookListTab) {
            BookListProxy proxy = ProxyFactory.createProxy(BookListProxy.class);
            bookListView = (RelativeLayout) proxy.getBookListView(getContext(), getHandler());
            if (bookListView != null) {
                // MATCH_PARENT in both directions. The top padding reuses lastVisibleCount.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
                bookListView.setLayoutParams(lp);
                bookListView.setPadding(0, lastVisibleCount, 0, 0);
                pageViews.add(bookListView);
            }
        }
    }

    private void handleBookPosition(Message msg) {
        itemFactory = (com.torbedor.iReader.bookshelf.item.ShelfBookData) msg.obj;
        showOpenBook();
        if (BookSHUtil.isTimeSort()) {
            return;
        }

        // A start point is computed only for a single, visible item. Under time sort the method
        // returns right after showOpenBook.
        if (itemFactory.count != 1 || !itemFactory.isVisible) {
            return;
        }

        if (gridShelf != null && gridShelf.getChildCount() > 0) {
            firstPoint = new Point();
            boolean visible = false;

            //计算第一个点
            for (int i = 0; i < gridShelf.getChildCount(); i++) {

                // The loop does not stop at a match, so if several children share the path, the
                // last one's location wins.
                if (gridShelf.getChildAt(i) instanceof BookImageView) {
                    BookImageView image = (BookImageView) gridShelf.getChildAt(i);
                    if (image.books != null && image.books.get(0) != null && itemFactory.extraOne != null)
                        if (itemFactory.extraOne.equals(image.books.get(0).mBookPath)) {
                            visible = true;
                            int[] rel = getBookImageLocation(image);
                            firstPoint.x = rel[0];
                            firstPoint.y = rel[1];

                            openBookView.setFirstPoint(firstPoint);
                        }
                }
            }

            // If the book is not on screen, the start point goes just below the screen when the
            // order comparison returns the target path, and just above it otherwise. x is centred,
            // for example (1080 - 200) / 2 = 440.
            if (!visible) {
                String compareBook = "";
                // compareBook stays empty when the first child is not a BookImageView. In that
                // case no start point is set.
                if (gridShelf.getChildAt(0) instanceof BookImageView) {
                    compareBook = DBAdapter.getInstance().compareOrderByBookId(itemFactory.extraOne, ((BookImageView) gridShelf.getChildAt(0)).books.get(0).mBookPath);
                }
                if (!TextUtils.isEmpty(compareBook)) {
                    if (compareBook.equals(itemFactory.extraOne)) {
                        firstPoint.y = DeviceInfor.DisplayHeight() + BookImageView.measuredHeight;
                    } else {
                        firstPoint.y = 0 - BookImageView.measuredHeight;
                    }
                    firstPoint.x = (DeviceInfor.DisplayWidth() - BookImageView.imageWidth) / 2;
                    openBookView.setFirstPoint(firstPoint);
                }
            }
        }
    }

    /**
     * Returns true only when slot i holds a local book whose path equals fileName. If that slot
     * has no cover, the cover at index 10 is used instead. The view is invalidated even when no
     * cover was found.
     */
    private boolean updateCloudBookState(BookImageView image, String fileName, int i, boolean download) {
        BookHolder bookHolder = image.getBook(i);
        if (bookHolder == null || !bookHolder.isLocalBook() || TextUtils.isEmpty(bookHolder.mBookPath) || !bookHolder.mBookPath.equals(fileName)) {
            return false;
        }
        BookCoverHolder cover = image.getCover(i);

        if (cover == null) {
            cover = image.getCover(10);
        }

        if (cover != null) {
            com.torbedor.iReader.bookshelf.cloudshelf.ui.CloudBookState cloudBookState = cover.cloudState;
            if (cloudBookState != null) {
                if (download) {
                    cloudBookState.activate();
                } else {
                    cloudBookState.deactivate();
                }
            }
        }
        image.postInvalidate();
        return true;
    }

    private void setupTopViewCallback() {
        if (topView == null) return;
        topView.d(new Callback() {
            @Override
            public void onReply(Bundle bundle, Object... obj) {
                if (bundle != null) {
                    int position = bundle.getInt("position");
                    boolean type = bundle.getBoolean("signPosition");
                    if (position == 0) {
                        handleSignInClick(type ? "bs_banner" : "bs_banner_sign");

                    } else if (position == 1) {
                        int type1 = bundle.getInt("type");
                        String cli_res_id = bundle.getString("id");
                        String cli_res_name = bundle.getString("name");
                        String url = bundle.getString("url");
                        handleBannerClick(type1, url, cli_res_id, cli_res_name);
                    }
                }
            }
        });
    }

    private void refreshSkinBackground() {
        if (ThemeManager.isDefaultSkin()) {
            setTopBackground();

            if (SkinConfig.getInstance().isNightMode()) {
                dragLayout.j(false);
            } else {
                dragLayout.j(true);
            }

        } else {
            if (emptyView2.getVisibility() == View.VISIBLE) {
                emptyView2.setVisibility(View.GONE);
                emptyView2.onHide();
            }
            if (gridShelf.getShelfBackground() != null) {
                actionBar.setBackground(gridShelf.getShelfBackground());
            }
            dragLayout.j(false);
        }
    }

    private void showFolderPanel(BookImageView view) {
        if (view == null)
            return;
        // The first call builds the folder view and pager. Later calls only re-lay the float
        // container before loading the pager for this shelf key.
        if (folderLayout == null) {
            initFolderView();
            initFolderPager();
        } else {
            layoutFloatContainer();
        }

        setupFolderPager(view.getShelfKey());
        openFolder();
    }

    private void registerBroadcastReceiver() {
        // Listens through the local broadcast manager for the free-mode change and for the start
        // and end of clearing invalid shelf books.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torbedor.iReader.free.FreeModeBroadCast");
        filter.addAction("action_clear_bookshelf_invalid_books_start");
        filter.addAction("action_clear_bookshelf_invalid_books_end");
        broadcastManager = LocalBroadcastManager.getInstance(APP.getAppContext());
        broadcastManager.registerReceiver(bookshelfReceiver, filter);
    }

    private void reportOfflineTime() {
        // The offline duration is reported only when the net type is -1, nothing has been reported
        // yet, and a positive start time exists.
        if (Device.getNetType() != -1) {
            return;
        }

        if (CollectionRepair.isReported) {
            return;
        }

        if (CollectionRepair.startTime <= 0) {
            return;
        }
        long duration = System.currentTimeMillis() - CollectionRepair.startTime;
        BehaviorConfig.onOfflineDuration(duration);
    }

    private void layoutFloatContainer() {
        if (floatContainer != null) {
            // Full width, wrap-content height, gravity 80 (Gravity.BOTTOM). The top margin is 60
            // dp in multi-window mode and 120 dp otherwise.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2, 80);
            layoutParams.topMargin = Util.dipToPixel(APP.getAppContext(), APP.isInMultiWindowMode ? 60 : 120);
            floatContainer.setLayoutParams(layoutParams);
        }
    }

    private void showCityWindow(int type) {
        bookCityWindow = new BookCityWindow(this);
        bookCityWindow.setCloseListener(cityCloseListener);
        switch (type) {
            case 0:
                bookCityWindow.openDefaultPage();
                break;
            case 1:
                bookCityWindow.openSecondPage();
                break;
        }
    }

    private void closeOpenBookView() {
        bookOpenPending = false;
        if (openBookView != null) {
            openBookView.clearCache();
        }
        // Removal is posted to the application handler so the view is detached on a later
        // main-loop pass, not inside the running animation callback. The null check is repeated
        // because the field may already have been cleared by then.
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (openBookView != null) {
                    BookSHUtil.removeViewFromParent(openBookView);
                    openBookView = null;
                }
            }
        });
    }

    private void releaseBookFrame() {
        if (folderLayout != null) {
            BookSHUtil.removeViewFromParent(folderLayout);
            folderLayout = null;
        }
    }


    private void showDefaultFooter(Activity activity, boolean flag, int type) {
        FooterDialogHelper.show(activity, new IDefaultFooterListener() {
            @Override
            public void onEvent(int eventType, Object t) {
                // Only event 11 with a non-null payload, while flag is set, starts the batch task.
                // The payload is read as a Boolean.
                if (eventType == 11 && t != null && flag) {
                    startBatchTask((Boolean) t);
                }
            }
        });
    }

    public void reportBookshelfClick(String content) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("pointId", "8147");
            obj.put("page", "书架");
            obj.put("page_type", "bookshelf");
            obj.put("position", "功能盒子");
            obj.put("bar_tab", "书架");
            obj.put("content", content);
            BehaviorConfig.onEvent("click_bookshelf_content", obj);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    @Override
    public void onProgress(int mode) {
        if (headLayout.getHeadView() != null) {
            headLayout.getHeadView().updateMode(mode);
        }
        // Bit 2 of the mode mask triggers the sign popup, independent of the other bits.
        if ((mode & 2) == 2) {
            ShelfTimeHelper.show(dragLayout);
        }
    }

    public void onShelfChanged() {
        if (bottomLayout == null)
            return;

        // Select-all is shown as checked when the selected count equals the shelf count. This
        // includes 0 == 0 on an empty shelf.
        int selectedCount, ShelfCount;
        selectedCount = BookSelectionManager.getInstance().getSelectedCount();
        ShelfCount = ShelfDataManager.getInstance().getBookCount();
        setSelectAllTitle(selectedCount == ShelfCount);

        updateSelectedCount(selectedCount);

        updateSelectedCount2(selectedCount);

        bottomLayout.setSelectedCount(selectedCount);

        if (cancelButton != null) {
            Resources res = getResources();
            // A positive count uses the numbered label. Zero or less uses the plain label, the
            // same rule as updateSelectedCount2.
            String str = selectedCount > 0 ? res.getString(com.vellelor.xingmei.R.string.fold_selected_num, selectedCount) : res.getString(com.vellelor.xingmei.R.string.selected_book);
            cancelButton.setText(str);
        }

        // 刷新各种共通菜单的启用状态
        bottomLayout.setMenusEnabled(bottomLayout, selectedCount > 0);

        if (selectedCount > 0) {
            bottomLayout.refreshMenuIcons();
            bottomLayout.refreshMenuTexts();
            bottomLayout.refreshMenuColors();
        }

        bottomLayout.refreshLayout();

        String name = null;
        // The folder name is passed only while the folder panel is visible. Otherwise null is
        // passed.
        if (folderLayout != null && folderLayout.getVisibility() == View.VISIBLE)
            name = currentFolderName;

        bottomLayout.updateFolderState(BookSelectionManager.getInstance().getSelectedInFolder(name), name);

        if (BookSelectionManager.getInstance().hasExtraMenu()) {
            bottomLayout.showExtraMenu();
        }
    }

    /**
     * The click timestamp is reset both before and after the switch, so the mode change itself
     * does not block the next click.
     */
    public void changeShelfMode(final ShelfMode mode, BookImageView image, ShelfAnimCallback callback) {
        Util.resetLastClickTime();

        if (mode == ShelfMode.Normal) {
            resetDragState(callback);
        } else if (mode == ShelfMode.Eidt_Drag) {
            if (shelfMode == ShelfMode.Edit_Normal) {
                enterDragMode();
            } else if (shelfMode == ShelfMode.Normal) {
                startDragBook(image);
            }
            updateHeadEnabled();
            updateHeadSearchEnabled();
        } else if (mode == ShelfMode.Edit_Normal) {
            enterEditMode(image);
            // The adapter is refreshed here only when a loading helper is present.
            if (null != loadingHelper && null != shelfAdapter) {
                shelfAdapter.notifyDataSetChanged();
            }
            updateHeadEnabled();
            updateHeadSearchEnabled();
        }
        Util.resetLastClickTime();
    }

}
