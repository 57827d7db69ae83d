/*
 * Runs the bottom-tab screen. It builds a bar of tab items, creates each tab's content fragment
 * the first time that tab is shown, and caches the fragment in a slot array indexed by bar
 * position. The child fragments are never added through a FragmentManager, so this class calls
 * their lifecycle methods itself. Every switch goes through switchToTab, which saves and hides the
 * outgoing fragment, creates or reuses the incoming one, attaches its view to the shared root
 * layout and starts it when appropriate. Free-mode observers and skin-mode listeners rebuild the
 * whole tab set; each rebuild destroys all slots and resets the static MainTabs fields to -1
 * before selecting again.
 */
package com.torbedor.iReader.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentHostCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellelor.iReader.ui.activity.toufang.ActivateUserOpenBookObject;
import com.vellelor.iReader.ui.activity.toufang.StoryTouFangManager;
import com.vellelor.iReader.ui.activity.toufang.TouFangManager;
import com.vellelor.xingmei.R;
import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Entrance.LoginHelper;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.Platform.ShareConfig;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.View.box.NightAnimateMainTabFrameLayout;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AccountChangeNotifier;
import com.torbedor.iReader.account.AccountLoginHelper;
import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.account.LoginLauncher;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.LaunchState;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookLibrary.model.ChannelManager;
import com.torbedor.iReader.bookLibrary.model.NewUserStateHelper;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.bookshelf.ui.MessageWindowHelper;
import com.torbedor.iReader.bookshelf.ui.FooterDialogHelper;
import com.torbedor.iReader.cache.glide.ZyImageLoader;
import com.torbedor.iReader.cache.glide.ZyImageLoaderListener;
import com.torbedor.iReader.free.FreeControl;
import com.torbedor.iReader.free.FreeModeInfo;
import com.torbedor.iReader.free.FreeFetcher;
import com.torbedor.iReader.free.FreeModeObserver;
import com.torbedor.iReader.guide.GuideUI;
import com.torbedor.iReader.guide.GuideUtil;
import com.torbedor.iReader.live.LiveNotice;
import com.torbedor.iReader.live.LiveNoticeView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.dync.DynPluginLauncher;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.sign.BookShelfSettings;
import com.torbedor.iReader.sign.NewUserManager;
import com.torbedor.iReader.thirdplatform.push.PushMessageManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.StartupHelper;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.tools.TouFangBookRecorder;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;
import com.torbedor.iReader.ui.fragment.base.FragmentViewWrapper;
import com.torbedor.iReader.ui.presenter.MainTabPresenter;
import com.torbedor.iReader.ui.view.MainTabReadMoreView;
import com.torbedor.iReader.ui.view.NewFreeModeDialog;
import com.torbedor.iReader.ui.view.newuserundertake.NewUserPreferView3;
import com.torbedor.iReader.ui.view.newuserundertake.NewUserUndertakeUtil;
import com.torbedor.iReader.ui.view.newuserundertake.OnUIShareListener;
import com.torbedor.iReader.ui.view.widget.MainTabBottomItemView;
import com.torbedor.iReader.ui.view.widget.TabItemView;
import com.torbedor.iReader.ui.view.widget.dialog.helper.NewUserDialogHelper;
import com.torbedor.iReader.ui.window.Upgrade801Dialog;
import com.torbedor.iReader.utils.WelfareMsgManager;

import skin.ModeChangeListener;
import skin.SkinConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import bubble.BubbleManager;
import dock.FloatDockManager;
import launch.LaunchConfig;
import app.main.MainTabs;
import popup.PopupState;
import sync.CloudSyncState;

import tips.TipsManager;

