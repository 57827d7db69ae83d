package com.torbedor.iReader.bookshelf.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.vellelor.xingmei.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.View.box.NightAnimateMainTabFrameLayout;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.item.BookStatus;
import com.torbedor.iReader.bookshelf.ui.bookDetail.BookDetailDialog;
import com.torbedor.iReader.bookshelf.ui.polyeye.ITouchEvent;
import com.torbedor.iReader.bookshelf.ui.polyeye.PolyEyeTool;
import com.torbedor.iReader.bookshelf.ui.polyeye.TwoLevelLoading;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.MyPolyEyesFrameLayout;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.MyTwoLevel;
import com.torbedor.iReader.guide.GuideUI;
import com.torbedor.iReader.guide.GuideUtil;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.sign.ShelfTimeListener;
import com.torbedor.iReader.toolbar.ZYToolbar;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.OpenBookView;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.BookShelfPresenter;
import com.torbedor.iReader.ui.view.bookCityWindow.BookCityWindow;
import com.torbedor.iReader.ui.view.bookCityWindow.BookCityWindowManager;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import fj.EventReporter;

import app.abtest.BookRecommendABTestUtil;

import ld.ReadingRecordManager;

import app.main.MainTabs;
import app.main.RecommendManager;
import app.main.ShelfRecommendLoader;
import app.main.ShelfRecommendUtil;
import app.main.TurnOffState;

import vf.PopupManager;

