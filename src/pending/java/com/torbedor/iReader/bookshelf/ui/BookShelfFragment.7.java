package com.torbedor.iReader.bookshelf.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.collection.ArrayMap;
import com.vellelor.xingmei.R;
import com.torbedor.ReadComponent.ReadModule.NoteBook.ActivityBookBrowserNotebook;
import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_HTML;
import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.OpenSource;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.cartoon.CartoonUtil;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.guide.GuideUI;
import com.torbedor.iReader.office.OfficeManager;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.dync.DynPluginLauncher;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.story.Activity_BookBrowser_STORY;
import com.torbedor.iReader.sign.ShelfTimeListener;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.activity.ClubPlayerActivity;
import com.torbedor.iReader.ui.extension.view.OpenBookView;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.BookShelfPresenter;
import com.torbedor.iReader.ui.view.bookCityWindow.CityWindowHelper;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import anim.AnimationHelper;

import config.GuideConfig;

import controller.ShelfTaskHolder;

import download.ChapterDownloadListener;
import download.ChapterDownloadTask;

import interceptor.BookOpenInterceptor;

import app.main.PurchasedBookManager;
import app.main.ShelfRecommendManager;

import skin.SkinConfig;

public class BookShelfFragment extends 
        BaseFragment<BookShelfPresenter> implements ShelfTimeListener {

    private BookShelfFrameLayout folderLayout;
    private BookShelfFrameLayout bottomFrame;
    private TextView editTitleView;
    private ViewHeadLayout headLayout;
    private ViewShelfHeadParent headParent;
    private ViewGridBookShelf gridShelf;
    private com.torbedor.iReader.bookshelf.item.ShelfBookData itemFactory;
    private OpenBookView openBookView;
    private ProgressDialogHelper progressDialogHelper;
    private GuideUI guideUi;
    private Point firstPoint;
    private boolean folderAnimRunning;
    private boolean editBarAnimRunning;
    private TextView headTitle;
    private TextView deleteText;
    private View bgView;
    private View deleteView;
    private ShelfTaskHolder bookDragController;
    private FrameLayout rootFrame;
    BottomRelativeLayout bottomLayout;
    private LinearLayout cancelContainer;
    private LinearLayout actionBar;
    private RelativeLayout headerLayout;
    private LinearLayout editBar;
    /**
     * The folder and edit-bar hide animations use 250 ms; the bottom bar fade-in uses 200 ms.
     */
    private long animDuration = 250L;
    private long shortAnimDuration = 200L;
    public ShelfMode shelfMode = ShelfMode.Normal;
    private BookHolder pressedHolder = null;

    interface ShelfAnimCallback {
        void onStart3();

        void onEnd();
    }

    public enum AnimationMode {
        NONE, Animation
    }

    /**
     * Normal is the only mode in which the guide windows can appear.
     */
    public enum ShelfMode {
        Normal, Edit_Normal, Eidt_Drag
    }

    private void hideNormalShelf(final BookHolder holder, final BookDragView bookDragView, final boolean anim) {
        // This does nothing unless the folder layout exists and is visible; the layout is only
        // made invisible when the slide ends.
        if (folderLayout == null || folderLayout.getVisibility() != View.VISIBLE)
            return;
        hideSearchBar();

        bgView.setVisibility(View.INVISIBLE);
        deleteText.setVisibility(View.INVISIBLE);

        final ImageView bottomBlurBgimageView = (ImageView) folderLayout.findViewById(R.id.iv_blurbg);

        startDragBook(holder, bookDragView);
        AnimationHelper.alpha(bgView, 1.0F, 0.0F, animDuration, Boolean.FALSE, null);
        AnimationHelper.translate(cancelContainer, 1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F, animDuration, new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                folderAnimRunning = true;
                // The manager gets the current shelf mode as soon as the slide starts, before the
                // layout is hidden.
                ShelfManager.getInstance().setShelfMode(shelfMode);
                setCoverBitmap(bottomBlurBgimageView, false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                folderLayout.setVisibility(View.INVISIBLE);
                folderAnimRunning = false;
                removeEmptyFolder(holder);
                updateSyncMenuState();
                onFolderOpenRequested();
                if (anim) {
                    // Releasing the book frame is posted so it runs after this animation callback
                    // has returned.
                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
                        public void run() {
                            releaseBookFrame();
                        }
                    });
                }
                if (bottomLayout != null) {
                    bottomLayout.refreshState(ShelfManager.getInstance().getSelectedBooks(null), null);
                }
            }
        });
    }

    // 判断书籍列表中是否有该书籍
    private boolean isBookInList(String bookID, ArrayList<BookShelfItem> list) {
        // An empty id, a null list or an empty list is never a match; null items and items not
        // marked added are skipped.
        if (TextUtils.isEmpty(bookID) || list == null || list.isEmpty()) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            BookShelfItem item = list.get(i);
            if (item != null && bookID.equals(item.bookId) && item.added) {
                return true;
            }
        }
        return false;
    }

    private void openSelectedBook(boolean anim) {
        openBook(anim, true);
    }

    private void showNewUserGuide() {
        if (guideUi != null && guideUi.isShowing()) {
            return;
        }
        int firstShow = SPHelperTemp.getInstance().getInt("oldUsrAndFirstShow", 0);
        if (!CityWindowHelper.canShow()) {
            return;
        }

        // City windows show only in Normal mode and only with a network (type -1 means none).
        if (shelfMode != ShelfMode.Edit_Normal && shelfMode != ShelfMode.Eidt_Drag) {
            // When bit 0 of "oldUsrAndFirstShow" is set, window 0 is preferred if key "10oduf" has
            // a value, with key "10" and window 1 as the fallback.
            if ((firstShow & 1) == 1) {
                if (!TextUtils.isEmpty(GuideConfig.getInstance().getValue("10oduf")) && Device.getNetType() != -1) {
                    showCityWindow(0);
                } else if (!TextUtils.isEmpty(GuideConfig.getInstance().getValue("10")) && Device.getNetType() != -1) {
                    showCityWindow(1);
                }
            } else {
                // With bit 0 clear, window 1 is shown when the stored flags are 0.
                if (firstShow == 0 || (firstShow & 3) == 3) {
                    if (!TextUtils.isEmpty(GuideConfig.getInstance().getValue("10")) && Device.getNetType() != -1) {
                        showCityWindow(1);
                    }
                }
            }
        }
    }

    private void hideEditBar(boolean hide, final ShelfAnimCallback callback) {

        if (bottomFrame != null && bottomFrame.isShown()) {
            final ImageView bottomBlurBgimageView = (ImageView) bottomFrame.findViewById(R.id.iv_blurbg);
            deleteView.setVisibility(View.INVISIBLE);
            editTitleView.setVisibility(View.INVISIBLE);

            AnimationHelper.alpha(deleteView, 1.0F, 0.0F, animDuration, Boolean.FALSE, null);
            AnimationHelper.translate(headerLayout, 1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F,
                    animDuration, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            editBarAnimRunning = true;
                            setCoverBitmap(bottomBlurBgimageView, false);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            editBarAnimRunning = false;
                            // Hiding the frame and recycling its blur background are posted so
                            // they run after the animation has finished. After that, onStart3 is
                            // called; onEnd is never called here.
                            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    bottomFrame.setVisibility(View.INVISIBLE);
                                    BookSHUtil.recycleBlurBg(bottomFrame);
                                    if (callback != null) {
                                        callback.onStart3();
                                    }
                                    if (bottomLayout != null) {
                                        bottomLayout.refreshState(ShelfManager.getInstance().getSelectedBooks(null), null);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

        }
    }

    /**
     * openBook
     *
     * @param anim       是否以动画方式打开（决定请求码）
     * @param reportOpen 是否通知购买与推荐记录该书已被打开
     */
    private void openBook(boolean anim, boolean reportOpen) {
        if (pressedHolder == null) {
            return;
        }

        if (BookOpenInterceptor
                .intercept(getActivity(), pressedHolder.mBookId, pressedHolder.mBookPath,
                        pressedHolder.mBookType, CartoonUtil.isCartoon(pressedHolder.mDownTotalSize))) {
            return;
        }
        // Source type 2 is the default; the audio and Office cases overwrite it with 1.
        OpenSource.setType(2);

        // The opened row id and the time are saved before launching so state can be recovered;
        // they are written even if the launch later fails.
        SPHelperTemp.getInstance().setLong("state_recover_key_id", pressedHolder.mID);
        SPHelperTemp.getInstance().setLong("state_recover_time", System.currentTimeMillis());

        itemFactory = null;

        // Request code 6 means a plain open and 4 an animated one; multi-window mode always forces
        // 6.
        int requestCode = 6;
        if (APP.isInMultiWindowMode) {
            anim = false;
        }
        if (anim) {
            requestCode = 4;
        }


        // 如果是卡通文件夹,直接打开阅读界面
        if (CartoonUtil.isCartoon(pressedHolder.mDownTotalSize)) {
            int[] tmpChap = CartoonUtil.parseReadPosition(pressedHolder.mReadPosition);
            CartoonUtil.openCartoon(pressedHolder.mBookId, tmpChap[0], tmpChap[1], requestCode);
            Util.overridePendingTransition(getActivity(), 0, 0);
            if (reportOpen) {
                PurchasedBookManager.getInstance().handleOpen(String.valueOf(pressedHolder.mBookId));
            }
            scrollToTopDelayed(500L);

            ArrayMap<String, String> map = new ArrayMap<String, String>();
            map.put("bid", String.valueOf(pressedHolder.mBookId));
            map.put("src", String.valueOf(pressedHolder.mBookSrc));
            map.put("bookname", pressedHolder.mBookName);
            BEvent.event("bkCartoon", map);
            return;
        }

        Intent intent;
        boolean isTing = false;
        ArrayMap<String, String> bkMap = new ArrayMap<String, String>();
        switch (pressedHolder.mBookType) {
            case 3:
                intent = new Intent(getActivity(), Activity_BookBrowser_HTML.class);
                bkMap.put("tg", "chm");
                break;
            case 4:
                intent = new Intent(getActivity(), Activity_BookBrowser_HTML.class);
                bkMap.put("tg", "htm");
                break;
            case 12:
            case 30:
                bkMap.put("tg", "pdf");
                // 动态加载pdf插件
                if (!OpenPolicy.canOpenPdf()) {
                    if (openBookView != null) {
                        endOpenBookAnim(false, false);
                    }
                    return;
                }
                // Any Throwable while loading the PDF plugin or its activity class is logged,
                // reported as a custom crash, and ends the open animation without launching
                // anything.
                try {
                    PluginManager.loadLastVersionDiffPlugin("pluginwebdiff_pdf");
                    ClassLoader classloader = IreaderApplication.getInstance().getClassLoader();
                    Class activityPDF = classloader.loadClass("com.torbedor.iReader.PDF2.ui.ActivityPDF2");
                    intent = new Intent(getActivity(), activityPDF);

                    // A book id of 0 means the shelf row has no id yet, so the record is looked up
                    // by path and handed to the presenter before launch.
                    if (pressedHolder.mBookId == 0) {
                        BookItem bookInfo = DBAdapter.getInstance().queryBook(pressedHolder.getBookPath());
                        mPresenter.updateBookInfo(bookInfo);
                    }
                } catch (Throwable e) {
                    LOG.E("log", e.getMessage());
                    CrashHandler.throwCustomCrash(e);
                    if (openBookView != null) {
                        endOpenBookAnim(false, false);
                    }
                    return;
                }
                break;
            case 26:
            case 27: {
                OpenSource.setType(1);
                // 只有类型26按听书统计
                isTing = pressedHolder.mBookType == 26;
                intent = new Intent(getActivity(), ClubPlayerActivity.class);
                intent.putExtra("reqType", pressedHolder.mBookType);
                intent.putExtra("albumId", pressedHolder.mBookId);
                intent.putExtra("isPlay", true);
                intent.putExtra("plugin_version", 0);
                break;
            }
            case 29:
                intent = new Intent(getActivity(), ActivityBookBrowserNotebook.class);
                bkMap.put("tg", "hwn");
                break;
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                // 交给Office模块打开
                OpenSource.setType(1);
                OfficeManager.openBook(pressedHolder.mBookPath, pressedHolder.mBookSrc);
                return;
            default:
                if (pressedHolder.mIsMelneLia == 1) {
                    intent = new Intent(getActivity(), Activity_BookBrowser_STORY.class);
                } else {
                    intent = new Intent(getActivity(), Activity_BookBrowser_TXT.class);
                }
                break;
        }

        // The event fires only when a case set a "tg" tag or for type 26, so type 27 and
        // default-case books send none. With mResourceType 1 the "bid" is the resource id, not the
        // book id.
        if (bkMap.size() > 0 || isTing) {
            if (pressedHolder.mResourceType == 1) {
                bkMap.put("bid", String.valueOf(pressedHolder.mResourceId));
            } else {
                bkMap.put("bid", String.valueOf(pressedHolder.mBookId));
            }
            bkMap.put("src", String.valueOf(pressedHolder.mBookSrc));
            bkMap.put("bookname", pressedHolder.mBookName);
            BEvent.event(isTing ? "openTing" : "bk", bkMap);
        }
        intent.putExtra("FilePath", pressedHolder.mBookPath);


        try {
            if (pressedHolder.mBookType == 26
                    || pressedHolder.mBookType == 27) {
                intent.putExtra("data_album_start_time", System.currentTimeMillis());
                intent.putExtra("data_album_start_source", "bookshelf");
                // Types 26 and 27 start the bookstore plugin's ClubPlayerFragment with request
                // code 24, not requestCode; the Intent is used only for its extras, so its
                // ClubPlayerActivity target is never started here.
                DynPluginLauncher.startPluginForResult(getActivity(),
                        DynPluginLauncher.getPluginPath("pluginwebdiff_bookstore") + "/ClubPlayerFragment", intent.getExtras(), 24);
            } else {
                if (pressedHolder.mResourceType == 0) {
                    PluginRely.fetchSameAudioInfo(String.valueOf(pressedHolder.mBookId));
                }
                CollectionRepair.setOpenStartTime(System.currentTimeMillis(), "bookshelf");
                LOG.E("openBook", "start book activity" + intent);
                startActivityForResult(intent, requestCode);
                Util.overridePendingTransition(getActivity(), 0, 0);
                // Only one manager records the open: the recommendation manager is told only when
                // the purchased-book manager returns false.
                if (reportOpen) {
                    if (!PurchasedBookManager.getInstance().handleOpen(String.valueOf(pressedHolder.mBookId))) {
                        ShelfRecommendManager.getInstance().handleOpen(String.valueOf(pressedHolder.mBookId));
                    }
                }
            }

            scrollToTopDelayed(500L);
        } catch (Throwable e) {
            LOG.E("log", e.getMessage());
        }
    }

    private void loadShelfData() {
        adjustBottomPadding();
        if (bottomLayout == null) {
            // The bottom bar is inflated only once, with no parent; -1 and -2 are MATCH_PARENT and
            // WRAP_CONTENT, and the bar is pinned to the bottom of the host container.
            final LinearLayout b = (LinearLayout) ((LayoutInflater) APP.getAppContext().getSystemService("layout_inflater")).inflate(R.layout.bookshelf_bottom_linearlayout, null,
                    false);
            bottomLayout = ((BottomRelativeLayout) b.findViewById(R.id.bottom_ll));
            bottomLayout.setListener(toolbarClickListener);
            // An empty click listener makes the bar clickable, so taps on it are consumed rather
            // than passed to the shelf beneath.
            bottomLayout.setOnClickListener(view -> {
            });

            if (SkinConfig.getInstance().isSkinApplied()) {
                bottomLayout.applySkin();
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
            ViewGroup content = getHostContainer();
            // bottomLayout is already assigned at this point, so a later call takes the fade-in
            // branch even if this add was skipped.
            if (content == null) return;
            content.addView(b, layoutParams);
            onShelfChanged();
            AnimationHelper.alpha(bottomLayout, 0.0F, 1.0F, shortAnimDuration, Boolean.TRUE, null);
        } else if (bottomLayout.getVisibility() == View.INVISIBLE) {
            bottomLayout.setVisibility(View.VISIBLE);
            AnimationHelper.alpha(bottomLayout, 0.0F, 1.0F, shortAnimDuration, Boolean.TRUE, null);
        }
        BookShelfStats.reportEditBar(bottomLayout == null ? "置顶" : bottomLayout.getTopText());
    }

    private void startScan(boolean deepScan) {
        reportBookshelfClick("扫一扫");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pos", "2");
        PluginRely.event("sd05", map);
        Intent scanIntent = new Intent();
        // TYPE_SCAN is 101 for a deep scan and 100 otherwise.
        if (deepScan) {
            scanIntent.putExtra("TYPE_SCAN", 101);
        } else {
            scanIntent.putExtra("TYPE_SCAN", 100);
        }
        OpenPolicy.startScanPage(getActivity(), scanIntent);
        onScanRequested();
    }

    private void openBookByType(BookHolder holder, View view,
                                AnimationMode animMode) {

        LOG.E("openBook", "openBookByType");
        // Multi-window mode and audio types 26 and 27 never play the open animation.
        if (APP.isInMultiWindowMode) {
            animMode = AnimationMode.NONE;
        } else if (holder != null && (holder.mBookType == 26 || holder.mBookType == 27)) {
            animMode = AnimationMode.NONE;
        }
        switch (animMode) {
            case NONE:
                // x stays 0 unless the grid's first child is a BookImageView.
                firstPoint = new Point();
                if (gridShelf != null) {
                    if (gridShelf.getChildCount() > 0) {
                        if (gridShelf.getChildAt(0) instanceof BookImageView) {
                            View cv = gridShelf.getChildAt(0);
                            firstPoint.x = getItemLeft(cv);
                        }
                    }
                }
                // y is the first cover's top on screen, minus the header scroll. For example, grid
                // top 40 + padding 10 + header top 0 + offsets 30 - scroll 120 gives -40, above
                // the visible area.
                firstPoint.y = gridShelf.getTop() + gridShelf.getPaddingTop()
                        + headParent.getTop()
                        + BookImageView.baseOffset
                        + BookImageView.topMargin - headParent.getScrollY();

                if (openBookView != null) {
                    openBookView.setFirstPoint(firstPoint);
                }
                openSelectedBook(false);
                break;
            case Animation:
                playOpenAnimation(holder, view);
                break;
            default:
                break;
        }

    }

    // 只选中一本书时打开详情，否则打开所选书籍
    private void onBookDetailClick() {
        // At least one entry must be selected; on an empty map next() throws
        // NoSuchElementException.
        BookHolder value = (BookHolder) ((Map.Entry) ShelfManager.getInstance().getSelectedMap().entrySet().iterator().next()).getValue();
        if (value == null) {
            return;
        }
        // One selected non-folder book opens its online detail page; audio types 26 and 27 use the
        // bookstore plugin's club detail page instead.
        if (ShelfManager.getInstance().getSelectedCount() == 1 && !ShelfManager.getInstance().isFolderSelected()) {
            BookItem item = DBAdapter.getInstance().queryBook(value.mID);
            if (item == null) {
                return;
            }
            int type = item.mType;
            String url = type != 26 && type != 27 ? URL.URL_BOOK_ONLINE_DETAIL + item.mBookID
                    : URL.appendURLParam("plugin://pluginwebdiff_bookstore/BookStoreFragment?key=ch_readClub_detail&id="
                    + item.mBookID + "&name=" + item.mName + "&reqType=" + item.mType);
            DynPluginLauncher.openUrl((Activity) getContext(), url, null);
            CollectionRepair.clickEvent("bk", "" + item.mBookID, item.mName, "window", "详情弹窗", "edit");
            return;
        }
        // With several books or a folder selected, drag mode does nothing; otherwise local books,
        // whose path is not "Net_Book_Path", get the detail dialog.
        if (shelfMode == ShelfMode.Eidt_Drag) {
            return;
        }
        if (value != null) {
            String bookPath = value.mBookPath;
            if (bookPath != null && !bookPath.equals("Net_Book_Path")) {
                pressedHolder = null;
                pressedHolder = value;
                BEvent.event("mu0204");
                if (pressedHolder != null) {
                    showBookDetailDialog();
                }
            }
        }
    }

    final void dismissProgressDialog() {
        // The dismissal is posted to the fragment's handler, so it runs later, not inline.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                progressDialogHelper.dismissDialog();
            }
        });
    }

    private void openBookCheckFail(final BookHolder holder, final View view, final AnimationMode animMode) {
        LOG.E("openBook", "openBookCheckFail");
        if (holder == null) {
            return;
        }
        int bookType = holder.mBookType;
        // 上次打开失败的书籍，提示修复
        if (bookType != 9 && bookType != 10 || !FILE.isExist(PATH.getBookNameCheckOpenFail(holder.mBookPath))) {
            openBookByType(holder, view, animMode);
        } else {
            APP.showDialog(getString(R.string.title_fix_lastopen),
                    getString(R.string.tips_lastopen_fail),
                    R.array.alert_btn_fix_openfail, new IDefaultFooterListener() {
                @Override
                public void onEvent(int which, Object data) {
                    // Button 11 is the repair action; any other button opens the book as it is.
                    if (which == 11) {
                        if (Device.getNetType() == -1) {
                            APP.showToast(R.string.tips_cannot_fix_net_invalid);
                            return;
                        }
                        // The cached copy and the book file are deleted before the database
                        // lookup; the lookup uses the path, so the shelf record is still found.
                        FILE.delete(PATH.getBookCachePathNamePostfix(holder.mBookPath));
                        FILE.delete(holder.mBookPath);
                        BookItem item = DBAdapter.getInstance().queryBook(holder.mBookPath);
                        if (item != null) {
                            int bookId = item.mBookID;
                            // Repair re-downloads only chapter 1, and only for a positive book id;
                            // otherwise the files are already gone and only a toast is shown.
                            if (bookId > 0) {
                                String chapPathName = PATH.getChapPathName(bookId, 1);
                                String url = URL.appendURLParam(Util.getBookChapTmpDownloadURL(item.mBookID, 1));
                                final ChapterDownloadTask task = new ChapterDownloadTask(url, holder.mBookPath, chapPathName, item.mBookID, 1);
                                final APP.ProgressCancelListener cancelListener = new APP.ProgressCancelListener() {
                                    @Override
                                    public void onCancel(Object tag) {
                                        task.cancel();
                                    }
                                };
                                task.setListener(new ChapterDownloadListener() {
                                    @Override
                                    public void onSuccess() {
                                        APP.hideProgressDialog();
                                        // The marker is removed only on success, so after a failed
                                        // repair the dialog appears again on the next open. The
                                        // book is not opened automatically.
                                        FILE.delete(PATH.getBookNameCheckOpenFail(holder.mBookPath));
                                        APP.showToast(R.string.tips_fix_success);
                                    }

                                    @Override
                                    public void onStart() {
                                        APP.showProgressDialog("", cancelListener, task);
                                    }

                                    @Override
                                    public void onFail() {
                                        APP.hideProgressDialog();
                                        APP.showToast(R.string.tips_fix_fail);
                                    }
                                });
                                task.start();
                                return;
                            }
                        }
                        APP.showToast(R.string.tips_cannot_fix);
                    } else {
                        openBookByType(holder, view, animMode);
                    }
                }
            }, null);
        }
    }

}
