package com.torbedor.iReader.bookshelf.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.vellelor.xingmei.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.AppLaunchState;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.item.BookExposeEvent;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.item.BookItemFactory;
import com.torbedor.iReader.bookshelf.item.SimilarityBook;
import com.torbedor.iReader.bookshelf.ui.bookDetail.BookDetailDialog;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.MyTwoLevel;
import com.torbedor.iReader.bookshelf.ui.view.BookShelfEmptyView;
import com.torbedor.iReader.bookshelf.ui.view.ShelfSignView;
import com.torbedor.iReader.free.FreeControl;
import com.torbedor.iReader.guide.GuideUI;
import com.torbedor.iReader.guide.GuideUtil;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.sign.BookShelfSettings;
import com.torbedor.iReader.sign.NewUserManager;
import com.torbedor.iReader.sign.ReadTimeBannerView;
import com.torbedor.iReader.sign.ShelfTimeHelper;
import com.torbedor.iReader.sign.ShelfTimeListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.thirdplatform.push.PushManager;
import com.torbedor.iReader.toolbar.ZYToolbar;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.NotificationUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.OpenBookView;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.BookShelfPresenter;
import com.torbedor.iReader.ui.view.bookCityWindow.BookCityWindow;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.uploadicon.UploadIconManager;
import com.torbedor.iReader.voice.entity.ChapterBean;
import com.torbedor.iReader.voice.media.MediaPlayerManager;
import com.torbedor.iReader.voice.media.PlaybackListenerAdapter;
import java.util.List;
import java.util.Map;

import config.ConfigLoader;

import host.ShelfTaskHolder;

import report.BookOperationStats;

import shelf.AppStartup;
import app.main.MainTabs;
import app.main.ShelfData;
import app.main.ShelfDataManager;
import shelf.ShelfOpenHelper;

import skin.SkinConfig;

import startup.StartupFlags;

import stats.StatsTracker;

