package com.torbedor.iReader.bookshelf.ui;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Entrance.EntranceRouter;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.item.RetainInfo;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.MyPolyEyesFrameLayout;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.MyTwoLevel;
import com.torbedor.iReader.bookshelf.ui.view.BookShelfTopView;
import com.torbedor.iReader.bookshelf.ui.view.FilterView;
import com.torbedor.iReader.core.softUpdate.SoftUpdateManager;
import com.torbedor.iReader.free.FreeControl;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.proxy.AdProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.sign.BookShelfSettings;
import com.torbedor.iReader.sign.ShelfTimeHelper;
import com.torbedor.iReader.sign.ShelfTimeListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.BookShelfPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYKeyListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TextMenu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jc.DownloadTaskInfo;

import ld.ReadingRecordManager;

import oi.AnimationHelper;

import pf.BookOperationStats;
import app.main.ShelfDataManager;
import app.main.UriRouter;

import tf.FilterClickListener;
import tf.RefreshCallback;

public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements ShelfTimeListener {

    private TextView countLabel;
    private TextView cancelButton;

    private FrameLayout rootFrame;
    private FrameLayoutWithListener contentLayout;
    private BookShelfFrameLayout folderLayout; // 文件夹书架布局
    private MyPolyEyesFrameLayout polyEyesLayout;

    private LinearLayout contentPanel;
    private LinearLayout batchBarLayout; // 编辑模式时"全选"和"完成"按钮所在的布局
    private LinearLayout editBar;
    private RelativeLayout headerLayout;

    protected ZYDialog deleteDialog; // 筛选对话框
    private LinearLayout actionBar;

    private BookShelfTopView topView;
    private View emptyView; // 书架头部的主题装饰视图
    private ViewHeadLayout headLayout;
    private ViewShelfHeadParent headParent;
    private ViewGridBookShelf gridShelf;
    private MyTwoLevel twoLevelView;
    FilterPopup bookOpenHelper; // 筛选对话框的内容
    private kj.LoadingHelper loadingHelper;
    com.torbedor.iReader.bookshelf.ui.view.ShelfSignView dragLayout;
    private ProgressDialogHelper progressDialog;
    private TitleBar titleBar; // 编辑模式时顶部的TitleBar,放在[batchBarLayout]里
    private android.view.MenuItem menuItem;
    private RefreshCallback refreshCallback;

    private RetainInfo retainInfo;

    private String currentFolderName; // 当前文件夹
    private int headOffset;
    private int defaultTopPadding; // 编辑模式标题栏高度

    private long animDuration = 250L;
    private boolean shelfFlag = false;

    public enum ShelfMode {
        Normal, Edit_Normal,Eidt_Drag
    }

    public ShelfMode shelfMode = ShelfMode.Normal;

    @Override
    public View findViewById(int id) {
        // View lookups go through contentLayout, so this must not be called before contentLayout
        // is set.
        return contentLayout.findViewById(id);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        switch (msg.what) {
            case 25:
                resetShelfPosition();
                result = true;
                break;
            case 26:
            // These are consumed with no action so the base class does not handle them.
            case 204:
            case 3003:
                result = true;
                break;
            case 116:
                onPopupMessage(msg);
                result = true;
                break;
            case 121:
            case 183:
            case 920021: {
                // These download messages must carry a DownloadTaskInfo under "downloadInfo"; its
                // bookPath is the book that gets highlighted.
                DownloadTaskInfo downloadInfo = (DownloadTaskInfo) msg.getData().getSerializable("downloadInfo");
                findAndHighlightBook(downloadInfo.bookPath, false);
                result = true;
                break;
            }
            case 122:
            case 920022:
                onCloudDownloadMessage(msg);
                result = true;
                break;
            case 123:
            case 920026:
                APP.showToast(FILE.getNameNoPostfix((String) msg.obj)
                        + getResources().getString(com.torbedor.ui.R.string.download_complete));
                result = true;
                break;
            case 124:
            case 185:
            case 920024:
                // These cases reload shelf data before notifying. 184 only notifies and uses the
                // data already loaded.
                ShelfDataManager.getInstance().reload();
                onShelfDataChanged();
                result = true;
                break;
            case 184:
                onShelfDataChanged();
                result = true;
                break;
            case 201:
                showDialog(APP.getString(com.vellelor.xingmei.R.string.tip_bookshelf_removeAll_book), null);
                result = true;
                break;
            case 202:
                changeShelfMode(ShelfMode.Normal, null, null);
                // The progress dialog is closed only after the mode change has been applied.
                progressDialog.dismissDialog();
                result = true;
                break;
            case 203:
                openCurrentBook();
                result = true;
                break;
            case 207:
                refreshBookShelf();
                progressDialog.dismissDialog();
                result = true;
                break;
            case 208:
                showDialog((String) msg.obj, null);
                result = true;
                break;
            case 3002:
                refreshBookShelf();
                result = true;
                break;
            case 3004:
                refreshBookShelf();
                result = true;
                break;
            case 8005: {
                // When a folder is open its books are reloaded too, before the main shelf refresh.
                if (folderLayout != null && folderLayout.isShown()) {
                    loadFolderBooks(currentFolderName, true);
                }
                refreshBookShelf();
                result = true;
                break;
            }
            case 10010: {
                if (folderLayout != null && folderLayout.isShown()) {
                    loadFolderBooks(currentFolderName, true);
                }
                refreshBookShelf();
                result = true;
                break;
            }
            // 920006 shows the toast and then falls through into the refresh cases below, so it
            // also refreshes the shelf and the reading records.
            case 920006:
                APP.showToast(getString(com.vellelor.xingmei.R.string.add_bookshelf_succ));
            case 10110:
            case 10111:
            case 10112:
            case 10113:
                refreshBookShelf();
                // Reading records are refreshed 500 ms after the shelf refresh rather than in the
                // same pass.
                getHandler().postDelayed(()->{
                    ReadingRecordManager.getInstance().refresh();
                },500L);
                result = true;
                break;
            case 70100:
                resetHeadScroll();
                result = true;
                break;
            case 910026:
                ShelfTimeHelper.updateShelfTime(dragLayout);
                result = true;
                break;
            case 910030:
                onRefreshTabClicked();
                result = true;
                break;
            case 910047:
                updateCoverSelection(msg.getData().getString("localBookPath"), true);
                result = true;
                break;
            case 910048:
                updateCoverSelection(msg.getData().getString("localBookPath"), false);
                result = true;
                break;
            case 910049:
                // Only books between the first and last visible grid positions are reported.
                if (gridShelf != null) {
                    ReadingRecordManager.getInstance().reportBooks(ReadingRecordManager.getInstance()
                            .getBooksInRange(gridShelf.getFirstVisiblePosition(), gridShelf.getLastVisiblePosition()));
                }
                result = true;
                break;
            case 920045:
                endOpenBookAnim(true, false);
                result = true;
                break;
            case 1111113:
                SoftUpdateManager.checkUpdate(this);
                result = true;
                break;
            case 1111115:
                handleBookPosition(msg);
                result = true;
                break;
            case 1800000:
                if (headParent != null) {
                    headParent.startTimer();
                }
                result = true;
                break;

            default:
                break;
        }
        // Any message not matched above is passed to the base class.
        if (!result) {
            result = super.handleMessage(msg);
        }
        return result;
    }

    @Override
    public boolean isReady() {
        // Ready only while the head parent is scrolled into negative Y, i.e. pulled down; false
        // when headParent is null.
        return headParent != null && headParent.getScrollY() < 0;
    }

    public void handleBannerClick(int clickType, String url, String cli_res_id, String cli_res_name) {
        // Click type 1001 requests a bookshelf reward video. The click event is still recorded
        // when no AdProxy is available.
        if (clickType == 1001) {
            AdProxy adProxy = (AdProxy) ProxyFactory.createProxy(AdProxy.class);
            if (adProxy != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("reward_video_action", 100);
                bundle.putString("reward_video_position", "video_bookshelf");
                adProxy.transact(bundle, new Callback() {
                    @Override
                    public void onReply(Bundle result, Object... objects) {
                        BookShelfSettings.getInstance().onRewardVideoReply();
                    }
                });
            }

            EventMapData eventData = new EventMapData();
            eventData.page_type = "bookshelf";
            eventData.page_name = "书架页";
            eventData.cli_res_type = "ad";
            eventData.cli_res_id = "";
            eventData.cli_res_name = "观看视频";

            HashMap<String, String> map = new HashMap<>();
            CollectionRepair.addAdParams(map, "video_bookshelf");
            map.put("click_pos", "bs_banner_text");
            eventData.ext = map;
            Util.clickEvent(eventData);
        } else {
            // An empty url is ignored, and no event is recorded.
            if (TextUtils.isEmpty(url))
                return;

            EventMapData eventData = new EventMapData();

            // There is no return here, so the url checks below still run. The final else
            // overwrites these two event fields.
            if ("-1".equals(cli_res_id)) {
                PluginRely.startActivityOrFragment(APP.getCurrActivity(), url, null);
                eventData.cli_res_id = "";
                eventData.cli_res_name = "降价提醒";
            }

            if (url.contains("ireader://com.vellelor.iReaderFree")) {
                // When the bookshelf activity is current, the jump is sent as message 8000001
                // instead of opening the uri directly.
                if (APP.getCurrActivity() instanceof ActivityBookShelf) {
                    Message msg;
                    Uri uri = Uri.parse(url);
                    msg = new Message();
                    msg.what = 8000001;
                    // The vip channel id is attached only for the /ch_vip path. For other paths
                    // the message is sent with no bundle.
                    if (uri != null && uri.getPath().equalsIgnoreCase("/ch_vip")) {//会员频道
                        String ch_id = uri.getQueryParameter("ch_id");//频道ID
                        Bundle bundle = new Bundle();
                        bundle.putString("vipChannelTabKey", ch_id);
                        msg.obj = bundle;
                    }
                    APP.sendMessage(msg);

                } else {
                    UriRouter.openUri(Uri.parse(url), false);
                }
            } else if (URL.URL_FREE_MODE_SIGN_JUMP_DEFAULT.length() > URL.URL_BASE_PHP.length()
                    && url.contains(URL.URL_FREE_MODE_SIGN_JUMP_DEFAULT.substring(URL.URL_BASE_PHP.length()))
                    && FreeControl.getInstance().isCurrentFreeMode()) {
                // The tab switch and sign request happen only under MainTabFragment; otherwise
                // this branch does nothing but record the event.
                if (getParentFragment() instanceof MainTabFragment) {
                    ((MainTabFragment) getParentFragment()).setCurrentTab(1);
                    BookShelfSettings.getInstance().requestSign(false, null);
                }
            } else {
                EntranceRouter.openUrl(URL.appendURLParam(url), "");
                eventData.cli_res_id = cli_res_id;
                eventData.cli_res_name = cli_res_name;
            }

            eventData.page_type = "bookshelf";
            eventData.page_name = "书摘";
            eventData.cli_res_type = "link";

            Map<String, String> map = new HashMap<>();
            map.put("click_pos", "bs_banner_text");

            eventData.ext = map;
            Util.clickEvent(eventData);
        }
    }

    public boolean isSelectBarShown() {
        return batchBarLayout != null && batchBarLayout.isShown();
    }

    public void showFilterDialog() {
        // The popup and its dialog are built once and reused on later calls.
        if (bookOpenHelper == null) {
            bookOpenHelper = new FilterPopup(getActivity());
            bookOpenHelper.setOnFilterClickListener(new FilterClickListener() {
                @Override
                public void onClick(View v) {
                    // Each filter item's tag holds its position, and position 0 clears the filter
                    // label instead of setting it.
                    int position = (Integer) v.getTag();
                    TextView itemView = (FilterView) v;
                    // 统计
                    BookShelfStats.trackFilter(itemView.getText().toString());
                    BookShelfStats.trackClick(itemView.getText().toString(), null, "书籍区", "none", getArguments());
                    if (position != 0) {
                        dragLayout.setFilterText(itemView.getText().toString());
                    } else {
                        dragLayout.clearFilterText();
                    }
                    // Data is reloaded and the grid scrolled to top only when the chosen type
                    // differs from the current one. The dialog is dismissed in both cases.
                    if (position != ShelfDataManager.getInstance().getFilterType()) {
                        ShelfDataManager.getInstance().setFilterType(position);
                        ShelfDataManager.getInstance().reload();
                        refreshBookShelf();
                        scrollToTop();
                    }
                    if (deleteDialog != null) {
                        deleteDialog.dismiss();
                    }
                }
            });
        }
        if (deleteDialog == null) {
            deleteDialog = ZYDialog.newDialog(getActivity())
                    .setTheme(com.vellelor.xingmei.R.style.search_Dialog)
                    .setWindowFormat(PixelFormat.TRANSLUCENT)
                    .setAnimationId(com.vellelor.xingmei.R.style.Animation_bookshelfAddAnim)
                    .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP)
                    .setTransparent(true)
                    .setDimAmount(0.6f)
                    .setWindowWidth(PluginRely.getDisplayWidth())
                    .setRootView(bookOpenHelper.getRootView())
                    .setOffsetY(Util.dipToPixel2(95))
                    .setOnZYKeyCallbackListener(new OnZYKeyListener() {
                        @Override
                        public boolean onKeyCallback(ZYDialog dialog, int keyCode, KeyEvent event) {
                            // Only MENU key-up is consumed, and it closes the dialog. Every other
                            // key returns false and is handled normally.
                            if (deleteDialog != null) {
                                //屏蔽自带MENU事件
                                if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
                                        && KeyEvent.ACTION_UP == event.getAction()) {
                                    deleteDialog.dismiss();
                                    return true;
                                }
                            }
                            return false;
                        }
                    })
                    .create();
            deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        // The selection is re-synced before every show, so a filter type changed elsewhere is
        // reflected in the popup.
        bookOpenHelper.refresh();
        bookOpenHelper.setSelectedType(ShelfDataManager.getInstance().getFilterType());
        deleteDialog.show();
    }

    public boolean isEditBarVisible() {
        return editBar != null && editBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onComplete() {
        // When the shelf time callback completes, the head scrolls back to 0.
        if (headParent != null) headParent.scrollHeadTo(0);
    }

    public void scrollToLast() {
        gridShelf.smoothScrollToItem(gridShelf.getChildCount() - 1, 0);
    }

    public boolean isContentTranslated() {
        // Any non-zero translationY counts as translated, up or down.
        return contentLayout != null && contentLayout.getTranslationY() != 0;
    }

    public void refreshLayout() {
        updateLayoutPadding(true);
    }

    public void updateLayoutPadding(boolean updateHeadParent) {
        initShelfLayout();
        if (headParent != null && headParent.getHeadLayout() != null) {
            ViewHeadLayout layout = headParent.getHeadLayout();
            // Head layout height is head height plus headOffset plus the default top padding
            // dimension.
            layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    layout.getHeadHeight() + headOffset
                            + getResources().getDimensionPixelOffset(com.vellelor.xingmei.R.dimen.bookshelf_default_top_padding)));
            layout.refreshLayout();
        }
        if (contentPanel != null) {
            // Top padding is head height plus headOffset plus 300 px scaled from a 1920-pixel
            // screen height. With integer math, a 2340-pixel display gives 2340 * 300 / 1920 =
            // 365.
            contentPanel.setPadding(0, headLayout.getHeadHeight() + headOffset + DeviceInfor.DisplayHeight() * 300 / 1920, 0, 0);
        }
        // The status bar padding is updated only when the caller asks for it.
        if (headParent != null && updateHeadParent) {
            headParent.updateStatusBarPadding(((ActivityBase) getActivity()).isTransparentStatusBarAble());
        }
    }

    public boolean isDragging() {
        int scrollY = headParent.getScrollY();
        // Only a partial pull counts as dragging. Resting at 0 or fully open at -HEAD_SCROLL_RANGE
        // returns false. headParent must already exist, because it is not null-checked here.
        return scrollY < 0 && scrollY != -ViewShelfHeadParent.HEAD_SCROLL_RANGE;
    }

    /**
     * 在数据库中重置书组中的图书shelfOrder
     */
    protected int resetShelfOrder() {
        // Rows are renumbered in the query's order starting at 1000000, and the next unused value
        // is returned. Three rows get 1000000..1000002 and 1000003 is returned. A null or empty
        // cursor returns 1000000 and updates nothing.
        int startShelfItemId = 1000000;
        String selectSql = BookSHUtil.getShelfOrderSql();
        Cursor c = DBAdapter.getInstance().execRawQuery(selectSql);
        if (c != null && c.getCount() > 0) {
            int index_id = -1;
            while (c.moveToNext()) {
                // The column index is looked up once, on the first row, and reused for the rest.
                if (index_id == -1)
                    index_id = c.getColumnIndex("shelfItemId");
                int shelfItemId = c.getInt(index_id);
                DBAdapter.getInstance().updateShelfOrderById(shelfItemId, startShelfItemId);
                startShelfItemId++;
            }
        }
        Util.close(c);
        return startShelfItemId;
    }

    public RetainInfo getRetainInfo() {
        return retainInfo;
    }

    public void setRetainInfo(RetainInfo mRetainInfo) {
        this.retainInfo = mRetainInfo;
    }

    public void setShelfStateListener(kj.LoadingHelper stateListener) {
        loadingHelper = stateListener;
    }


    public void setShelfDelegate(RefreshCallback callback) {
        refreshCallback = callback;
    }

    public void pausePolyEyes() {
        if (polyEyesLayout != null && twoLevelView != null) {
            twoLevelView.onLevelPause();
        }
    }

    public boolean isShelfVisible() {
        return folderLayout != null && folderLayout.isShown();
    }

    public boolean isFolderOpen() {
        if (polyEyesLayout != null) {
            return polyEyesLayout.isSupportPolyEyes();
        }
        return false;
    }

    public boolean isSearching() {
        ViewGridBookShelf bookShelf = gridShelf;
        // Searching is true when an overlay is shown on either the main grid or the current folder
        // view.
        if (bookShelf != null && bookShelf.overlayView != null && bookShelf.overlayView.isShown()) {
            return true;
        }
        ViewGridFolder shelfFolder = getCurrentFolderView();
        if (shelfFolder != null && shelfFolder.overlayView != null && shelfFolder.overlayView.isShown()) {
            return true;
        }
        return false;
    }

    public boolean isDeleting() {
        ViewGridFolder shelfFolder = getCurrentFolderView();
        // Only the current folder view's overlay is checked here; the main grid is ignored.
        return (shelfFolder != null && shelfFolder.overlayView != null && shelfFolder.overlayView.isShown());
    }

    public void notifyClassChanged(String ex_name) {
        LOG.D("CLOUD_SYNC", "文件夹修改了名字，记录文件夹更新新名字：" + ex_name);
        BookOperationStats.recordFolder(ex_name, 0);

        // A folder rename is recorded with 0 and each of its books with 1. An empty or null folder
        // records only the folder.
        CopyOnWriteArrayList<BookHolder> myHolders = ShelfDataManager.getInstance().getFolderBooks(ex_name);
        if (myHolders != null && myHolders.size() > 0) {
            for (BookHolder holder : myHolders) {
                BookOperationStats.recordBook(holder, 1);
            }
        }
    }

    public void refreshShelfView() {
        gridShelf.refreshBooks();
        headParent.refresh();
        refreshSkinBackground();

        if (ThemeManager.getInstance().getBoolean(com.vellelor.xingmei.R.bool.has_shelf_decoration)) {
            // A new decoration view is created only when none is attached, so repeated refreshes
            // do not stack views.
            if (emptyView == null || emptyView.getParent() == null) {
                emptyView = new View(getContext());
                emptyView.setBackgroundDrawable(ThemeManager.getInstance()
                        .getDrawable(com.vellelor.xingmei.R.drawable.theme_shelf_header_decoration));

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ThemeManager.getInstance().getDimensionPixelSize(com.vellelor.xingmei.R.dimen.theme_shelf_decoration_width),
                        ThemeManager.getInstance().getDimensionPixelSize(com.vellelor.xingmei.R.dimen.theme_shelf_decoration_height));
                lp.gravity = Gravity.LEFT;
                lp.leftMargin = Util.dipToPixel(getResources(), 100);
                // With a transparent status bar the decoration is pushed below it by the status
                // bar height.
                int topmargin = ((ActivityBase) getActivity()).isTransparentStatusBarAble() ? Util.getStatusBarHeight() : 0;
                lp.topMargin = topmargin;

                contentLayout.addView(emptyView, lp);

                if (gridShelf != null) {
                    View itemView = gridShelf.getChildAt(0);
                    int offset = (itemView == null ? 0 : itemView.getTop());
                    // The shift follows the grid's scroll: minus the first child's top, plus the
                    // first visible position times savedItemHeight, plus the grid's top offset.
                    // With position 0, a child top of -40 and an offset of 0, the result is 40, so
                    // the decoration moves up 40 px. Negative results are clamped to 0 so it never
                    // moves down.
                    int translation = -offset + gridShelf.getFirstVisiblePosition() * BookImageView.savedItemHeight
                            + gridShelf.getTopOffset();
                    if (translation < 0) {
                        translation = 0;
                    }
                    emptyView.setTranslationY(-translation);
                }
            }
        } else {
            // The view is removed and nulled so a later theme with decoration builds a fresh one.
            if (emptyView != null && emptyView.getParent() != null) {
                contentLayout.removeView(emptyView);
                emptyView = null;
            }
        }
        // The head theme refresh is guarded because the head layout may not exist yet.
        if (headParent.getHeadLayout() != null) {
            headParent.getHeadLayout().refreshTheme();
        }
    }

    public void initListeners() {
        // The batch bar is built and animated in only on the first call. Later calls just make it
        // visible again and hide dragLayout.
        if (batchBarLayout == null) {
            batchBarLayout = new LinearLayout(APP.getAppContext());
            batchBarLayout.setOrientation(LinearLayout.VERTICAL);

            titleBar = new TitleBar(APP.getAppContext());

            // defaultTopPadding is assigned only here, so it stays 0 until edit mode is first
            // entered.
            defaultTopPadding = Util.dipToPixel2(50);

            // Consuming every touch keeps taps on the bar from reaching the shelf underneath.
            batchBarLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            titleBar.setTitlePadding(Util.dipToPixel(APP.getAppContext(), 10));
            titleBar.setTitle(com.vellelor.xingmei.R.string.public_select_all);
            titleBar.setTitleSize(14.0F);
            titleBar.setTitleColor(getResources().getColorStateList(com.kwad.sdk.R.color.black));

            titleBar.setContentInsetLeft(Util.dipToPixel(APP.getAppContext(), 10));

            titleBar.setTitleOnClickListenerWithoutWaterWave(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleAllEditSelection();
                }
            });

            TextMenu textMenu = new TextMenu.Builder().setText(APP.getString(com.vellelor.xingmei.R.string.plugin_finish))// 完成
                    .setPadding(Util.dipToPixel(APP.getAppContext(), 10)).setTextSize(14.0F)
                    .setTextColor(getResources().getColorStateList(com.kwad.sdk.R.color.black))
                    .setOnMenuClickListener(new Menu.OnMenuClickListener() {
                        @Override
                        public void onMenuClick(View view) {
                            exitEditMode();
                            BookOperationStats.recordEvent("editDoneClick");
                        }
                    }).build();

            titleBar.addMenu(textMenu);

            cancelButton = new TextView(APP.getAppContext());
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            cancelButton.setTypeface(Typeface.DEFAULT_BOLD);
            cancelButton.setSingleLine();
            cancelButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.black));
            cancelButton.setGravity(Gravity.CENTER);

            // The centre label shows the selected count when it is above zero, otherwise a prompt
            // to select.
            int size = ShelfManager.getInstance().getSelectedCount();

            if (size > 0) {// 已选XX项
                cancelButton.setText(getResources().getString(com.vellelor.xingmei.R.string.fold_selected_num, Integer.valueOf(size)));
            } else {// 选择书籍或文件夹
                cancelButton.setText(getResources().getString(com.vellelor.xingmei.R.string.selected_book));
            }

            updateSelectedCount(size);

            TitleBar.LayoutParams textParams = new TitleBar.LayoutParams(Gravity.CENTER);
            titleBar.addView(cancelButton, textParams);

            batchBarLayout.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, defaultTopPadding));
            FrameLayout.LayoutParams batchBarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    defaultTopPadding);
            // The bar sits 34dp below the top of contentLayout.
            batchBarParams.topMargin = Util.dipToPixel2(34);

            contentLayout.addView(batchBarLayout, batchBarParams);
            AnimationHelper.showEditViews(batchBarLayout, actionBar, gridShelf, dragLayout, null);
        } else if (batchBarLayout.getVisibility() != View.VISIBLE) {
            batchBarLayout.setVisibility(View.VISIBLE);
            dragLayout.setVisibility(View.GONE);
        }

        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void enterEditMode() {
        // Only a switch from Normal is acted on; calling this while already editing does nothing.
        if (shelfMode == ShelfMode.Normal) {
            setShelfMode(ShelfMode.Edit_Normal);
            initShelfState();
        }
    }

    public void updateTopView() {
        if (topView != null) {
            topView.refreshView();
        }
    }

    public int getGridScrollY() {
        // Scroll distance is rows above the first visible item times savedItemHeight, plus how far
        // that item is cut off, plus top padding. First visible 7 with 3 columns gives row 2. With
        // a 300 px item, a child top of -50 and a padding of 20, that is 600 + 50 + 20 = 670. This
        // assumes every row is savedItemHeight tall.
        int row = gridShelf.getFirstVisiblePosition() / gridShelf.getNumColumns();
        View childAt = gridShelf.getChildAt(0);
        int offset = childAt != null ? 0 - childAt.getTop() : 0;
        return row * BookImageView.savedItemHeight + offset + gridShelf.getPaddingTop();
    }

    public int getHeadParentOffset() {
        return headParent.getOffset();
    }
}