public class MainTabFragment extends BaseFragment<MainTabPresenter> {
    /**
     * Bundle key under which onSaveInstanceState stores the current tab index;
     * resolveInitialPosition reads it back with -1 as the default when the key is absent.
     */
    public static final String TAB_FOCUS_KEY = "tabFocus";
    /**
     * Preference key that switchToTab writes with the new index after every switch that actually
     * changes tabs.
     */
    public static final String MAIN_TAB_KEY = "SP_MAIN_TAB";
    /**
     * Suffix appended to the plugin API version to form the preference key holding the first-enter
     * time in seconds, so each API version keeps its own record (see recordFirstEnterTime).
     */
    public static final String IS_NEW_KEY = "is_new";
    /**
     * Set true when the new-user preference view is created and cleared in that view's hide
     * listener; it is static, so it can be read without an instance.
     */
    public static boolean newUserPreferShowing = false;
    private NewFreeModeDialog freeModeDialog;
    /**
     * Filled from preferences by checkNewFreeModeDialog and passed to the dialog in
     * showNewFreeModeDialog, so it must be read before that call.
     */
    private String dialogUrl;
    private GuideUI guideUI;
    private LiveNoticeView liveNoticeView;
    private NightAnimateMainTabFrameLayout tabRootLayout;
    /**
     * True between this fragment's onResume and its next onPause. onResume and onPause use it to
     * forward resume and pause to the current tab fragment at most once per transition, and
     * switchToTab uses it with tabFocus 1.
     */
    private boolean resumed;
    /**
     * Whether this fragment is the selected page; setSelected updates it and showLiveNotice
     * requires it.
     */
    private boolean selected;
    /**
     * One slot per bar position. An entry stays null until its tab is first shown. Every rebuild
     * reallocates the array at the new tabCount, so indexes from before a rebuild can point past
     * its end afterward.
     */
    private FragmentSlot[] slots = new FragmentSlot[MainTabs.tabCount];
    /**
     * Becomes true once resolveInitialPosition has run. Rebuilds that fire before that leave tab
     * selection to onCreateView.
     */
    private boolean positionResolved = false;
    /**
     * Set when a recent book was reopened during position resolution; showReadMoreView then shows
     * nothing.
     */
    private boolean openedBookOnRecover = false;
    /**
     * Navigation bar colour captured in onCreateView and restored by updateNavigationBar. It stays
     * -1 if reading the window colour threw.
     */
    private int originalNavBarColor = -1;
    /**
     * Click handler passed to the free-mode recommendation dialog. One button requests free status
     * 5 and the other opens the more-info page.
     */
    private View.OnClickListener popClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.one_bt_open == v.getId()) {
                // The callback may arrive off the UI thread, so its UI work is posted through
                // getHandler(). A result whose free status is 5 starts the switch animation; any
                // other result, including null, shows an error toast.
                FreeControl.getInstance().requestSetFree(5, new FreeFetcher.SetFreeCallback() {
                    @Override
                    public void onSuccess(final FreeModeInfo data) {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (data != null && data.getFreeStatus() == 5) {
                                    SwitchFreeModeAnimFragment.show();
                                    // changeMode runs 5000 ms after the animation starts and is
                                    // posted on the application handler, not getHandler(), which
                                    // would resolve to the current tab fragment's handler.
                                    IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            FreeControl.getInstance().changeMode(data);
                                        }
                                    }, 5000);
                                } else {
                                    PluginRely.showToast("发生错误，请重试！");
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(String hint) {
                        // A failure with an empty hint shows nothing.
                        if (!StringUtil.isEmpty(hint)) {
                            PluginRely.showToast(hint);
                        }
                    }
                });
            } else if (R.id.for_detail == v.getId()) {
                // The more-info URL gets the standard parameters appended. Nothing happens when no
                // free data is loaded.
                FreeModeInfo model = FreeControl.getInstance().getFreeData();
                if (model != null) {
                    DynPluginLauncher.startPage(getActivity(), URL.appendURLParam(model.getMoreUrl()), null);
                }
            }
        }
    };
    /**
     * Registered in onCreateView and removed in onDestroy. Start and update rebuild the bar from
     * the alternate tab list. Stop rebuilds from the main list and then offers the recommendation
     * dialog.
     */
    private final FreeModeObserver freeModeListener = new FreeModeObserver() {
        @Override
        public void onFreeModeStart() {
            LOG.D("TouFang.Manager", "onChangeToFreeMode");
            rebuildTabsForFreeMode();
        }

        @Override
        public void onFreeModeStop() {
            LOG.D("TouFang.Manager", "onChangeToFeeMode");
            rebuildTabsForFeeMode();
            showFreeRecommendDialog();
        }

        @Override
        public void onFreeModeUpdate() {
            LOG.D("TouFang.Manager", "onChangeToLiteMode");
            rebuildTabsForLiteMode();
        }
    };
    /**
     * Registered in onCreateView and removed in onDestroy. Normal mode resets channel data and
     * turns position assignment on before changeMode, so a fee or alternate rebuild here selects
     * tab 1 instead of restoring the old tab. New mode resets channel data and rebuilds from the
     * lite list.
     */
    private final ModeChangeListener modeListener = new ModeChangeListener() {
        @Override
        public void onNormalMode() {
            ChannelManager.getInstance().resetData();
            FreeControl.getInstance().setAssignPosition(true);
            FreeControl.getInstance().changeMode();
        }

        @Override
        public void onNewMode() {
            ChannelManager.getInstance().resetData();
            rebuildTabsForChannel();
        }
    };
    /**
     * True until updateBookStoreGuide first runs, because only that first call honours the remote
     * badge config.
     */
    private boolean firstTabSetup = true;
    /** The tab bar's items, in bar order (addTabItems). */
    private List<MainTabs.TabItem> tabItems;
    /**
     * Each bar item carries its position as its tag, set in addTabItems. A tap within 100 ms of
     * the previous one is dropped before any state changes.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Util.inQuickClick(100)) {
                return;
            }
            CollectionRepair.tabClicked = true;
            int tag = (int) v.getTag();
            int oldTab = MainTabs.currentTab;
            // A new tab is selected and then announced to MainTabs with its fragment. Tapping the
            // current tab instead sends message 910030 and tells the presenter about the same tab
            // again.
            if (tag != oldTab) {
                selectTab(tag, true);
                MainTabs.switchTab(tag, getFragmentAt(tag));

                // Going back to tab 0 shows a sign prompt that was left pending.
                if (tag == 0 && BookShelfSettings.getInstance().hasPendingSign()) {
                    BookShelfSettings.getInstance().showPendingSign();
                }

                // The tips check is skipped on tab 3 and the bubble check on tab 4, but the bubble
                // manager is told about every change.
                if (tag != 3) {
                    TipsManager.getInstance().showIfNeeded(MainTabFragment.this);
                }

                if (tag != 4) {
                    BubbleManager.getInstance().showIfNeeded(MainTabFragment.this);
                }

                BubbleManager.getInstance().onTabSwitched(oldTab, tag);

            } else {
                getHandler().sendEmptyMessage(910030);
                if (mPresenter != null) {
                    mPresenter.onTabChanged(tag, getFragmentAt(tag));
                }
            }
            // The cloud-sync badge is recomputed after every tap that passes the quick-click
            // check, including taps on the current tab.
            updateCloudSyncBadge();
        }
    };
    /**
     * Listens on the local broadcast channel registered in registerVipReceiver. A refresh action
     * re-applies the bar theme for lastMode without forcing the item redraw.
     */
    private final BroadcastReceiver vipStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction() != null) {
                    if ("key_action_vip_status_refresh".equals(intent.getAction())) {
                        refreshTabTheme(false);
                    }
                }
            }
        }
    };

    /**
     * Main-looper handler used only as the host handler for fragments installed by
     * replaceFragment. getHandler() is overridden and never returns this field.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * The presenter is created first because switchToTab and setSelected call it without a null
     * check.
     */
    public MainTabFragment() {
        setPresenter(new MainTabPresenter(this));
    }

    /**
     * Chooses the first tab and stores it under first_enter_index. A pending startup jump wins: it
     * returns 1 without writing that preference or marking the position resolved. With no saved
     * state, the static tab fields are reset and the fallback is 1 from either branch. With saved
     * state, the fallback is the saved tab or -1. Offline (net type -1), the result stays 0.
     */
    private int resolveInitialPosition(Bundle savedInstanceState) {
        if (StartupHelper.hasPendingJump()) {
            StartupHelper.clearPendingJump();
            return 1;
        }
        int position = 0;
        int savedPosition;
        if (savedInstanceState == null) {
            MainTabs.currentTab = -1;
            MainTabs.lastMode = -1;
            savedPosition = SPHelper.getInstance().getBoolean("enterBookStore", false) ? 1 : getDefaultPosition();
        } else {
            savedPosition = savedInstanceState.getInt(TAB_FOCUS_KEY, -1);
        }

        // Example: online, not in new mode, action 4 gives 1, action 1 keeps 0, and an unlisted
        // action such as 7 gives the default 1. New mode gives 1 whatever the action.
        if (Device.getNetType() != -1) {
            if (SkinConfig.getInstance().isNewMode()) {
                position = 1;
            } else {
                // the tab depends on the action the app was launched with
                switch (LaunchState.getAction()) {
                    case 1:
                        break;
                    case 2:
                    case 13: {
                        // Closed 30000 ms ago with a 60000 ms interval, the book is reopened and
                        // the position stays 0. The action is then set to 1, so later reads of
                        // LaunchState see a plain launch. A book closed longer ago falls back to
                        // the saved or default position.
                        long closeBookTime = SPHelperTemp.getInstance().getLong("state_recover_close_book_time", 0);
                        SPHelperTemp.getInstance().getLong("state_recover_time", 0);
                        if (Math.abs(System.currentTimeMillis() - closeBookTime) < ShareConfig.getRecoverInterval()) {
                            BookHolder book = LaunchState.getRecoverBook((ActivityBase) getActivity());
                            APP.APP_IS_CODE_START_OPEN_BOOK = true;
                            PluginRely.openBook(book, getActivity(), false, false);
                            openedBookOnRecover = true;
                            LaunchState.setAction(1);
                        } else {
                            position = savedPosition;
                        }
                        break;
                    }
                    case 4:
                    case 10:
                    case 11:
                    case 12:
                        position = 1;
                        break;
                    case 5:
                        position = SkinConfig.getInstance().isNewMode() ? 2 : 1;
                        break;
                    default:
                        position = getDefaultPosition();
                        break;
                }
            }
        }
        LOG.W("initPosition", "position = " + position);
        // From here on, rebuilds may select a tab themselves.
        positionResolved = true;
        SPHelper.getInstance().setInt("first_enter_index", position);
        return position;
    }

    /**
     * With requestInitialPosition false it returns 1 and changes no state, which is how
     * rebuildTabs calls it. With true it runs the full resolution, side effects included.
     */
    public int getInitialPosition(Bundle savedInstanceState, boolean requestInitialPosition) {
        int tabPosition = 1;
        if (!requestInitialPosition) {
            return tabPosition;
        }
        return resolveInitialPosition(savedInstanceState);
    }

    private int getDefaultPosition() {
        return 1;
    }

    /**
     * Called before a switch while currentTab still names the outgoing tab. Pause and stop are
     * sent only while this fragment is showing. The view is set GONE but left in the root layout,
     * which lets switchToTab later find it with a parent and simply make it visible.
     */
    private void saveCurrentFragmentState() {
        if (MainTabs.currentTab != -1) {
            FragmentSlot slot = getCurrentSlot();
            if (slot != null) {
                BaseFragment fragment = slot.fragment;
                if (isShowing()) {
                    fragment.onPause();
                    fragment.onStop();
                }

                // The slot's bundle is reused and cleared before each save, so it holds only the
                // latest state rather than a merge of earlier saves.
                Bundle savedBundle = slot.savedState;
                if (savedBundle == null) {
                    savedBundle = new Bundle();
                } else {
                    savedBundle.clear();
                }
                fragment.onSaveInstanceState(savedBundle);
                slot.savedState = savedBundle;

                if (fragment.getView() != null) {
                    fragment.getView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns the cached fragment for the slot, or builds one and drives it by hand through
     * attach, create, createView, viewCreated and activityCreated. An index past the end is
     * clamped to the last slot; for example, index 7 with 5 slots becomes 4. The new view is not
     * added to the layout here; switchToTab does that.
     */
    private BaseFragment createTabFragment(int index, Bundle bundle) {
        getCurrentSlot();
        if (index >= slots.length) {
            index = slots.length - 1;
        }
        if (index != -1) {
            if (slots[index] != null) {
                return slots[index].fragment;
            }
        }

        FragmentSlot slot = new FragmentSlot();
        BaseFragment fragment;
        // the factories take the tab's kind (TabItem.tabType), not its position
        int kind = tabItems.get(index).tabType;
        // The factory is chosen by the skin mode at creation time. A cached fragment keeps the
        // factory it was built with until the next rebuild empties the slots.
        if (SkinConfig.getInstance().isNewMode()) {
            fragment = MainTabs.createFragmentForTab(kind);
        } else {
            fragment = MainTabs.createTabFragment(kind);
        }
        // The parent field and host callback are set reflectively before onAttach runs. The child
        // fragment manager gets the same callback and a view model.
        fragment.setCoverFragmentManager(getCoverFragmentManager());

        // the tab fragment is not added through a FragmentManager, so its host fields are set directly
        Util.setField(fragment, "mParentFragment", this);
        // The host callback takes this fragment's context and the handler from getHandler(), which
        // is the current tab fragment's handler once one exists, and it reports a null host
        // object.
        FragmentHostCallback hostCallback = new FragmentHostCallback(getContext(), getHandler(), 0) {

            @Override
            public Object onGetHost() {
                return null;
            }

        };
        Util.setField(fragment, "mHost", hostCallback);
        Util.setField(fragment.getChildFragmentManager(), "mHost", hostCallback);
        Util.setFragmentManagerViewModel(fragment.getChildFragmentManager());
        fragment.onAttach(getActivity());
        fragment.onCreate(bundle);
        LOG.time("Maintab onCreateView");
        View contentView = fragment.onCreateView(fragment.getLayoutInflater(), tabRootLayout, bundle);
        // A view that already has a parent is used as is. Otherwise it is wrapped, and the wrapper
        // is stored as the fragment's view, so getView() returns the wrapper.
        if (contentView.getParent() == null) {
            contentView = FragmentViewWrapper.wrap(contentView);
        }
        Util.setField(fragment, "mView", contentView);
        fragment.onViewCreated(contentView, bundle);
        fragment.onActivityCreated(bundle);
        fragment.setParentCallbak(this);

        // The slot is filled only after the whole manual lifecycle sequence has returned, so an
        // exception above leaves the slot empty.
        slot.fragment = fragment;
        slots[index] = slot;
        return fragment;
    }

    private void refreshTabStatus() {

    }

    /**
     * Reads the stored dialog URL on every switch. Only on tab 1 does it block common dialogs and
     * show the dialog, and showNewFreeModeDialog clears the stored URL, so a given URL is shown
     * once.
     */
    private void checkNewFreeModeDialog(int mainTab) {
        dialogUrl = PluginRely.getSPString("sp_key_url_book_store_new_free_mode_dialog", "");
        if (!TextUtils.isEmpty(dialogUrl)) {
            if (1 == mainTab) {
                PluginRely.setSPBoolean("sp_key_is_forbid_common_dialog", true);
                showNewFreeModeDialog();
            }
        }
    }

    /**
     * Shared rebuild for free and lite modes, using a freshly reset alternate list. tabCount is
     * updated before slots is reallocated. currentTab and lastMode are reset to -1 before any
     * selection, so switchToTab does not treat the target as already current. With position
     * assignment, both branches end on tab 1 and the launch action becomes 10; without it, the
     * previous tab is selected again.
     */
    private void rebuildTabs() {
        LOG.D("TouFang.Manager", "onChangeFreeOrChangeLite");
        MainTabs.resetAlternateTabs();
        MainTabs.tabCount = MainTabs.getAlternateTabs().size();
        for (FragmentSlot slot : slots) {
            if (slot != null && slot.fragment != null) {
                slot.fragment.onDestroy();
            }
        }
        slots = new FragmentSlot[MainTabs.tabCount];
        // removeAllViews also drops every tab content view and any overlay previously added to the
        // root, such as the live notice or read-more view.
        tabRootLayout.removeAllViews();
        tabRootLayout.clearTabs();
        List<MainTabs.TabItem> items = MainTabs.getAlternateTabs();
        int size = items.size();
        int oldPos = MainTabs.currentTab;
        MainTabs.currentTab = -1;
        MainTabs.lastMode = -1;
        addTabItems(items, size);
        if (positionResolved) {
            if (FreeControl.getInstance().isAssignPosition()) {
                if (LaunchConfig.getInstance().isRestoreEnabled()) {
                    setCurrentTab(getInitialPosition(null, false));
                } else {
                    setCurrentTab(1);
                }
                LaunchState.setAction(10);
            } else if (oldPos != -1) {
                setCurrentTab(oldPos);
            }
        }
    }

    /**
     * Consumes APP.needOpenBookBundle once. It opens the book with the stored extras at a position
     * built from (0, 1, false), records the stored tfBookId, then clears the bundle so a second
     * call does nothing. It also marks the launch as having a pending book and sets the reader to
     * return to the main tab.
     */
    private void openPendingBook() {
        if (APP.needOpenBookBundle != null) {
            LaunchState.hasPendingBook = true;
            Activity_BookBrowser_TXT.backToMainTab = true;
            String page = core.createPosition(0, 1, false);
            LoginHelper.openBook(APP.needOpenBookBundle.getString("BookPathName"), APP.needOpenBookBundle.getInt("BookId"), APP.needOpenBookBundle.getInt("ChapID"), APP.needOpenBookBundle.getBoolean("OnlineRead"),
                    false, APP.needOpenBookBundle.getBoolean("FromWeb"), APP.needOpenBookBundle.getBoolean("startShelef"), APP.needOpenBookBundle.getBoolean(Activity_BookBrowser_TXT.EXTRA_OPEN_FLAG),
                    APP.needOpenBookBundle.getInt(Activity_BookBrowser_TXT.EXTRA_OPEN_TYPE), APP.needOpenBookBundle.getInt(Activity_BookBrowser_TXT.EXTRA_OPEN_FROM), APP.needOpenBookBundle.getString(Activity_BookBrowser_TXT.EXTRA_OPEN_SOURCE),
                    APP.needOpenBookBundle.getInt(Activity_BookBrowser_TXT.EXTRA_OPEN_POSITION), APP.needOpenBookBundle.getString(Activity_BookBrowser_TXT.EXTRA_OPEN_PARAMS), page);
            TouFangBookRecorder.record(APP.needOpenBookBundle.getString("tfBookId"));
            APP.clearBookStatus();
            APP.needOpenBookBundle = null;
        }
    }

    /**
     * Saves the current mode, then initialises FreeControl with 5 for free mode, with the stored
     * current mode for lite mode, and with 2 for free-able mode or anything else.
     */
    private void initFreeMode() {
        int currentMode = FreeControl.getInstance().getMode();
        FreeControl.getInstance().saveCurrentMode(currentMode);
        boolean isFreeMode = FreeControl.getInstance().isCurrentFreeMode();
        boolean isFreeAbleMode = FreeControl.getInstance().isCurrentFreeAbleMode();
        boolean isLiteMode = FreeControl.getInstance().isCurrentLiteMode();
        if (isFreeMode) {
            FreeControl.getInstance().initMode(5);
        } else if (isFreeAbleMode) {
            FreeControl.getInstance().initMode(2);
        } else if (isLiteMode) {
            FreeControl.getInstance().initMode(FreeControl.getInstance().getCurrentMode());
        } else {
            FreeControl.getInstance().initMode(2);
        }
    }

    private void initNewMode() {
        SkinConfig.getInstance().init();
    }

    /**
     * Reports stored preference ids that were not yet uploaded and clears them right after the
     * call, without waiting for a result, since the callback is null. An empty stored string does
     * nothing.
     */
    private void uploadPendingPreferences() {
        String selIds = PluginRely.getSPString("user_selected_perferce_un_upload_ids", "");
        if (!TextUtils.isEmpty(selIds)) {
            NewUserUndertakeUtil.reportSelected(selIds, null);
            PluginRely.setSPString("user_selected_perferce_un_upload_ids", "");
        }
    }

    /**
     * Gated by canShowRecomDialog, and the show time is saved before any dialog appears. Without a
     * background URL the dialog opens at once. Otherwise it opens after the image load, with the
     * bitmap on success or without one on error.
     */
    private void showFreeRecommendDialog() {
        if (FreeControl.getInstance().canShowRecomDialog()) {
            FreeControl.getInstance().saveRecomDialogShowTime();
            if (StringUtil.isEmpty(FreeControl.getInstance().getPopBackgroundUrl())) {
                FooterDialogHelper.showFreeModeDialog(getActivity(), null, popClickListener);
                return;
            }
            ZyImageLoader.getInstance().get(FreeControl.getInstance().getPopBackgroundUrl(), new ZyImageLoaderListener() {
                @Override
                public void onError(Exception e, String url, Drawable drawable) {
                    FooterDialogHelper.showFreeModeDialog(getActivity(), null, popClickListener);
                }

                @Override
                public void onResponse(Bitmap bitmap, String url, boolean isImmediate) {
                    FooterDialogHelper.showFreeModeDialog(getActivity(), bitmap, popClickListener);
                }
            }, 0, 0, null);
        }
    }

    /**
     * The VIP style applies only when lastMode is 2, the user is a big VIP and new mode is off.
     * Night mode blends the colour 60% toward black: #2B2B2B becomes #111111 (0x2B × 0.4 ≈ 0x11),
     * and the -1 fallback (white) becomes #666666. The other branch restores the captured colour
     * and light status mode.
     */
    private void updateNavigationBar() {

        if (MainTabs.lastMode == 2 && FreeControl.getInstance().isBigVip() && !SkinConfig.getInstance().isNewMode()) {
            tabRootLayout.setVipNavigationStyle();
            int newColor = Color.parseColor("#2B2B2B");
            SystemBarUtil.setNavigationBarColor(getActivity(), ConfigMgr.getInstance().getGeneralConfig().mEnableNight
                    ? ColorUtils.blendARGB(newColor,Color.BLACK,0.6f) : newColor);
            getCoverFragmentManager().setStatusLightMode(MainTabFragment.this, false);
        } else {
            SystemBarUtil.setNavigationBarColor(getActivity(),
                    ConfigMgr.getInstance().getGeneralConfig().mEnableNight ? ColorUtils.blendARGB(originalNavBarColor,Color.BLACK,0.6f) : originalNavBarColor);
            tabRootLayout.resetNavigationStyle();
            getCoverFragmentManager().setStatusLightMode(MainTabFragment.this, true);
        }
    }

    /**
     * Stores the first-enter time in epoch seconds only when the stored value is 0 or less, so
     * later launches keep the original time.
     */
    private void recordFirstEnterTime() {
        long first = SPHelperTemp.getInstance().getLong(PluginRely.getAPIVersion() + IS_NEW_KEY, 0);
        if (first <= 0) {
            first = System.currentTimeMillis() / 1000;
            SPHelperTemp.getInstance().setLong(PluginRely.getAPIVersion() + IS_NEW_KEY, first);
        }
    }

    /**
     * After 1500 ms, broadcasts "maintab_" plus the tab index, but only if that tab is still
     * current, so a tab left within 1500 ms sends nothing. No task is scheduled when getHandler()
     * returns null.
     */
    private void sendChannelKey(final int tab) {
        if (getHandler() != null) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tab == MainTabs.currentTab) {
                        Intent intent = new Intent("com.torbedor.iReader.common.channelkey");
                        intent.putExtra("intent_data_channel_key", "maintab_" + tab);
                        APP.getAppContext().sendBroadcast(intent);
                    }
                }
            }, 1500);
        }
    }

    private void updateTabState(int index, boolean selected) {
        updateTabView(index, selected, false);
    }

    /**
     * Negative positions, such as the -1 reset value, are ignored, as are bar children that are
     * not TabItemView. force is passed straight to setChecked.
     */
    private void updateTabView(int position, boolean selected, boolean force) {
        if (position < 0) {
            return;
        }
        View view = tabRootLayout.getTabAt(position);
        if (view instanceof TabItemView) {
            ((TabItemView) view).setChecked(selected, force);
        }
    }

    /**
     * Unchecks every bar item except index; with -1 every item is unchecked.
     */
    private void resetOtherTabs(int index) {
        int numberOfItems = tabRootLayout.getTabCount();
        for (int i = 0; i < numberOfItems; i++) {
            if (i != index) {
                updateTabState(i, false);
            }
        }
    }

    /**
     * Shows the tab at the given index.
     *
     * @param index              tab to show
     * @param reselected         passed on to the refresh of the selected tab item
     * @param tabFocus           when 1, the tab fragment is also started while this fragment is resumed
     * @param savedInstanceState state for a newly created tab fragment
     * @param args               arguments handed to the tab fragment
     */
    private void switchToTab(final int index, boolean reselected, int tabFocus, Bundle savedInstanceState, Bundle args) {
        // Reselecting tab 1 or 2 posts message 91004333 with args through the current tab
        // fragment's handler. Any other reselect does nothing, and no state changes on this path.
        if (index == MainTabs.currentTab) {
            if (index == 1 || index == 2) {
                Message msg = Message.obtain();
                msg.what = 91004333;
                msg.obj = args;
                getHandler().sendMessage(msg);
            }
            return;
        }

        // save old fragment
        MainTabs.lastMode = MainTabs.currentMode = index;
        saveCurrentFragmentState();

        // switch theme
        refreshTabTheme(reselected);


        // create or restore new fragment
        BaseFragment newFragment = createTabFragment(index, savedInstanceState);
        // Arguments are merged into existing ones or set fresh. Any failure from setArguments is
        // ignored, and those args are then not delivered.
        if (newFragment != null && args != null) {
            if (newFragment.getArguments() == null) {
                try {
                    newFragment.setArguments(args);
                } catch (Throwable e) {
                }
            } else {
                newFragment.getArguments().putAll(args);
            }

        }
        // A cached fragment's view is still a GONE child of the root and is only made visible. A
        // new view gets MATCH_PARENT params if it has none and is inserted at child index 0, below
        // every other child in drawing order.
        View view = newFragment.getView();
        if (view.getParent() != null) {
            view.setVisibility(View.VISIBLE);
        } else {
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            tabRootLayout.addView(view, 0);
        }
        LOG.time("Maintab addView");

        // Checked before currentTab is updated, so this fires when leaving shelf tab 0.
        if (MainTabs.currentTab == 0) {
            BookShelfSettings.getInstance().onLeaveBookShelf();
        }


        MainTabs.currentTab = index;
        SPHelperTemp.getInstance().setInt(MAIN_TAB_KEY, index);

        mPresenter.onTabChanged(index, newFragment);

        // lifecycle
        if (isShowing() || (resumed && tabFocus == 1)) {
            LOG.time("fragment.onStart");
            newFragment.onStart();
            LOG.time("fragment.onStart2");
            newFragment.onResume();
            LOG.time("fragment.onResume");
        }
        sendChannelKey(index);
        refreshTabStatus();

        // 书店弹窗检测
        checkNewFreeModeDialog(index);
        // Visiting tab 1 sets the click flag, which makes updateBookStoreGuide hide the red point
        // unless the first-call remote config forces it.
        if (1 == index) {
            SPHelper.getInstance().setBoolean("sp_is_click_bookstore_publish", true);
            updateBookStoreGuide();
        }

        ((ActivityBookShelf) getActivity()).updateStatusBarBackground(index);

        showFloatViewForTab(index);

    }

    /**
     * Returns null for -1 and for a currentTab beyond the current array, which can happen after a
     * rebuild shrinks slots.
     */
    private FragmentSlot getCurrentSlot() {
        int index = MainTabs.currentTab;
        if (index >= 0 && index < slots.length) {
            return slots[index];
        }
        return null;
    }


    /**
     * False when there is no cover fragment manager.
     */
    public boolean isTopFragment() {
        CoverFragmentManager fm = getCoverFragmentManager();
        if (fm == null) {
            return false;
        }
        return fm.getTopFragment() == this;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The presenter hears about every change. On selection, tips and bubbles that were deferred
     * while unselected (pendingShow) are shown now.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        mPresenter.onSelectedChanged(selected);
        if (selected && TipsManager.getInstance().pendingShow) {
            TipsManager.getInstance().showIfNeeded(this);
        }

        if (selected && BubbleManager.getInstance().pendingShow) {
            BubbleManager.getInstance().showIfNeeded(this);
        }

        if (this.selected) {
            refreshTabStatus();
        }
    }


    /**
     * Highlights the item for lastMode and unchecks the rest; reselected becomes the force flag
     * passed to setChecked.
     */
    public void refreshTabTheme(boolean reselected) {
        updateNavigationBar();

        resetOtherTabs(MainTabs.lastMode);

        updateTabView(MainTabs.lastMode, true, reselected);
    }

    /**
     * Runs only when the guide check passes. The 800 ms delayed task checks again that no popup is
     * showing and that the layout and activity still exist, because the fragment may have changed
     * state by then. Errors while showing are logged.
     */
    private void showGuide() {
        if (tabRootLayout == null) {
            return;
        }
        if (GuideUtil.needShowGuide("guide9", 1002)) {
            if (guideUI == null) {
                guideUI = new GuideUI();
            }
            tabRootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PopupState.getInstance().isShowing()) {
                        return;
                    }
                    if (tabRootLayout == null) {
                        return;
                    }

                    if (getActivity() == null) {
                        return;
                    }
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    try {
                        guideUI.postShow(getActivity().getParent(), tabRootLayout, "guide9");
                    } catch (Exception e) {
                        LOG.E("log", e.getMessage());
                    }
                }
            }, 800);
        }
    }

    /**
     * Creates the dialog only while the field is null, and the field is never cleared, so later
     * calls on this instance do nothing even after dismissal. The stored URL is cleared before the
     * dialog shows.
     */
    private void showNewFreeModeDialog() {
        if (freeModeDialog == null) {
            freeModeDialog = new NewFreeModeDialog(getActivity(), dialogUrl);
            PluginRely.setSPString("sp_key_url_book_store_new_free_mode_dialog", "");
            freeModeDialog.setOnCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    freeModeDialog.dismiss();
                }
            });
            freeModeDialog.show();
        }
    }

    /**
     * Posted through the current handler, so slot 1 is read when the task runs. It refreshes only
     * if that slot holds a BookLibraryFragment.
     */
    public void refreshBookLibrary() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (slots[1] != null && slots[1].fragment != null
                        && slots[1].fragment instanceof BookLibraryFragment) {
                    ((BookLibraryFragment) slots[1].fragment).refreshData();
                }
            }
        });
    }


    /**
     * Registered through the local broadcast helper; unregisterVipReceiver is the matching call
     * made in onDestroy.
     */
    public void registerVipReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("key_action_vip_status_refresh");
        PluginRely.registerReceiverLocalBroadCast(vipStatusReceiver, filter);
    }

    public void unregisterVipReceiver() {
        PluginRely.unregisterReceiverLocalBroadCast(vipStatusReceiver);
    }

    /**
     * setCurrentTab and selectTab both pass tabFocus -1, so they start the tab fragment only when
     * this fragment is showing.
     */
    public void setCurrentTab(int index) {
        selectTab(index, false);
    }

    /**
     * Passing 1 as tabFocus also starts the tab fragment while this fragment is resumed but not
     * showing.
     */
    public void selectTabWithFocus(int index, int tabFocus) {
        switchToTab(index, false, tabFocus, null, null);
    }

    public void selectTabWithBundle(int index, Bundle args) {
        switchToTab(index, false, -1, null, args);
    }

    public void selectTab(int index, boolean reselected) {
        switchToTab(index, reselected, -1, null, null);
    }

    /**
     * Shows the notice only when this fragment's activity is current, this is the top cover
     * fragment, it is selected and the root exists. A notice view that is still attached is kept,
     * and the new notice data is then not shown.
     */
    public void showLiveNotice(LiveNotice noticeData) {
        boolean isCurrentActivity = PluginRely.getCurrActivity() != null
                && PluginRely.getCurrActivity().getLocalClassName().equals(getActivity().getLocalClassName());
        boolean isTop = getCoverFragmentManager() != null && equals(getCoverFragmentManager().getTopFragment());
        if (isCurrentActivity && isTop && selected && tabRootLayout != null) {
            if (liveNoticeView == null || liveNoticeView.getParent() == null) {
                liveNoticeView = new LiveNoticeView(getContext());
                liveNoticeView.setNotice(noticeData);
                tabRootLayout.addView(liveNoticeView);
            }
        }
    }

    /**
     * While a tab is shown, posts made through this method run on that tab fragment's handler and
     * reach its handleMessage. Before any tab exists, it falls back to the base handler.
     */
    @Override
    public Handler getHandler() {
        FragmentSlot slot = getCurrentSlot();
        if (slot != null) {
            return slot.fragment.getHandler();
        }
        return super.getHandler();
    }

    /**
     * Same steps as rebuildTabs, but from the main list without resetting it, and the bar items
     * are added before currentTab is reset. With position assignment it selects tab 1 and sets
     * launch action 10; otherwise it restores the old tab.
     */
    public void rebuildTabsForFeeMode() {
        MainTabs.tabCount = MainTabs.getMainTabs().size();
        for (FragmentSlot slot : slots) {
            if (slot != null && slot.fragment != null) {
                slot.fragment.onDestroy();
            }
        }
        slots = new FragmentSlot[MainTabs.tabCount];
        tabRootLayout.removeAllViews();
        tabRootLayout.clearTabs();
        List<MainTabs.TabItem> items = MainTabs.getMainTabs();
        int size = items.size();
        addTabItems(items, size);
        int oldPos = MainTabs.currentTab;
        MainTabs.currentTab = -1;
        MainTabs.lastMode = -1;
        if (positionResolved) {
            if (FreeControl.getInstance().isAssignPosition()) {
                setCurrentTab(1);
                LaunchState.setAction(10);
            } else if (oldPos != -1) {
                setCurrentTab(oldPos);
            }
        }
    }

    /**
     * After the alternate rebuild, welfare messages are fetched.
     */
    public void rebuildTabsForFreeMode() {
        rebuildTabs();
        WelfareMsgManager.fetchWelfareMsgWhenBoot();
    }

    public void rebuildTabsForLiteMode() {
        LOG.D("TouFang.Manager", "onChangeFreeOrChangeLite");
        rebuildTabs();
    }

    /**
     * Returns position 1 only when the bar holds exactly tabCount items; otherwise, for example
     * mid-rebuild or with the lite bar, it returns null.
     */
    public View getSignTabView() {
        if (tabRootLayout.getTabCount() != MainTabs.tabCount) {
            return null;
        }
        return tabRootLayout.getTabAt(1);
    }

    /**
     * The red point shows when there is an unread push, a pending sync change, or the cloud-sync
     * guide was never marked as seen.
     */
    public void updateCloudSyncBadge() {
        View cloudSyncTab = getCloudSyncTabView();
        if (cloudSyncTab != null && cloudSyncTab instanceof TabItemView) {
            TabItemView badgeImageView = (TabItemView) cloudSyncTab;
            boolean show = PushMessageManager.getInstance().hasUnread() || CloudSyncState.hasChange() || !SPHelper.getInstance().getBoolean("KEY_CLOUD_SYNC_GUIDE", false);
            badgeImageView.showRedPoint(show);


        }
    }

    /**
     * Sets the badge type, then decides the red point. On the first call with a remote config,
     * config "1" forces the point on; otherwise the point shows until tab 1 has been clicked.
     */
    public void updateBookStoreGuide() {
        View bookStoreTab = getBookStoreTabView();
        if (bookStoreTab instanceof TabItemView) {
            TabItemView badgeImageView = (TabItemView) bookStoreTab;
            badgeImageView.setBadgeType(1);
            if (firstTabSetup && !TextUtils.isEmpty(CollectionRepair.bookStoreBadgeConfig)) {
                boolean show = CollectionRepair.bookStoreBadgeConfig.equals("1") || !SPHelper.getInstance().getBoolean("sp_is_click_bookstore_publish", false);
                badgeImageView.showRedPoint(show);
            } else {
                badgeImageView.showRedPoint(!SPHelper.getInstance().getBoolean("sp_is_click_bookstore_publish", false));
            }
            firstTabSetup = false;


        }
    }

    /**
     * Position 3, under the same full-bar size check as the sign tab.
     */
    public View getCloudSyncTabView() {
        if (tabRootLayout.getTabCount() != MainTabs.tabCount) {
            return null;
        }
        return tabRootLayout.getTabAt(3);
    }

    /**
     * Compares against liteTabCount, so it returns null whenever the bar is not the lite layout.
     */
    public View getBookStoreTabView() {
        if (tabRootLayout.getTabCount() != MainTabs.liteTabCount) {
            return null;
        }
        return tabRootLayout.getTabAt(1);
    }

    /**
     * With bubbles enabled it requires the lite bar size. Lite mode uses position 3 and every
     * other mode uses 4.
     */
    public View getBottomTabView() {
        if (BubbleManager.getInstance().isEnabled() && tabRootLayout.getTabCount() != MainTabs.liteTabCount) {
            return null;
        }
        if (FreeControl.getInstance().isCurrentLiteMode()) {
            return tabRootLayout.getTabAt(3);
        }
        return tabRootLayout.getTabAt(4);
    }

    public View getLibraryTabView() {
        if (tabRootLayout.getTabCount() != MainTabs.tabCount) {
            return null;
        }
        return tabRootLayout.getTabAt(1);
    }

    public NightAnimateMainTabFrameLayout getTabRootLayout() {
        return tabRootLayout;
    }

    @Override
    public boolean canRecyle() {
        return false;
    }

    @Override
    protected boolean enableGesture() {
        return false;
    }

    @Override
    protected boolean isUseToolbar() {
        return false;
    }

    /**
     * For 910041, arg2 selects the tab when it is between 1 and tabCount-1; otherwise tab 1 is
     * chosen, so arg2 of 0 or 9 with 5 tabs gives 1. Only 910041 stops propagation; the other
     * cases also pass the message to the base class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = false;
        switch (msg.what) {
            case 910031: {
                updateCloudSyncBadge();
                if (mPresenter != null) {
                    mPresenter.onAccountStatusChanged();
                }
                break;
            }
            case 910041:
                int page = msg.arg2;
                if (page > 0 && page < MainTabs.tabCount) {
                    setCurrentTab(page);
                } else {
                    setCurrentTab(1);
                }
                handled = true;
                break;
            case 920032:
                TipsManager.getInstance().showIfNeeded(this);
                break;
            default:
                break;
        }
        if (handled) {
            return true;
        }
        return super.handleMessage(msg);
    }

    /**
     * Reports a web view only while tab 1 is current.
     */
    @Override
    public boolean hasWebView() {
        return MainTabs.currentTab == 1;
    }

    public BaseFragment getCurrentFragment() {
        FragmentSlot slot = getCurrentSlot();
        return slot == null ? null : slot.fragment;
    }

    /**
     * Forwarded to every created tab fragment, not just the current one, before the base handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].fragment != null) {
                slots[i].fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the current tab receives the result. It is called through reflection because a
     * protected method of BaseFragment cannot be invoked on another instance from this subclass.
     * Invocation errors are logged, and the base handling still runs.
     */
    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        FragmentSlot slot = getCurrentSlot();
        if (slot != null && slot.fragment != null) {
            Method m = Util.getMethod(BaseFragment.class, "onFragmentResult", new Class[]{int.class, int.class, Intent.class});
            try {
                m.invoke(getCurrentSlot().fragment, requestCode, resultCode, data);
            } catch (IllegalAccessException e) {
                LOG.E("log", e.getMessage());
            } catch (InvocationTargetException e) {
                LOG.E("log", e.getMessage());
            }
        }
        super.onFragmentResult(requestCode, resultCode, data);
    }

    /**
     * The current tab fragment gets the first chance to consume back; if it does not, the base
     * class handles it.
     */
    @Override
    public boolean onBackPress() {
        FragmentSlot slot = getCurrentSlot();
        if (slot != null && slot.fragment != null && slot.fragment.onBackPress()) {
            return true;
        }
        return super.onBackPress();
    }

    /**
     * Bubble and dock managers are bound to this fragment, and the preference-view flag is
     * cleared, so a flag left set by a previous run does not carry over.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BubbleManager.getInstance().bind(this);
        FloatDockManager.getInstance().bind(this);
        PluginRely.setSPBoolean("new_user_prefer_view_showing", false);
    }

    /**
     * The container becomes the root view and is returned, instead of an inflated layout. Bar
     * items, tab content and overlays are all children of it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.time("MainTabFragment onCreateView");
        if (container instanceof NightAnimateMainTabFrameLayout) {
            tabRootLayout = (NightAnimateMainTabFrameLayout) container;
            tabRootLayout.setId(R.id.main_tab_root);
        }
        try {
            originalNavBarColor = getActivity().getWindow().getNavigationBarColor();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The receiver, free-mode observer and skin listener are registered here and removed in
        // onDestroy.
        registerVipReceiver();
        SPHelperTemp.getInstance().setBoolean("guideNew12", true);
        SPHelperTemp.getInstance().setBoolean("guideNew12Ting", true);
        PluginRely.setSPBoolean("sp_key_is_forbid_common_dialog", false);
        FreeControl.getInstance().addObserver(freeModeListener);
        LOG.D("TouFang.Manager", "onCreateView");
        SkinConfig.getInstance().addListener(modeListener);

        if (SkinConfig.getInstance().isNewMode()) {
            initNewMode();
        } else {
            initFreeMode();
        }
        // A pending book opens directly, unless the stored TouFang user name differs from a
        // signed-in account that is not a visitor. In that case the name is cleared and login runs
        // first, with openPendingBook used as both of its completion callbacks.
        if (APP.needOpenBookBundle != null) {
            LaunchState.hasPendingBook = true;
            String tfId = TouFangManager.getInstance().getTouFangUserName();
            String currAcc = Account.getInstance().getUserName();
            if (!TextUtils.isEmpty(tfId) && !TextUtils.isEmpty(currAcc) && !currAcc.equals(tfId) && !Account.getInstance().isVisitor()) {
                TouFangManager.getInstance().setTouFangUserName("");
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        openPendingBook();
                    }
                };
                AccountLoginHelper.login(getActivity(), run, run, 0, 0, true, LoginLauncher.TFLogin);
            } else {
                openPendingBook();
            }
        }
        // Runs after the pending-book check, so hasPendingBook is already set when
        // showNewUserPreferView reads it below.
        int position = resolveInitialPosition(savedInstanceState);

        LOG.time("MainTabFragment setPosition start");

        setCurrentTab(position);
        addThemeView(tabRootLayout);
        recordFirstEnterTime();
        showReadMoreView();

        // An empty is_first_install marks a fresh install. A value that differs from the current
        // version marks an upgrade. It is overwritten with the current version below, so the
        // fresh-install path runs only on the first launch.
        String isNewUser = SPHelper.getInstance().getString("is_first_install", "");

        if (TextUtils.isEmpty(isNewUser)) {
            showNewUserPreferView();
            // Each account change re-uploads stored preference ids 3000 ms later. The callback
            // returns false in both hooks.
            AccountChangeNotifier.getInstance().addCallback(new IAccountChangeCallback() {
                @Override
                public boolean onBeforeAccountChange(String beforeToken, String afterToken) {
                    return false;
                }

                @Override
                public boolean onAfterAccountChange(String beforeToken, String afterToken) {
                    APP.getCurrHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uploadPendingPreferences();
                        }
                    }, 3000);
                    return false;
                }
            });
        } else {
            //说明有升级操作
            if (!SPHelper.getInstance().getString("is_first_install", "").equals(SPHelper.getInstance().getString("iReader_version", ""))) {
                PluginRely.setSPBoolean("new_user_preference_show_entrance_3", false);
            }
            PluginRely.setSPBoolean("new_user_prefer_view_showing", false);
            PluginRely.setSPBoolean("shouldOpenNewUserPreferencePage", false);

            showUpgrade801Dialog();
        }

        SPHelper.getInstance().setString("is_first_install", SPHelper.getInstance().getString("iReader_version", ""));

        uploadPendingPreferences();

        return tabRootLayout;
    }

    /**
     * Tab fragments are destroyed by hand because no FragmentManager owns them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterVipReceiver();
        FreeControl.getInstance().removeObserver(freeModeListener);
        SkinConfig.getInstance().removeListener(modeListener);
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].fragment != null) {
                slots[i].fragment.onDestroy();
            }

        }
        NewUserManager.getInstance().release();
    }


    @Override
    public boolean onMenuOpened() {
        FragmentSlot slot = getCurrentSlot();
        if (slot != null && slot.fragment != null) {
            return slot.fragment.onMenuOpened();
        }
        return super.onMenuOpened();
    }

    /**
     * Forwarded to every created tab fragment before the base handling.
     */
    @Override
    public void onMultiWindowModeChanged(boolean inMultiWindowMode) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].fragment != null) {
                slots[i].fragment.onMultiWindowModeChanged(inMultiWindowMode);
            }
        }
        super.onMultiWindowModeChanged(inMultiWindowMode);
    }

    /**
     * The current tab fragment is paused only if this fragment was resumed. Tips shown on this
     * fragment are dismissed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (resumed) {
            FragmentSlot slot = getCurrentSlot();

            if (slot != null && slot.fragment != null) {
                slot.fragment.onPause();
            }
        }
        resumed = false;
        if (TipsManager.getInstance().isShowingOn(this)) {
            TipsManager.getInstance().dismiss();
        }
    }

    /**
     * resumed guards the tab fragment's onResume and the badge refresh. The new-user view's hide
     * listener also calls this method directly, which runs every other step again.
     */
    @Override
    public void onResume() {
        super.onResume();

        showFreeRecommendDialog();
        if (!resumed) {
            FragmentSlot slot = getCurrentSlot();

            if (slot != null && slot.fragment != null) {
                slot.fragment.onResume();
            }
            updateCloudSyncBadge();
            updateBookStoreGuide();
        }

        resumed = true;

        // When the current mode does not match, bubbles are shown and their data reloaded.
        if (!MainTabs.isCurrentModeMatch()) {
            BubbleManager.getInstance().showIfNeeded(this);
            BubbleManager.log("load data by mainTabFragment resume");
            BubbleManager.getInstance().loadData();
        }

        refreshBookShelf();
        refreshTabStatus();
        StartupHelper.onMainResume();
        Util.refreshIsOpenTTSInfo();

        if (!PluginRely.isLoginSuccess() && NewUserStateHelper.getInstance().getFromActive()) {
            NewUserStateHelper.getInstance().setFromActive(false);
        }

        showFloatViewForTab(MainTabs.lastMode);
    }

    /**
     * Each non-empty slot state is stored under its index as a string key, such as "2". The
     * current tab's state is present only if an earlier switch away saved it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TAB_FOCUS_KEY, MainTabs.currentTab);
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].savedState != null && !slots[i].savedState.isEmpty())
                outState.putBundle(String.valueOf(i), slots[i].savedState);
        }
    }

    /**
     * The base class starts first, then only the current tab fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();

        FragmentSlot slot = getCurrentSlot();

        if (slot != null && slot.fragment != null) {
            slot.fragment.onStart();
        }
    }

    /**
     * The current tab fragment is stopped, then the bubble and dock managers.
     */
    @Override
    public void onStop() {
        super.onStop();

        FragmentSlot slot = getCurrentSlot();
        if (slot != null && slot.fragment != null) {
            slot.fragment.onStop();
        }
        BubbleManager.getInstance().onStop();
        FloatDockManager.getInstance().onStop();
    }

    /**
     * In new mode theme changes are left to the base class. Otherwise the bar is redrawn only in
     * lite or free mode.
     */
    @Override
    public void onThemeChanged(boolean isNight) {
        super.onThemeChanged(isNight);
        if (SkinConfig.getInstance().isNewMode()) {
            return;
        }
        if (FreeControl.getInstance().isCurrentLiteMode() || FreeControl.getInstance().isCurrentFreeMode()) {
            refreshTabsOnTheme();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showGuide();
    }

    /**
     * If old is the current tab's fragment, the new one takes its slot and is set up like
     * createTabFragment, but with null state and the main-looper handler as host. Otherwise every
     * slot holding old is emptied, so that tab is created again on its next selection.
     */
    @Override
    public void replaceFragment(BaseFragment old, BaseFragment fragment) {
        FragmentSlot slot = getCurrentSlot();
        if (slot != null && getCurrentSlot().fragment == old) {
            getCurrentSlot().fragment = fragment;
            fragment.setCoverFragmentManager(getCoverFragmentManager());

            Util.setField(fragment, "mParentFragment", this);
            FragmentHostCallback hostCallback = new FragmentHostCallback(getActivity(), handler, 0) {

                @Override
                public Object onGetHost() {
                    return null;
                }

            };
            Util.setField(fragment, "mHost", hostCallback);
            Util.setField(fragment.getChildFragmentManager(), "mHost", hostCallback);
            fragment.onAttach(getActivity());
            fragment.onCreate(null);
            View contentView = fragment.onCreateView(fragment.getLayoutInflater(), tabRootLayout, null);
            if (contentView.getParent() == null) {
                contentView = FragmentViewWrapper.wrap(contentView);
            }
            Util.setField(fragment, "mView", contentView);
            fragment.onViewCreated(contentView, null);
            fragment.onActivityCreated(null);
            fragment.setParentCallbak(this);

            //add view
            if (contentView.getParent() != null) {
                contentView.setVisibility(View.VISIBLE);
            } else {
                if (contentView.getLayoutParams() == null) {
                    contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // The old view is removed only when the new view had to be added; a new view that
                // already had a parent leaves old's view in place.
                tabRootLayout.removeView(old.getView());
                tabRootLayout.addView(contentView, 0);
            }
            // Started and resumed only if this fragment is showing, matching the plain-select rule
            // in switchToTab.
            if (isShowing()) {
                fragment.onStart();
                fragment.onResume();
            }
            return;
        }
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].fragment == old) {
                slots[i] = null;
            }
        }
    }

    /**
     * Returns null for indexes outside the array and for tabs that have not been created yet.
     */
    public BaseFragment getFragmentAt(int index) {
        if (index >= 0 && index < slots.length) {
            FragmentSlot slot = slots[index];
            if (slot != null) {
                return slot.fragment;
            }
        }
        return null;
    }

    /**
     * Rebuilds only the bar items from a reset alternate list and keeps the tab fragments and
     * slots. The old items are collected before clearTabs so they can be removed from the layout
     * afterward. The current item is then checked again. Any error is logged and ignored.
     */
    private void refreshTabsOnTheme() {
        try {
            if (tabRootLayout == null) {
                return;
            }
            ArrayList<View> tmpTabs = new ArrayList<View>();
            for (int i = 0; i < tabRootLayout.getTabCount(); i++) {
                View childTab = tabRootLayout.getTabAt(i);
                tmpTabs.add(childTab);
            }
            tabRootLayout.clearTabs();
            for (int i = 0; i < tmpTabs.size(); i++) {
                tabRootLayout.removeView(tmpTabs.get(i));
            }
            MainTabs.resetAlternateTabs();
            List<MainTabs.TabItem> items = MainTabs.getAlternateTabs();
            int size = items.size();
            addTabItems(items, size);
            TabItemView currentTab = (TabItemView) tabRootLayout.getTabAt(MainTabs.currentTab);
            currentTab.setChecked(true, false);
            ((ActivityBookShelf)getActivity()).addStatusBarView();
        } catch (Throwable e) {
            LOG.E("log", e.getMessage());
        }
    }

    /**
     * Rebuild for new mode from the reset lite list. When a position was already resolved, it
     * always selects tab 1 and sets launch action 6.
     */
    private void rebuildTabsForChannel() {
        MainTabs.resetLiteTabs();
        MainTabs.tabCount = MainTabs.getLiteTabs().size();
        for (FragmentSlot slot : slots) {
            if (slot != null && slot.fragment != null) {
                slot.fragment.onDestroy();
            }
        }
        slots = new FragmentSlot[MainTabs.tabCount];
        tabRootLayout.removeAllViews();
        tabRootLayout.clearTabs();
        List<MainTabs.TabItem> items = MainTabs.getLiteTabs();
        int size = items.size();
        MainTabs.currentTab = -1;
        MainTabs.lastMode = -1;
        addTabItems(items, size);
        if (positionResolved) {
            setCurrentTab(1);
            LaunchState.setAction(6);
        }
    }


    /**
     * Runs only on a cold start that did not reopen a book, with stored read-more book info. The
     * switch value must be "1", and 100 ms later the view is added only if no play float view and
     * no message window is showing on the current tab.
     */
    private void showReadMoreView() {
        if (APP.isAppColdStart() && !openedBookOnRecover
                && !StringUtil.isEmpty(PluginRely.getSPString("mReadMoreBookInfo", ""))) {
            final MainTabFragment self = this;
            StartupHelper.requestReadMoreSwitch(new StartupHelper.Callback() {
                @Override
                public void onResult(final String value) {
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!Util.isPlayFloatViewShow(self) && !MessageWindowHelper.isShowing(MainTabs.currentTab)) {
                                if (value.equals("1")) {
                                    JSONObject bookObject = JSON.parseObject(PluginRely.getSPString("mReadMoreBookInfo", ""));
                                    final MainTabReadMoreView readMoreView = new MainTabReadMoreView(getContext());
                                    readMoreView.setData(bookObject);
                                    if (tabRootLayout != null) {
                                        tabRootLayout.addView(readMoreView);
                                    }
                                }
                            }
                        }
                    }, 100);
                }
            });
        }

    }

    /**
     * The key is today's local date in yyyy-MM-dd form plus "_sign". A missing or false flag shows
     * the sign point.
     */
    public void updateSignBadge() {
        View tab = getSignTabView();
        if (tab != null && tab instanceof TabItemView) {
            TabItemView badgeImageView = (TabItemView) tab;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            String key = simpleDateFormat.format(date);
            if (SPHelperTemp.getInstance().getBoolean(key + "_sign", false)) {
                badgeImageView.showSignPoint(false);
            } else {
                badgeImageView.showSignPoint(true);
            }
        }
    }

    /**
     * The preference defaults to "1", so the dialog appears only when a different value was
     * stored. It is set back to "1" before showing, so the dialog shows once.
     */
    private void showUpgrade801Dialog() {
        String upgrade = PluginRely.getSPString("new_upgrade_801_dialog", "1");
        if (upgrade.equals("1")) {
            return;
        }
        PluginRely.setSPString("new_upgrade_801_dialog", "1");
        new Upgrade801Dialog(getActivity()).show();
        PluginRely.setSPBoolean("upgate_upadata_dialog_view_showing", true);
    }

    /**
     * Delivery channels and deep-link activations clear the preference flags and return without
     * any dialog. A pending book, or a page that should not open, shows the upgrade dialog
     * instead. Only a non-delivery channel adds the view.
     */
    private void showNewUserPreferView() {
        LOG.D("ActivateUserOpenBookObject", "showNewUserPreferView - ActivateUserOpenBookObject.INSTANCE.isFromDP() = " + ActivateUserOpenBookObject.INSTANCE.isFromDP());
        if (StoryTouFangManager.isToufangChannel() || ActivateUserOpenBookObject.INSTANCE.isFromDP()) {
            PluginRely.setSPBoolean("new_user_preference_show_entrance_3", false);
            PluginRely.setSPBoolean("new_user_prefer_view_showing", false);
            PluginRely.setSPBoolean("shouldOpenNewUserPreferencePage",false);
            LOG.D("StoryTouFang", "current is from StoryToufang , so return ");
            LOG.D("ActivateUserOpenBookObject","current is from StoryToufang , so return ");
            return;
        }
        if (LaunchState.hasPendingBook || !NewUserUndertakeUtil.shouldOpenPage()) {
            showUpgrade801Dialog();
            return;
        }
        if (!APP.isTouFangChannel()) {
            newUserPreferShowing = true;
            NewUserPreferView3 newUserPreferView = new NewUserPreferView3(null, getContext());
            newUserPreferView.setId(R.id.id_new_user_preference_view3);
            // On hide, the listener replays onResume, shows the upgrade dialog, and calls a
            // private preferViewShow by reflection on the current fragment when its class name
            // contains BookStoreFragment. Reflection errors end the handler silently.
            newUserPreferView.setOnHideListener(new OnUIShareListener() {
                @Override
                public void onHide() {
                    newUserPreferShowing = false;
                    onResume();
                    showUpgrade801Dialog();
                    FragmentSlot slot = getCurrentSlot();
                    if (slot != null && slot.fragment != null) {
                        BaseFragment fragment = slot.fragment;
                        try {
                            //反射BookStoreFragment 的方法 preferViewShow
                            if (fragment.getClass().getSimpleName().contains("BookStoreFragment")) {
                                Method method = fragment.getClass().getDeclaredMethod("preferViewShow");
                                method.setAccessible(true);
                                method.invoke(fragment);
                            }
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            });
            if (newUserPreferView.getParent() == null) {
                tabRootLayout.addView(newUserPreferView);
                PluginRely.setSPBoolean("new_user_prefer_view_showing", true);
            }
        } else {
            PluginRely.setSPBoolean("new_user_preference_show_entrance_3", false);
            PluginRely.setSPBoolean("new_user_prefer_view_showing", false);
            PluginRely.setSPBoolean("shouldOpenNewUserPreferencePage",false);
            showUpgrade801Dialog();
        }
    }


    /**
     * Each item's tag is its list position, which tabClickListener reads back. tabItems is kept so
     * createTabFragment can map a position to its tab kind. Every item starts unchecked.
     */
    private void addTabItems(List<MainTabs.TabItem> items, int size) {
        tabItems = items;
        for (int i = 0; i < size; i++) {
            MainTabs.TabItem item = items.get(i);
            MainTabBottomItemView tabItem = new MainTabBottomItemView(getActivity());
            tabItem.setTabInfo(item.tabType, getResources().getString(item.titleRes));
            Util.setContentDesc(tabItem, item.tag);
            tabItem.setTag(i);
            tabItem.setOnClickListener(tabClickListener);
            tabRootLayout.addTab(tabItem);
            updateTabState(i, false);
            addThemeView(tabItem);
        }
        BubbleManager.getInstance().onTabsCreated();
    }

    /**
     * The delay is 100 ms per group, so 3 groups give 300 ms. With no groups or with a pending
     * book, the view is shown at once.
     */
    private void showNewUserPreferViewDelayed() {
        int delayTimes = NewUserUndertakeUtil.groupCount * 100;
        if (NewUserUndertakeUtil.groupCount > 0 && !LaunchState.hasPendingBook) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNewUserPreferView();
                }
            }, delayTimes);
        } else {
            showNewUserPreferView();
        }
    }

    /**
     * When another tab is current, any open panels on the shelf fragment in slot 0 are hidden.
     */
    private void refreshBookShelf() {
        if (MainTabs.currentTab != 0 && slots.length > 0) {
            FragmentSlot slot = slots[0];
            if (slot != null && slot.fragment != null) {
                if (slot.fragment instanceof BookShelfFragment) {
                    ((BookShelfFragment) slot.fragment).hideAllPanels();
                }
            }
        }
    }

    /**
     * Shows the helper's float view unless the helper reports it came from the shelf; the index is
     * not consulted.
     */
    public static void showFloatViewForTab(int tabIndex) {
        if (!NewUserDialogHelper.INSTANCE.getMIsFromBookShelf()) {
            NewUserDialogHelper.INSTANCE.showFloatView();
        }
    }

    /**
     * Pairs a tab's fragment with the bundle from its last save. saveCurrentFragmentState reuses
     * the bundle across saves.
     */
    static class FragmentSlot {
        BaseFragment fragment;
        Bundle savedState;
    }

}