public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements ShelfTimeListener {

    public enum ShelfMode {
        Normal,
        Edit_Normal,
        Eidt_Drag
    }

    public ShelfMode shelfMode = ShelfMode.Normal;
    private int headOffset = 0;

    private ViewGridBookShelf mGridShelf;
    private ShelfAdapter mShelfAdapter;
    private FolderViewPager mPager;
    BottomRelativeLayout mBottomLayout;

    private RelativeLayout contentLayout;
    private FrameLayout contentLayout2;
    private View emptySearchView;
    private ViewHeadLayout headerLayout;

    private int defaultTopPadding;

    private TextView deleteText;
    private TextView selectAllView;
    private TextView classNameLabel;
    private LinearLayout editBar;
    private View cancelView;
    private View backgroundView;
    private BookShelfFrameLayout folderLayout;
    private LinearLayout cancelContainer;
    private LinearLayout batchBarLayout;
    private LinearLayout emptyLayout; //没有书籍显示的ui
    private GuideUI guideUi;
    private boolean mNeedShowGuide;//是否显示新手教程

    private OpenBookView mOpenBookView;
    private Bitmap mBitmap;
    private RelativeLayout footerLayout;

    private TitleBar titleBar;
    private ViewShelfHeadParent shelfHeadParent;
    private BookDetailDialog mBookDetailDialog = null;
    private BookCityWindow mbookCityWindow;
    private PlayTrendsView mPlayTrendsView;
    private ProgressDialogHelper mProgressDialog;

    private LocalBroadcastManager mLocalBroadcastManager;

    private EditText searchBookName;

    /*---------全景双眸需要的变量-------------*/
    private MyPolyEyesFrameLayout polyEyesFrameLayout;
    private MyTwoLevel twoLevel;
    private TwoLevelLoading twoLevelLoading;

    private ZYToolbar zyToolbar;
    private FrameLayoutWithListener rootView;
    private FrameLayout mRootView;

    private ViewGridFolder getCurrentFolderView() {
        if (mPager != null) {
            // A page is found by the view id matching its page index. The fragment is re-set on
            // every lookup.
            ViewGridFolder currentFolder = (ViewGridFolder) mPager.findViewById(mPager.getCurrentItem());
            if (currentFolder != null) {
                currentFolder.setFragment(this);
            }
            return currentFolder;
        }
        return null;
    }

    /**
     * 隐藏书城二楼视窗。
     */
    private void hideBookCityWindow() {

        if (mbookCityWindow != null && BookCityWindowManager.isShowing()) {
            mbookCityWindow.dismiss();
        }
    }

    private void showNoBookView() {
        if (emptyLayout == null) {
            emptyLayout = new LinearLayout(APP.getAppContext());
            emptyLayout.setOrientation(LinearLayout.VERTICAL);
            emptyLayout.setGravity(Gravity.CENTER);
            // Top padding is the head height plus headOffset plus 300/1920 of the display height.
            // A 1920 px display adds 300 and a 2400 px display adds 375. Multiplying before
            // dividing keeps integer precision.
            emptyLayout.setPadding(0, headerLayout.getHeadHeight() + headOffset + DeviceInfor.DisplayHeight() * 300 / 1920, 0, 0);
            ImageView imageView = new ImageView(APP.getAppContext());
            imageView.setImageResource(R.drawable.bookshelf_no_book_img);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dipToPixel2(APP.getAppContext(), 150),
                    Util.dipToPixel2(APP.getAppContext(), 100));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            emptyLayout.addView(imageView, layoutParams);

            TextView text = new TextView(APP.getAppContext());
            text.setTextColor(getResources().getColor(com.torbedor.ui.R.color.color_common_text_tertiary));
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            text.setText(getResources().getString(R.string.bookshelf_none_book_tip));
            text.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams_2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams_2.topMargin = Util.dipToPixel2(APP.getAppContext(), 3);
            emptyLayout.addView(text, layoutParams_2);

            FrameLayout.LayoutParams layoutParams_3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams_3.gravity = Gravity.CENTER_HORIZONTAL;
            shelfHeadParent.addView(emptyLayout, layoutParams_3);
        } else {
            if (emptyLayout.getVisibility() == View.INVISIBLE) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("InflateParams")
    private void initFolderView() {
        if (getActivity() == null) return;
        ViewGroup container = getHostContainer();
        if (container == null) {
            return;
        }
        folderLayout = (BookShelfFrameLayout) LayoutInflater.from(APP.getAppContext()).inflate(R.layout.bookshelf_folder_layout, null);
        folderLayout.setClipToPadding(false);
        selectAllView = folderLayout.findViewById(R.id.tv_folder_select_all);
        selectAllView.setOnClickListener(onMainClick);
        selectAllView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_selector)));
        classNameLabel = folderLayout.findViewById(R.id.tv_folder_name);
        classNameLabel.setOnClickListener(onMainClick);
        searchBookName = folderLayout.findViewById(R.id.etv_folder_name);
        searchBookName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editBar = folderLayout.findViewById(R.id.ll_folder_name);
        cancelView = folderLayout.findViewById(R.id.iv_folder_name);
        folderLayout.setOutsideClickListener(outsideClickListener);
        deleteText = folderLayout.findViewById(R.id.title_selected_books);
        if (((ActivityBase) getActivity()).isTransparentStatusBarAble()) {
            // Set only for a transparent status bar. Otherwise the earlier value is kept (0 until
            // first set), and that value becomes the height of deleteText below.
            defaultTopPadding = getResources().getDimensionPixelSize(R.dimen.bookshelf_editbar_height) + Util.getStatusBarHeight();
        }
        deleteText.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultTopPadding));
        if (((ActivityBase) getActivity()).isTransparentStatusBarAble()) {
            deleteText.setPadding(deleteText.getPaddingLeft(),
                    Util.getStatusBarHeight(),
                    deleteText.getPaddingRight(),
                    deleteText.getPaddingBottom());
        }
        cancelContainer = (LinearLayout) folderLayout.findViewById(R.id.bookshelf_folder_ll);
        layoutFloatContainer();
        // The folder layout goes in just below the bottom bar in the child order, so the bottom
        // bar draws above it. If the bar is absent, hidden or not a child, the folder layout is
        // appended at the top.
        if (mBottomLayout == null || mBottomLayout.getVisibility() != View.VISIBLE || container.indexOfChild(mBottomLayout) < 0) {
            container.addView(folderLayout);
        } else {
            container.addView(folderLayout, container.indexOfChild(mBottomLayout));
        }
        updateSelectedCount(ShelfManager.getInstance().getSelectedCount());
        // Bottom padding is adjusted only when a bottom bar or batch bar is actually on screen.
        if ((mBottomLayout != null && mBottomLayout.isShown()) || (batchBarLayout != null && batchBarLayout.isShown())) {
            adjustBottomPadding();
        }
    }

    /**
     * Returns the shelf class shared by every selected book, or null when the selection is empty,
     * mixes folder and non-folder classes, or holds non-folder books of different classes. When
     * all are folder-type classes, any folder counts as a match and the first one seen is
     * returned.
     */
    private String getCommonBookClass() {
        String shelfClass = null;
        for (BookHolder holder : ShelfManager.getInstance().getSelectedBooks().values()) {
            if (shelfClass == null) {
                shelfClass = holder.mBookClass;
            } else if (DBAdapter.isFolderTypeBookShelf(shelfClass)) {
                if (!DBAdapter.isFolderTypeBookShelf(holder.mBookClass)) {
                    // shelfClass是folder,book!=folder
                    return null;
                }
            } else {
                if (DBAdapter.isFolderTypeBookShelf(holder.mBookClass)) {
                    // shelfClass不是folder,book==folder
                    return null;
                } else if (!shelfClass.equals(holder.mBookClass)) {
                    // shelfClass不是folder,book!=folder , 分类(class)不同
                    return null;
                }
            }
        }
        return shelfClass;
    }

    private void releaseImageView(ImageView imageView) {
        // The image is cleared before the bitmap is recycled, so the view never draws a recycled
        // bitmap.
        imageView.setImageBitmap(null);
        if (mBitmap != null) {
            if (!mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            mBitmap = null;
        }
    }

    private void reportShelfExposure() {
        // Exposure is reported only while the trends view is visible and main mode is active.
        if (mPlayTrendsView != null && mPlayTrendsView.getVisibility() == View.VISIBLE) {
            if (MainTabs.isMainModeActive()) {
                EventReporter.reportExposure("bookshelf", "书架", "S155175812238650");
            }
        }
    }

    /**
     * 初始化全景双眸View
     */
    private void initPolyEyes(final ViewGroup _contentLayout) {
        twoLevel = new MyTwoLevel(getActivity());
        twoLevelLoading = twoLevel.getTwoLevelLoad(getActivity());
        if (twoLevelLoading != null) {
            contentLayout2.addView(twoLevelLoading);
        }

        polyEyesFrameLayout = new MyPolyEyesFrameLayout(getActivity());
        polyEyesFrameLayout.setTransparentStatusBarAble(getIsImmersive());
        polyEyesFrameLayout.setOnSupportPolyEye(new MyPolyEyesFrameLayout.OnSupportPolyEyeListener() {
            @Override
            public void supportPolyEye(boolean isSupport) {
                if (shelfHeadParent != null) {
                    LOG.i("fenwick isSupport  :" + isSupport);
                    shelfHeadParent.setSupportPolyEye(isSupport);
                    shelfHeadParent.updatePullState(true);
                }
            }
        });
        polyEyesFrameLayout.setTwoLevelVG(twoLevel);
        polyEyesFrameLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Work runs only on a layout whose size change passes this test. The listener then
                // removes itself, so attaching happens at most once.
                if (twoLevel != null && (right - left != oldLeft - oldRight) && (bottom - top != oldBottom - oldTop)) {
                    ViewGroup viewGroup = null;
                    if (_contentLayout != null) {
                        viewGroup = _contentLayout;
                    } else {
                        if (rootView != null && rootView.getParent() != null
                                && rootView.getParent().getParent() != null) {
                            // Without a content layout, the view three parents above rootView is
                            // used as the tab frame. The cast fails if that view is another type.
                            viewGroup = (ViewGroup) (rootView.getParent().getParent().getParent());
                        }
                    }
                    if (viewGroup != null) {
                        NightAnimateMainTabFrameLayout tabFrameLayout = (NightAnimateMainTabFrameLayout) viewGroup;
                        tabFrameLayout.attachPolyEyes(polyEyesFrameLayout);
                        polyEyesFrameLayout.setOutViewGroup(tabFrameLayout);
                    }
                    //全景双眸应该从polyEyesFrameLayout的底部进入
                    twoLevel.initTranslationY(polyEyesFrameLayout.getMeasuredHeight());
                    polyEyesFrameLayout.removeOnLayoutChangeListener(this);
                }
            }
        });
        polyEyesFrameLayout.setInnerView(rootView);
        polyEyesFrameLayout.setiTouchEvent(new ITouchEvent() {
            @Override
            public boolean canPullDown() {
                // Pull-down is allowed only when the header is fully revealed (scroll equals minus
                // the head height), no drag is in progress, the shelf is not in Edit_Normal mode,
                // and the background overlay is hidden.
                return shelfHeadParent.getScrollY() == -headerLayout.getHeadHeight() && !mGridShelf.isDragging()
                        && ShelfManager.getInstance().getShelfMode() != ShelfMode.Edit_Normal
                        && (backgroundView == null || backgroundView.getVisibility() != View.VISIBLE);
            }

            @Override
            public boolean canPushUp() {
                return rootView.getTranslationY() != 0;
            }

            @Override
            public boolean isSupportTwoLevel() {
                return PolyEyeTool.isInBookShelf();
            }

            @Override
            public void onUpEvent(MotionEvent motionEvent) {
                // Up events reach the grid in every mode but Edit_Normal.
                if (ShelfManager.getInstance().getShelfMode() == ShelfMode.Edit_Normal) {
                    return;
                }
                if (mGridShelf != null) {
                    mGridShelf.onTouchEvent(motionEvent);
                }
            }
        });
        twoLevel.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        polyEyesFrameLayout.addView(twoLevel);
        LOG.E("zzz", " ==== container parent is no Null ==== " + (_contentLayout != null && _contentLayout.getParent() != null));
        // sIsPolyEyesCreated is set only after the view is actually added. Otherwise attaching
        // waits for a post, when the parents of contentLayout2 should exist. If they still do not,
        // nothing is added and the flag stays unset.
        if (_contentLayout != null && _contentLayout.getParent() != null) {
            ((ViewGroup) _contentLayout.getParent()).addView(polyEyesFrameLayout);
            PolyEyeTool.sIsPolyEyesCreated = true;
        } else {
            contentLayout2.post(new Runnable() {
                @Override
                public void run() {
                    if (contentLayout2.getParent() != null
                            && contentLayout2.getParent().getParent() != null
                            && contentLayout2.getParent().getParent().getParent() != null) {
                        ViewGroup viewGroup = (ViewGroup) contentLayout2.getParent().getParent().getParent();
                        if (viewGroup != null) {
                            viewGroup.addView(polyEyesFrameLayout);
                            PolyEyeTool.sIsPolyEyesCreated = true;
                        }
                    }
                }
            });
        }

    }

    /**
     * Returns 0 both for a null or empty list and when every item is selected, so callers cannot
     * tell those cases from "item 0 is unselected". Null items are skipped.
     */
    private int findFirstUnselectedIndex(ArrayList<BookShelfItem> shelfItems) {
        if (shelfItems == null || shelfItems.isEmpty()) {
            return 0;
        }

        for (int i = 0; i < shelfItems.size(); ++i) {
            BookShelfItem item = shelfItems.get(i);
            if (item != null && !item.selected) {
                // found first unselected item
                return i;
            }
        }

        return 0;
    }

    /**
     * A single book checks only index 0. A folder checks at most its first 4 books; with 2 books
     * only indexes 0 and 1 are tried. Stops at the first match, so a path that occurs twice
     * refreshes only the first.
     */
    private boolean refreshBookStatus(BookImageView v, String pathName, boolean canAnim) {
        if (v != null) {
            if (!v.folderMode) {
                return refreshBookStatusAt(v, pathName, canAnim, 0);
            } else {
                final int count = v.getBookCount();
                int end = count > 4 ? 4 : count;
                for (int i = 0; i < end; ++i) {
                    if (refreshBookStatusAt(v, pathName, canAnim, i)) {
                        // return true if any book refreshed
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void showDialog(String title, DialogInterface.OnDismissListener onDismissListener) {
        mProgressDialog.showDialog(title, onDismissListener);
    }

    private void initScrollListener() {
        APP.setPauseOnScrollListener(mGridShelf, new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (null != mShelfAdapter && null != mShelfAdapter.recommendView) {
                    mShelfAdapter.recommendView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                int childTop = 0;
                if (view.getChildAt(0) != null) {
                    childTop = view.getChildAt(0).getTop();
                }
                if (emptySearchView != null) {
                    // Keeps the empty-search view fixed to the content. For example, a first child
                    // top of -40 at position 2 with ROW_HEIGHT 300 and top offset 0 gives 40 + 600
                    // = 640, so the view moves up by 640. Negative results clamp to 0.
                    int tOffset = -childTop + view.getFirstVisiblePosition() * BookImageView.ROW_HEIGHT + mGridShelf.getTopOffset();
                    tOffset = tOffset < 0 ? 0 : tOffset;
                    emptySearchView.setTranslationY(-tOffset);
                }
                if (childTop < 0) {
                    childTop = 0;
                }
                if (shelfHeadParent.getScrollY() >= 0) {
                    if (firstVisibleItem == 0) {
                        float dY = (mGridShelf.getPaddingTop() - childTop) * 1.0f / defaultTopPadding;
                        // 计算结果未被使用
                        Math.max(0f, Math.min(dY, headOffset * 1.0f / defaultTopPadding));
                    }
                } else {
                    setToolbarTranslation(0);
                }
                if (mRootView != null) {
                    // The header moves up by the scroll offset, clamped to 0 through the root view
                    // height. For example, an offset of 500 with a 300 px root gives -300, and a
                    // negative offset gives 0.
                    int transY = -Math.min(Math.max(0, getScrollOffset()), mRootView.getHeight());
                    setHeaderTranslation(transY);
                }
                BookShelfStats.onShelfScroll(view);
                markRecommendRead(view);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                {
                    if (null != mShelfAdapter && null != mShelfAdapter.recommendView) {
                        mShelfAdapter.recommendView.onScrollStateChanged(view, scrollState);
                    }
                }
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // This return also skips the read-progress refresh below. Progress refreshes
                    // on idle only when no popup is showing and the guide flag is set.
                    if (PopupManager.getInstance().isShowing() || !mNeedShowGuide) {
                        return;
                    }
                    if (GuideUtil.needShowGuide("guide10")) {
                        if (BookShelfFragment.this.shelfMode == ShelfMode.Normal) {
                            // The guide waits until the list has scrolled past two full rows. With
                            // 3 columns the first visible position must be at least 6.
                            if (mGridShelf.getNumColumns() > 0 && view.getFirstVisiblePosition() >= mGridShelf.getNumColumns() * 2) {
                                if (guideUi == null) {
                                    guideUi = new GuideUI();
                                }
                                guideUi.postShow(getActivity(), rootView, "guide10");
                            }
                        }
                    }
                    LOG.E("ReadingRecordManager", "滑动列表的时候触发刷新书架书的阅读进度");
                    ReadingRecordManager.getInstance().refreshReadProgress();
                }
            }
        });
    }

    /**
     * Gate order matters: with the new strategy disabled, each block below may return early or
     * change TurnOffState before the next check reads it. With the new strategy enabled, all gates
     * are skipped and books load directly.
     */
    private void loadShelfRecommend() {
        if (!ConfigMgr.getInstance().getGeneralConfig().mEnableRecommend) {
            LOG.D("ShelfRecommend", "onResume return, 推荐开关关闭");
            return;
        }
        // Eight or fewer recommend books, not batch-deleted, and either out of cooldown or with no
        // delete record: reset, then stop without loading.
        if (!BookRecommendABTestUtil.INSTANCE.isNewStrategyEnabled() && RecommendManager.getInstance().getBookCount() <= 8
                && (!ShelfRecommendUtil.INSTANCE.isInCoolDown(System.currentTimeMillis()) || !ShelfRecommendUtil.INSTANCE.hasDeleteRecord())
                && !ShelfRecommendUtil.INSTANCE.isBatchDeleted()) {
            // The reset runs first. Its completion asks whether a reset is still needed, and only
            // then, on the UI thread, turns recommendations off and saves the current recommend
            // books.
            ShelfRecommendUtil.INSTANCE.reset(() -> ShelfRecommendUtil.INSTANCE.checkNeedReset(isNeedReset -> {
                if (isNeedReset) {
                    PluginRely.runOnUiThread(() -> {
                        TurnOffState.INSTANCE.setTurnOffAlwaysState(true);
                        ShelfRecommendUtil.INSTANCE.saveRecommendBooks(RecommendManager.getInstance().getRecommendBooks());
                    });
                }
                LOG.D("ShelfRecommend", "onResume return, 删除推荐书籍");
                return null;
            }));
            LOG.D("ShelfRecommend", "onResume return - 0 ");
            return;
        }
        // After a batch delete, stay off during cooldown. Once cooldown is over, clear the off
        // state and reset before continuing.
        if (!BookRecommendABTestUtil.INSTANCE.isNewStrategyEnabled() && ShelfRecommendUtil.INSTANCE.isBatchDeleted()) {
            if (ShelfRecommendUtil.INSTANCE.isInCoolDown(System.currentTimeMillis())) {
                LOG.D("ShelfRecommend", "onResume return 1 ");
                return;
            }
            LOG.D("marlow", "处理用户一次性删除3本以上推荐书   ShelfRecommendManager.Companion.setTurnOffAlwaysStateFromNewStrategy(false);");
            TurnOffState.INSTANCE.setTurnOffAlwaysState(false);
            ShelfRecommendUtil.INSTANCE.reset(null);
        }
        if (!BookRecommendABTestUtil.INSTANCE.isNewStrategyEnabled() &&
                !ShelfRecommendUtil.INSTANCE.isBatchDeleted() && RecommendManager.getInstance().getBookCount() <= 8) {
            LOG.D("ShelfRecommend", "onResume return  - 2 ");
            return;
        }
        // An "always off" state ends once cooldown has passed. The recommend list is reset only
        // when it holds more than 8 books.
        if (!BookRecommendABTestUtil.INSTANCE.isNewStrategyEnabled() &&
                TurnOffState.INSTANCE.isTurnOffAlwaysState()) {
            if (ShelfRecommendUtil.INSTANCE.isInCoolDown(System.currentTimeMillis())) {
                LOG.D("ShelfRecommend", "onResume return - 3 ");
                return;
            }
            if (RecommendManager.getInstance().getBookCount() > 8) {
                ShelfRecommendUtil.INSTANCE.reset(null);
            }
            TurnOffState.INSTANCE.setTurnOffAlwaysState(false);
        }
        if (!BookRecommendABTestUtil.INSTANCE.isNewStrategyEnabled() &&
                TurnOffState.INSTANCE.isTurnOffAlwaysState()) {
            LOG.D("ShelfRecommend", "onResume return - 4 ");
            return;
        }
        LOG.D("ShelfRecommend", "onResume loadRecommendBooks");
        // Both the data callback and the last callback notify the shelf and leave edit mode. The
        // middle callback does nothing.
        ShelfRecommendLoader.INSTANCE.loadRecommendBooks((books, needReload) -> {
            LOG.D("ShelfRecommend", "onResume 获取到数据" + books + " needReloadShelfRecommend:" + needReload);
            RecommendManager.getInstance().recommendBooks = books;
            RecommendManager.getInstance().needReloadRecommend = needReload;
            RecommendManager.getInstance().notifyShelfChanged();
            exitEditMode2();
            return null;
        }, () -> null, () -> {
            RecommendManager.getInstance().notifyShelfChanged();
            exitEditMode2();
            return null;
        });
    }

    /**
     * Refreshes the book at index only if its path equals pathName. The book is reloaded from the
     * database and its state and progress are copied into the holder in place. Returns true when
     * it matched, so callers can stop searching.
     */
    private boolean refreshBookStatusAt(BookImageView _this, String pathName, boolean canAnim, int index) {
        BookHolder holder = _this.getBook(index);
        if (holder != null && !TextUtils.isEmpty(holder.mBookPath)) {
            if (holder.mBookPath.equals(pathName)) {
                // The second argument is true only when the holder has no book id (mBookId == 0).
                BookStatus bs = DBAdapter.getInstance().initState(holder.mBookPath, (holder.mBookId == 0));
                holder.bookStatus.state = bs.state;
                holder.bookStatus.progress = bs.progress;
                BookCoverDrawable drawable = _this.getCover(index);
                if (drawable == null) {
                    drawable = _this.getCover(10);
                }
                // The cover animates only when the caller allows it and a cover drawable exists.
                // The redraw below happens either way.
                if (drawable != null && canAnim) {
                    drawable.setAnimating(true);
                }
                // postInvalidate rather than invalidate, so this may be called off the UI thread.
                _this.postInvalidate();
                return true;
            }
        }
        return false;
    }

    private void showPullGuide(boolean hasRecommend, String book) {
        if (getView() != null && shelfHeadParent != null) {
            String guideWord = "下拉发现更多好书";
            if (hasRecommend) {
                guideWord = "发现《" + book + "》的相似书";
            }
            shelfHeadParent.showPullGuide(hasRecommend, guideWord, mOpenBookView != null ? OpenBookView.DURATION + 500 : 500);
            CollectionRepair.onPullGuideShown();
        }
    }

    /**
     * Takes the view's current book out of ShelfManager, then adds the folder's books back one by
     * one, or book 0 for a single-book view. A missing folder list counts as 0 books, and the
     * unread count is set to that same size.
     */
    private void deleteSelectedViewBooks(BookImageView v) {
        if (v != null) {
            ShelfManager.getInstance().remove(v.getCurrentBook());
            if (v.folderMode) {
                CopyOnWriteArrayList<BookHolder> list = RecommendManager.getInstance().getFolderBooks(v.shelfKey);
                int size = list == null ? 0 : list.size();
                for (int i = 0; i < size; i++) {
                    BookHolder item = list.get(i);
                    if (item != null) {
                        ShelfManager.getInstance().add(item);
                    }
                }
                v.setUnreadCount(size);
            } else {
                BookHolder b = v.getBook(0);
                if (b != null) {
                    ShelfManager.getInstance().add(b);
                }
            }
        }
    }

}