public class BookShelfFragment extends BaseFragment<BookShelfPresenter>
		implements ShelfTimeListener {

	/**
	 * Computed once at class load from the application context, so APP must already hold a context
	 * by then.
	 */
	private static final int PLAY_TREND_PADDING_H = Util.dipToPixel2(APP.getAppContext(), 8);
	private static final int PLAY_TREND_PADDING_V = Util.dipToPixel2(APP.getAppContext(), 10);
	public static boolean sAllowOpenAnim = true;

	private TextView hintText;
	private ShelfTaskHolder bookDragController;
	private EditText searchEdit;
	private PlaybackListenerAdapter playerCallback;

	private ReadTimeBannerView signView;

	private ShelfData dataSource;

	private long animDuration = 250L;
	private long shortAnimDuration = 200L;
	private BookShelfFrameLayout folderLayout;
	BottomRelativeLayout bottomLayout;
	private FolderViewPager folderPager;
	private View deleteView;
	private FrameLayoutWithListener contentLayout;
	private BookShelfFrameLayout bottomFrame;
	private LinearLayout bottomBar;
	private LinearLayout cancelContainer;
	private LinearLayout batchBarLayout;
	private LinearLayout editBar;
	private FrameLayout contentLayout2,rootFrame;
	private LinearLayout actionBar;

	private int headOffset;
	private int dragStartIndex;
	private int dividerHeight, defaultTopPadding;
	private int lastVisibleCount;
	private ViewHeadLayout headLayout;
	private MyTwoLevel twoLevelView;
	private GuideUI guideUi;
	private ViewShelfHeadParent headParent;
	private ViewGridBookShelf gridShelf;
	private BookShelfAdapter shelfAdapter;
	private BookItemFactory itemFactory;
	protected ZYDialog dialog;
	protected WindowControl windowControl;
	private int openFailCode;
	private String openFailMessage;
	private OpenBookView openBookView;
	private boolean needShowGuide;
	private ProgressDialogHelper progressDialog;
	private PlayTrendsView playTrendsView;
	private LocalBroadcastManager localBroadcastManager;

	public ShelfMode shelfMode = ShelfMode.Normal;
	private BookHolder pressedHolder = null;
	private boolean guideShown = false;
	private boolean bookOpenPending = false;
	private boolean folderOpenBlocked;
	private boolean hasPendingRefresh;
	private int openAnimDelay = 0;
	private BookDetailDialog bookDetailDialog = null;
	private BookStateNotifier.Listener bookStateListener = new BookStateNotifier.Listener() {
		@Override
		public void onStateChanged(int what, boolean value) {
			BookShelfFragment.this.onBookStateChanged(what, value);
		}
	};

	ShelfSignView dragLayout;
	private ZYToolbar toolbar;
	private android.view.MenuItem menuItem;
	private String lastBookName;
	private int lastBookId;
	private long lastRefreshTime;
	private android.view.MenuItem editMenuItem;
	protected BookShelfEmptyView emptyView2;

	private boolean isGuideShowing;

	private boolean isTouchEnabled = false, isPendingLoad = false;

	private BookShelfSettings shelfManager;
	private boolean isFirstLoad = true;
	private BookCityWindow bookCityWindow;

	/**
	 * Keeps the shelf's playing marker in step with the media player. Cancel and error always
	 * clear it for that book.
	 */
	private class PlayerCallback extends PlaybackListenerAdapter {
		public PlayerCallback() {}

		@Override
		public void cancel(int bookId, int chapterId) {
			super.cancel(bookId, chapterId);
			BookShelfFragment.this.updatePlayingState(bookId, false);
		}

		@Override
		public void onMediaError(int bookId, int chapterId, Exception e) {
			super.onMediaError(bookId, chapterId, e);
			BookShelfFragment.this.updatePlayingState(bookId, false);
		}

		@Override
		public void onPlayerStateChanged(ChapterBean bean, String source, int state) {
			super.onPlayerStateChanged(bean, source, state);
			if (bean == null) {
				return;
			}
			// A null bean is ignored. Only state 3 marks the book as playing, and every other
			// state clears it.
			BookShelfFragment.this.updatePlayingState(bean.mBookId, state == 3);
		}
	}

	public enum ShelfMode {
		Normal,
		Edit_Normal,
		Eidt_Drag
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Hides a still-visible open-book overlay first, so no result path leaves it on
			// screen.
			if(openBookView!=null&&openBookView.getVisibility()==View.VISIBLE) {
				openBookView.clearAnimation();
				openBookView.setVisibility(View.INVISIBLE);
			}
			boolean showCheckVip = true;
			boolean showTouFangVideo = false;
			// With no result data, the id and refresh time fall back to 0, but lastBookName keeps
			// its earlier value.
			if (data != null) {
				showCheckVip = data.getBooleanExtra("isOverStatus", true);
				showTouFangVideo = data.getBooleanExtra("isShowTouFangVideo", false);
				isTouchEnabled = data.getBooleanExtra("isShowSimilarityFloat", false);
				lastBookId	= data.getIntExtra("bookId", 0);
				lastRefreshTime=data.getLongExtra("mID", 0);
				lastBookName=data.getStringExtra("bookName");

			}else{
				lastBookId	= 0;
				lastRefreshTime=0;
			}

			if (showTouFangVideo) {
				Toast toast = new Toast(getActivity());
				toast.setGravity(Gravity.CENTER,
						0, Util.dipToPixel(APP.getResources(), 50));
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(Util.getToastView(getActivity(), "更多视频可在【发现tab】找到～", null));
				toast.show();
			}
			switch (requestCode){
				case 4:
					// Captures sAllowOpenAnim on entry. The branches below may reset the static
					// flag to true, but the check further down must use the value that was in
					// force when this result arrived.
					boolean animateOpen=sAllowOpenAnim;
					isPendingLoad=true;
					if (openBookView != null ) {
						if (!ConfigMgr.getInstance().getGeneralConfig().mDisableAnimation && (itemFactory == null || !itemFactory.isVisible)) {
							bookOpenPending = false;
							if (data != null) {
								openFailCode = data.getIntExtra("OpenFailCode", 0);
							} else {
								openFailCode = 0;
								openFailMessage = null;
							}
							ShelfOpenHelper.openBook(getActivity(), showCheckVip);
						} else {

							if (data != null) {
								openFailCode = data.getIntExtra("OpenFailCode", 0);
								openFailMessage = data.getStringExtra("OpenFailMessage");
							} else {
								openFailCode = 0;
								openFailMessage = null;
							}
							// The animated close runs only when all of these hold: main mode, not
							// multi-window, an open count of exactly 2, and animation allowed on
							// entry. Otherwise the book is opened straight away (main mode only)
							// and the overlay is closed.
							if (MainTabs.isMainModeActive()&&!APP.isInMultiWindowMode &&  AppLaunchState.getOpenCount()==2&&animateOpen) {
								bookOpenPending = true;
								// The pending-open delay is 50 more than OpenBookView.DURATION.
								// For example, a duration of 300 gives 350.
								openAnimDelay = OpenBookView.DURATION + 50;
								openBookView.initScreenShotBitmap(Util.getBookScreenShotId(lastBookId,lastRefreshTime) );
								endOpenBookAnim(true, showCheckVip);
							} else {
								if (MainTabs.isMainModeActive()) {
									ShelfOpenHelper.openBook(getActivity(), showCheckVip);
								}
								closeOpenBookView();
								sAllowOpenAnim = true;
							}

						}
					} else {
						ShelfOpenHelper.openBook(getActivity(), showCheckVip);
					}
					// sAllowOpenAnim is static. A false value suppresses the animation for one
					// return only and is then set back to true.
					if(animateOpen) {
						checkFolderGuide();
					}else{
						sAllowOpenAnim = true;
					}

					resetTimeSortFolder();
					scheduleSignPopup();
					onFolderOpenRequested();
					break;
				case 6:
					if (data != null) {
						openFailCode = data.getIntExtra("OpenFailCode", 0);
						openFailMessage = data.getStringExtra("OpenFailMessage");
					} else {
						openFailCode = 0;
						openFailMessage = null;
					}
					resetTimeSortFolder();
					// Here the pending open only runs when mDisableAnimation is set, itemFactory
					// is visible and the app is not in multi-window. The book is opened at the end
					// in every case.
					if (ConfigMgr.getInstance().getGeneralConfig().mDisableAnimation&&itemFactory!=null&&itemFactory.isVisible&&!APP.isInMultiWindowMode) {
						bookOpenPending = true;
						openAnimDelay = OpenBookView.DURATION + 50;
						endOpenBookAnim(false, false);
						startBookDrag(null, null);
					}
					scheduleSignPopup();
					ShelfOpenHelper.openBook(getActivity(), showCheckVip);
					break;
				case 19:
					resetTimeSortFolder();
					break;
				case 24:
					isPendingLoad=true;
					onFolderOpenRequested();
					break;
				case 8448:
					PushManager.getInstance().refresh(0);
					break;
				case 8453:
					// The push permission result is reported as true only while notifications are
					// still disabled.
					if (!NotificationUtil.isNotificationEnabled()) {
						shelfManager.onPushPermissionResult(true);
					}
					break;
				case 8464:
					ShelfOpenHelper.openBook(getActivity(), true);
					break;
				case 28672:
					// handleResult runs only on RESULT_OK; any other result code is ignored.
					if (resultCode == Activity.RESULT_OK) {
						shelfManager.handleResult();
					}
					break;
				default:
					break;
			}
		}catch (Exception e){
			// Any exception while handling a result is swallowed here. bookOpenPending is cleared
			// so onBackPress, which returns that flag last, does not keep eating back presses.
			bookOpenPending = false;
		} finally{
			// Runs on every path, including the swallowed exception. The launch state is always 1
			// once a result has been handled, and super.onActivityResult is called only after
			// that.
			AppLaunchState.setState(1);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ShelfTaskHolder) {
			bookDragController = (ShelfTaskHolder) activity;
		}
		// The cast is unconditional, so the host activity must be an ActivityBase.
		// bookDragController stays null unless the host also implements ShelfTaskHolder.
		windowControl = ((ActivityBase)activity).getWindowControl();
	}

	@Override
	public boolean onBackPress() {
		// A non-zero translationY means the content is pulled down to the second-level view. Back
		// closes that view and is consumed. The checks below run in priority order, and the first
		// one that applies consumes the press.
		if(contentLayout.getTranslationY()!=0){
			if(twoLevelView!=null){
				twoLevelView.handleCloseBtn(twoLevelView.animIsRunning(),true);
			}
			return true;
		}
		if(guideShown) {
			return true;
		} else if (guideUi != null && guideUi.isShowing()) {
			guideUi.dismiss();
			return true;
		}
		if (bookCityWindow != null && bookCityWindow.onBackPress()) {
			return true;
		}
		if (isSearching() || isDragging()||guideShown||folderOpenBlocked) {
			return true;
		}

		if (bottomFrame != null && bottomFrame.isShown()) {
			hideEditBar(false, null);
			return true;
		}

		if (editBar != null && editBar.isShown()) {
			onSearchAction();
			return true;
		}

		if (folderLayout != null && folderLayout.isShown()) {
			startBookDrag(null, null);
			return true;
		}

		if (bottomLayout != null && bottomLayout.isShown()
				|| batchBarLayout != null && batchBarLayout.isShown()) {
			refreshBookList(null, false);
			BookOperationStats.reportEvent("editDoneClick");
			return true;
		}
		if (dialog != null && dialog.isShowing()) {
			dismissMainDialog(null);
			return true;
		}

		// Before back falls through, the adapter's selected books are written into dataSource.
		if (shelfAdapter != null && dataSource != null) {
			Map<String, BookExposeEvent> map = shelfAdapter.getSelectedBooks();
			dataSource.setBooks(map);
		}

		// Back is still consumed while a book open is pending, so the fragment is not left
		// mid-animation.
		return bookOpenPending;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (shelfAdapter != null) {
			if(shelfAdapter.recommendView!=null){
				// Drops the tag cached on recommendView before the grid is laid out again for the
				// new configuration.
				shelfAdapter.recommendView.setTag(R.id.id_recommend_view,null );
			}
			boolean isTablet = DeviceInfor.isTabletDevice();
			LOG.D("BookShelfFragment", "addViewGridShelf: 是否时平板设备： " + isTablet);
			// Tablets let GridView fit as many columns as the width allows; every other device
			// gets exactly 3 columns.
			gridShelf.setNumColumns(isTablet ? GridView.AUTO_FIT : 3);
			shelfAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean isWebsiteShowFirsttime = SPHelper.getInstance().getBoolean("IS_FIRST_SHOW_WEBSITE_BUTTON", true);
		boolean isSyncShowFirsttime = SPHelper.getInstance().getBoolean("IS_FIRST_SHOW_SYNC_BUTTON", true);
		// True while either first-show flag is unset or still true. This drives the marker on the
		// plus menu item.
		isGuideShowing = isSyncShowFirsttime || isWebsiteShowFirsttime ;

		progressDialog = new ProgressDialogHelper(getActivity());

		shelfManager= BookShelfSettings.getInstance();
		shelfManager.attachView(this);
		shelfManager.init(getActivity());

		playerCallback=new PlayerCallback();

		// Registration failure is only logged, so onCreate still completes. In that case
		// playerCallback never receives events.
		try {
			MediaPlayerManager.getInstance().addPlayerCallback(playerCallback);
		} catch (Throwable e) {
			LOG.E("log", e.getMessage());
		}
		// Starting delay for the pending open; case 4 and case 6 replace it with DURATION + 50.
		openAnimDelay=1000;

		UploadIconManager.getInstance().reset();
		ConfigLoader.load(null);
		AppStartup.getInstance().init();
		NewUserManager.getInstance().registerObserver(dataObserver);

		checkNotificationTask();
		StartupFlags.shelfReloadPending = false;
    }



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LOG.time("Fragmetn onCreateView");

		// Selection is cleared and the mode is forced back to Normal every time the view is
		// rebuilt.
		BookSelectionManager.getInstance().reset();
		BookSelectionManager.getInstance().setShelfMode(ShelfMode.Normal);

        registerBroadcastReceiver();
        isFirstLoad = true;
		contentLayout = new FrameLayoutWithListener(getActivity());
		contentLayout.setId(R.id.book_shelf_content_container);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(params);

		rootFrame=new FrameLayout(getActivity());
		rootFrame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));



		headParent = new ViewShelfHeadParent(getActivity());
		headParent.setId(R.id.bookshelf_view_shelf_head_parent);
		FrameLayout.LayoutParams headParentLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		headParent.setLayoutParams(headParentLayoutParams);
		headParent.setHeadScrollListener(onHeadScrollListener);
		headParent.init(getActivity());

		contentLayout.addView(headParent, headParentLayoutParams);
		addGridShelf();

		FrameLayout.LayoutParams emptyLayoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		emptyView2 = new BookShelfEmptyView(getActivity());
		emptyView2.setId(R.id.bookshelf_empty_view);
		emptyView2.setVisibility(View.GONE);
		emptyView2.stopRotation();
		emptyView2.setButtonClickListener(onEmptyViewClick);
		contentLayout.addView(emptyView2, emptyLayoutParams);

		// Header geometry: headOffset starts as the title bar height and gains the status bar
		// height further down when the status bar is transparent.
		headOffset = getResources().getDimensionPixelSize(R.dimen.bookshelf_titlebar_height);
		dragStartIndex = getResources().getDimensionPixelOffset(R.dimen.bookshelf_toolbar_height);
		dividerHeight=(int) Util.dipToPixel4(0);
		defaultTopPadding = getResources().getDimensionPixelSize(R.dimen.bookshelf_toolbar_height);

		PullShelfRefreshView pullShelfRefreshView = new PullShelfRefreshView(this.getActivity());
		FrameLayout.LayoutParams marginLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewShelfHeadParent.defaultHeadHeight);
		pullShelfRefreshView.setLayoutParams(marginLayoutParams);
		headParent.addTopView(pullShelfRefreshView);
		pullShelfRefreshView.setRefreshListener(new PullShelfRefreshView.PullRefreshListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onRefresh(int[] meta) {
				// The refresh is dropped on a quick repeat click, when no refresh is pending, or
				// when SimilarityBookFragment is already on top, which avoids stacking a second
				// copy.
				if(Util.inQuickClick()){
					return;
				}
				if(!hasPendingRefresh){
					return;
				}
				BaseFragment topFragment = PluginRely.getTopFragment(BookShelfFragment.this);
				if (null != topFragment) {
					if (topFragment.getClass().getSimpleName().equals("SimilarityBookFragment")) {
						return;
					}
				}
				// If page 1 of similar books has entries, they are loaded; otherwise the
				// insert-book page opens. Either way the collection repair flag is set.
				List<SimilarityBook> similarBooks = ShelfDataManager.getInstance().getSimilarBooks(1);
				if(similarBooks != null && similarBooks.size() > 0){
					mPresenter.loadSimilarBooks(1,-1,true,meta);
				}else{
					Bundle bundle = new Bundle();
					bundle.putInt("jumpFrom", 2);
					bundle.putString("selectedBookId","");
					PluginRely.startActivityOrFragment(getActivity(),"plugin://pluginwebdiff_group/InsertBookFragment",bundle);
				}
				CollectionRepair.setRepairNeeded(true);
			}
		});
		headLayout = new ViewHeadLayout(getActivity());
		// This height is taken before the status bar is added to headOffset, so it never includes
		// the status bar.
		FrameLayout.LayoutParams headLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				headLayout.getHeaderHeight() + headOffset
						+ getResources().getDimensionPixelOffset(R.dimen.bookshelf_default_top_padding));
		headLayout.setLayoutParams(headLayoutParams);
		headLayout.bindFragment(this);
		headParent.setHeadLayout(headLayout);
		headParent.setGridShelf(gridShelf);
		if (pressedHolder != null) {
			headParent.setScrollEnabled(true);
		}

		bottomBar = new LinearLayout(getActivity());
		toolbar = new ZYToolbar(getActivity());

		toolbar.setNavigationIcon(null);

		if(!SkinConfig.getInstance().isDefaultSkin()) {
			toolbar.inflateMenu(R.menu.menu_bookshelf_normal);
		}

		// 20 dp left and 12 dp right; the top padding gains the status bar height below when the
		// status bar is transparent.
		toolbar.setPadding(Util
                .dipToPixel(getActivity(), 20), toolbar.getPaddingTop(), Util.dipToPixel(
				getActivity(), 12), toolbar.getPaddingBottom());
		editMenuItem = toolbar.getMenu().findItem(R.id.actionbar_bookshelf_search);

		bindMenuActionProvider(editMenuItem,
				R.drawable.title_bar_icon_search,
				R.id.actionbar_bookshelf_search, false);
		menuItem = toolbar.getMenu().findItem(R.id.actionbar_bookshelf_plus);
		bindMenuActionProvider(menuItem,
				R.drawable.title_bar_icon_more,
				R.id.actionbar_bookshelf_plus, isGuideShowing);		
		playTrendsView = new PlayTrendsView(getActivity());
		playTrendsView.setViewCustom(getResources().getDimensionPixelSize(R.dimen.audio_play_trend_long), getResources().getDimensionPixelSize(R.dimen.audio_play_trend_itempad), getResources().getDimensionPixelSize(R.dimen.audio_play_trend_item_width_bookshelf));
		playTrendsView.setApplyTheme(false);
		playTrendsView.setAnimColor(getResources().getColor(R.color.bookshelf_icon_selector));
		playTrendsView.setColorFilter(ThemeManager.getInstance().getColor(R.color.theme_big_title_color));
		// The right padding is reduced by one item pad, so the trend bars line up with the
		// toolbar's right edge.
		playTrendsView.setPadding(PLAY_TREND_PADDING_H, PLAY_TREND_PADDING_V, PLAY_TREND_PADDING_H  - getResources().getDimensionPixelSize(R.dimen.audio_play_trend_itempad), PLAY_TREND_PADDING_V );
		playTrendsView.setEventListener(new PlayTrendsView.IEventListener(){
			@Override
			public void onClick() {
                StatsTracker.reportClick("bookshelf","书架","S155175854326611",false);
				exitEditMode();
			}

			@Override
			public void onFirstVisible() {

			}
		});
		int trendHeight = (int) getResources().getDimension(R.dimen.general_titlebar_height);
		int trendWidth = Util.dipToPixel2(39);
		Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(trendWidth, trendHeight);
		layoutParams.gravity = Gravity.RIGHT | Gravity.END;
		toolbar.addCustomView(playTrendsView, layoutParams);
        StatsTracker.trackView(playTrendsView);
		if (((ActivityBase) getActivity()).isTransparentStatusBarAble()) {
			headOffset += Util.getStatusBarHeight();
			toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + Util.getStatusBarHeight(), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
		}

		signView = new ReadTimeBannerView(getActivity());
		signView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signView.onClickReadTime(BookShelfFragment.this);
			}
		});
		actionBar = new LinearLayout(getActivity());
		actionBar.setId(R.id.bookshelf_top_layout);
		actionBar.setOrientation(LinearLayout.VERTICAL);

		if(!SkinConfig.getInstance().isDefaultSkin()) {
			setTopBackground();
		}
		LinearLayout.LayoutParams barLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, headOffset);
		actionBar.addView(toolbar, barLayoutParams);

		View divider = new View(getContext());
		divider.setBackgroundColor(getResources().getColor(R.color.color_26181A22));

		LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
		divParams.leftMargin = toolbar.getPaddingLeft();
		divParams.rightMargin = Util.dipToPixel2(20);
		actionBar.addView(divider, divParams);

		dragLayout = new ShelfSignView(getActivity());
		dragLayout.setId(R.id.bookshelf_tool_layout);
		dragLayout.setPadding(toolbar.getPaddingLeft(), 0, Util.dipToPixel2(10), 0);
		dragLayout.setOnClickListener(onToolbarClick);
		ShelfTimeHelper.updateShelfTime(dragLayout);

		// For example, a 144 px title bar plus a 72 px status bar gives headOffset 216. With
		// dividerHeight 0, the action bar is 216 px tall and dragLayout sits 216 px down.
		lastVisibleCount = headOffset+dividerHeight;
		FrameLayout.LayoutParams dragParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dragStartIndex);
		dragParams.topMargin=lastVisibleCount;
		contentLayout.addView(dragLayout, dragParams);
		initSignView();

		// The shelf body is not initialised in lite mode.
		if(!FreeControl.getInstance().isCurrentLiteMode()){
			initShelf();
		}

		contentLayout2 = new FrameLayout(getActivity());
		contentLayout2.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));


		initPolyEyes(container);
		initPages();

		FrameLayout.LayoutParams actionBarLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,lastVisibleCount);
		// The action bar is added to contentLayout2 after the pages, so it draws above them.
		// contentLayout2 is the view this method returns.
		contentLayout2.addView(actionBar, actionBarLayoutParams);

		refreshShelfView();
		registerForContextMenu(gridShelf);

		showNewUserGuide();
		ShelfItemMigrator.migrateIfNeeded(true);
		// The header starts expanded only in grid mode with the shelf in Normal mode; otherwise it
		// is scrolled back to the top.
		if (shelfManager.isGridMode() && shelfMode == ShelfMode.Normal) {
			prepareShelfHeader();
			headParent.setExpanded(true);
			headParent.setTransparentStatusBar(((ActivityBase) getActivity()).isTransparentStatusBarAble());
		} else {
			headParent.scrollTo(0, 0);
		}
		needShowGuide=GuideUtil.needShowGuide("guide10");

		initScrollListener();
		initThemeViews();
		initTopView();
		refreshTopView2();
		LOG.time("Fragmetn onCreateView End");
		reportOfflineTime();

		return contentLayout2;
	}

}
