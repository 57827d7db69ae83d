package com.torbedor.ReadComponent.ReadModule.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.os.Bundle;
import android.os.Message;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.WebView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean.FeeButton;
import com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean.ReadOrder;
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel;
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.FileBookEngine;
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookMark;
import com.torbedor.ReadComponent.ReadModule.Catalog.ChapterAdapter;
import com.torbedor.ReadComponent.ReadModule.Catalog.NotesAdapter;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.ReadComponent.TtsModule.Tts.ui.fragment.TTSPlayerFragment;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.ai.window.AiBookBoyWindow;
import com.torbedor.iReader.ai.window.ChapterQasWindow;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIHtmlItem;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.idea.bean.BookmarkItem;
import com.torbedor.iReader.idea.bean.HighlightItem;
import com.torbedor.iReader.idea.bean.IdeaItem;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.ReadConfig;
import com.torbedor.iReader.read.ui.Activity_RestMinder;
import com.torbedor.iReader.task.ReadDuration;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fetcher.Model.GiftListConfig;
import com.torbedor.iReader.ui.fetcher.Model.TouFangBackConfirmBean;
import com.torbedor.iReader.ui.fetcher.Model.PopConfig;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.ui.view.bookCityWindow.CommonWindow;
import com.torbedor.iReader.ui.view.widget.SuperRecyclerView;
import com.torbedor.iReader.ui.window.ListenerAutoScroll;
import com.torbedor.iReader.ui.window.ListenerSite;
import com.torbedor.iReader.ui.fetcher.Model.BackRecommendBean;
import com.torbedor.iReader.ui.fragment.AIBookOutLineFragment;
import com.torbedor.iReader.ui.window.WindowAutoScroll;
import com.torbedor.iReader.ui.window.WindowBackRecommendA;
import com.torbedor.iReader.ui.window.WindowBackRecommendBase;
import com.torbedor.iReader.ui.window.WindowReadHighlight;
import com.torbedor.iReader.read.Core.Class.TwoPointF;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowReadMoreMenu;
import com.torbedor.iReader.ui.window.WindowReadTask;
import com.torbedor.iReader.ui.window.WindowTouFangBackConfirm;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;
import com.vellelor.xingmei.R;
import com.vellelor.iReaderFree.databinding.DialogIdeaBinding;
import com.torbedor.iReader.JNI.controler.PageView;
import com.torbedor.iReader.JNI.ui.JNIAdItem;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.coolcontent.ChapterFooterView;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.proxy.AdProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.plugin.modules.Injection;
import com.torbedor.iReader.plugin.modules.driftbottle.Utils;
import com.torbedor.iReader.ui.view.chaprec.ChapterEndRecommendView;
import presenter.AdPageDrawer;
import presenter.BookAdViewPresenter;
import reader.pageads.BookBrowserAdDelegate;
import talrerio.ChapterVoteManager;
import talrerio.VoteUtil;
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookAdHost;
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookText;
import com.torbedor.iReader.module.idriver.ad.AdIdSpec;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.fee.FeePresenter;
import app.fee.ReadFeePresenter;
import app.fee.ReadFeePresenter2;
import app.fee.ReadOrderListener;
import app.payment.AutoBuyManager;
import app.promo.FloatMessageFetcher;
import app.promo.ExitRecommendFetcher;
import app.promo.RelatedBookLoader;
import app.promo.RightCornerFetcher;
import kotlin.jvm.internal.Ref;
import listener.ItemActionListener;

/**
 * The reading page of a book opened from the shelf: the current chapter's title and text, and the
 * book's catalog (opened by its entry); tapping a catalog entry goes to that chapter. For an online book (with a book id)
 * the fee server's read order of the chapter decides: a chapter to be paid shows the fee page.
 */
public class BookBrowserFragment extends BaseFragment {

    public BookModel mBook;
    public LayoutCore mCore;
    /** one-based chapters whose fee page got its preview */
    public static final Set<Integer> mFeePageSet = new HashSet<>();
    public String mBookId = "";
    /** the book's VIP state from the server: 1 VIP book, 0 not (or unknown yet) */
    public int vipBookState = -1;
    public boolean menuOpen;
    public boolean fromShelf;
    private final BookBrowserPresenter mPresenter = new BookBrowserPresenter(this);
    private FeePresenter mFeePresenter;
    private boolean mSyncPending;
    private TextView mChapterTitle;
    private TextView mPageText;
    private ChapterAdapter mCatalogAdapter;
    private NotesAdapter mNotesAdapter;

    /** One entry of the reader's row: its text, and what a tap on it opens. */
    private void addEntry(LinearLayout entries, int textRes, View.OnClickListener onClick) {
        TextView entry = new TextView(getActivity());
        entry.setText(textRes);
        entry.setOnClickListener(onClick);
        entry.setPadding(0, 0, Util.dipToPixel2(16), 0);
        entries.addView(entry);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mChapterTitle = new TextView(getActivity());
        mPageText = new TextView(getActivity());
        ListView catalog = new ListView(getActivity());
        root.addView(mChapterTitle);
        root.addView(mPageText);
        // the reader's entries sit in one row that scrolls sideways, leaving the height to the catalog
        LinearLayout entries = new LinearLayout(getActivity());
        HorizontalScrollView entryBar = new HorizontalScrollView(getActivity());
        entryBar.addView(entries);
        root.addView(entryBar);
        initSelection();
        addEntry(entries, R.string.menu_auto_scroll_title, v -> showAutoScrollWindow());
        addEntry(entries, R.string.read_task_entry, v -> showReadTaskWindow());
        addEntry(entries, R.string.read_more_entry, v -> showMoreMenuWindow());
        addEntry(entries, R.string.menu_more_read_mark, v -> addBookMark());
        addEntry(entries, R.string.read_ai_book_boy_entry, v -> showAiBookBoyWindow());
        addEntry(entries, R.string.read_tts_entry, v -> startTts());
        addEntry(entries, R.string.ai_outline_entry, v -> showAIOutline());
        addEntry(entries, R.string.read_chapter_qas_entry, v -> showChapterQasWindow());
        // the catalog opens on its entry; the reader opens on the page
        addEntry(entries, R.string.read_catalog_entry, v -> catalog.setVisibility(catalog.isShown() ? View.GONE : View.VISIBLE));
        catalog.setVisibility(View.GONE);
        root.addView(catalog, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        SuperRecyclerView notes = new SuperRecyclerView(getActivity());
        notes.setLayoutManager(new LinearLayoutManager(getActivity()));
        root.addView(notes, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        String path = getArguments() == null ? null : getArguments().getString("FilePath");
        if (path != null && openBook(path)) {
            mCatalogAdapter = new ChapterAdapter(mBook.getChapterList(false), currentChapter(), Color.BLACK, mBook);
            catalog.setAdapter(mCatalogAdapter);
            catalog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    gotoChapter(((ChapterItem) mCatalogAdapter.getItem(position)).getId());
                }
            });
            mNotesAdapter = new NotesAdapter(getActivity(), mCore, null, notes);
            mNotesAdapter.setListener(new ItemActionListener() {
                @Override
                public void onItemClick(IdeaItem item, int position) {
                    gotoChapter(mCore.getPositionChapterIndex(((HighlightItem) item).positionS));
                }
            });
            notes.setAdapter(mNotesAdapter);
            if (mBook.getBookItem().mID != -1) {
                // the bookmarks kept with the book come back
                mBook.getBookMarks().addAll(DBAdapter.getInstance().queryBookMarks(mBook.getBookItem().mID));
                // and its highlights, marked again on their chapter's page
                for (BookHighLight light : DBAdapter.getInstance().queryHighLights(mBook.getBookItem().mID)) {
                    mHighlights.put(light.color == 0 ? new UnderlineSpan() : new BackgroundColorSpan(light.color), light);
                }
            }
            showBookMarks();
            showPage();
        }
        initPageAds(root, savedInstanceState);
        return root;
    }

    private boolean openBook(String path) {
        BookItem item = DBAdapter.getInstance().queryBook(path);
        if (item == null) {
            // a book off the shelf (its downloaded chapter) is still the book it was opened as
            item = new BookItem(path);
            item.mBookID = getArguments().getInt("BookId");
        }
        mBook = new BookText(item);
        mCore = mBook.getCore();
        if (getActivity() instanceof ActivityBase) {
            mCore.setCoreDrawCallback(new HighLighter(((ActivityBase) getActivity()).getHandler()));
        }
        mBookId = item.mBookID > 0 ? String.valueOf(item.mBookID) : "";
        mFeePresenter = new ReadFeePresenter2(this, new ReadFeePresenter(this));
        loadBackRecommends();
        loadFeeWindow();
        VoteUtil.uploadPendingVotes();
        new RelatedBookLoader().loadRelated(mBookId, new RelatedBookLoader.RelatedPresenterCallback(mPresenter, false));
        mReadDuration = ReadDuration.create().setBookId(mBookId).setBookType("txt").setReadType("read");
        if (!mBook.openBook()) {
            return false;
        }
        // the book opens where it was left
        mCore.onGotoPosition(item.mReadPosition);
        return true;
    }

    /** Records on the book's shelf row where (the chapter's start and its percent) and when it was read. */
    private void saveReadPosition() {
        BookItem item = mBook.getBookItem();
        int index = mBook.getCurrChapIndex();
        item.mReadPosition = core.createPosition(index, 0, false);
        item.mReadPercent = index / (float) mBook.getChapterList(false).size();
        item.mReadTime = System.currentTimeMillis();
        if (item.mID != -1) {
            DBAdapter.getInstance().updateBook(item);
        }
    }

    /** the time read in this book: each stay on the page is a read task of the book */
    private ReadDuration mReadDuration;
    /** opens the rest reminder once the reading time set (ReadConfig.mRestMindTime) has passed */
    private final Runnable mRestMind = () -> {
        Intent intent = new Intent(getActivity(), Activity_RestMinder.class);
        intent.putExtra("bname", getBookTitle());
        intent.putExtra("bid", getBookIdInt());
        startActivity(intent);
    };

    @Override
    public void onResume() {
        super.onResume();
        if (mReadDuration != null) {
            mReadDuration.start();
            int minutes = ConfigMgr.getInstance().getReadConfig().mRestMindTime;
            if (minutes > 0) {
                getHandler().postDelayed(mRestMind, minutes * 60000L);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getHandler().removeCallbacks(mRestMind);
        if (mReadDuration != null) {
            mReadDuration.event(false);
        }
        if (isBookLoaded()) {
            saveReadPosition();
        }
    }

    /**
     * Leaving the book sends the reading-time report; the shelf (in front again) shows the
     * progress recorded (message 10010, as after the office reader).
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskMgr.getInstance().uploadTasks();
        if (isBookLoaded()) {
            APP.sendEmptyMessage(10010);
        }
    }

    private ChapterItem currentChapter() {
        return mBook.getChapterList(false).get(mBook.getCurrChapIndex());
    }

    public void gotoChapter(int index) {
        mCore.onGotoChap(index);
        mCatalogAdapter.setCurrentChapter(currentChapter());
        mCatalogAdapter.notifyDataSetChanged();
        showPage();
        drawPageAds();
    }

    /**
     * Draws the page again (after a dialog over it changed what it shows).
     */
    public void refresh(boolean force) {
        if (mPageText != null) {
            mPageText.invalidate();
        }
    }

    /** the chapter the page shows */
    private int mShownChapter;

    private void showPage() {
        mShownChapter = mBook.getCurrChapIndex();
        mChapterTitle.setText(currentChapter().mName);
        if (mBookId.isEmpty()) {
            mPageText.setText(markHighlights(mCore.getChapterContent()));
            return;
        }
        // Nothing shows until the fee server has answered for the chapter.
        mPageText.setText("");
        final int index = mBook.getCurrChapIndex();
        BookBrowserPresenter.requestReadOrder(mBookId, index, new BookBrowserPresenter.ReadOrderCallback() {
            @Override
            public void onReadOrder(final ReadOrder order) {
                APP.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean autoBuy = AutoBuyManager.getInstance().isAutoBuy(getBookIdInt());
                        // the fee page's switch shows the book's auto-buy
                        if (autoBuy && order != null && order.mFeePreInfo != null) {
                            order.mFeePreInfo.mAutoBuySwitch = true;
                        }
                        showChapter(index, order);
                        autoBuyChapter(index, order, autoBuy);
                    }
                });
            }
        });
    }

    /**
     * A chapter not bought shows its fee page: to pay (charge view) or, the balance covering it, to
     * unlock; an order without a charging block is free (ReadOrder.isFreeChapter). Listening asks the same.
     */
    public static boolean showsFeePage(ReadOrder order) {
        return order.chargingInfo != null && (order.isShowChargeView() || order.isShowHandUnLockView(false));
    }

    private void showChapter(int index, ReadOrder order) {
        if (getActivity() == null || index != mBook.getCurrChapIndex()) {
            return;
        }
        if (order == null) {
            APP.showToast(R.string.tip_net_error);
            return;
        }
        if (showsFeePage(order)) {
            JNIHtmlItem page = mFeePresenter.getFeeHtml(mBookId, index, index);
            mPageText.setText(page == null ? "" : feeLinks(Html.fromHtml(new String(page.htmlData, StandardCharsets.UTF_8)), index));
            mPageText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mPageText.setText(markHighlights(mCore.getChapterContent()));
        }
    }

    /**
     * A chapter not bought that the balance covers (no charge view) and that, with the book's
     * auto-buy on, needs no unlock by hand is bought as its 购买本章 (the api_command button) buys
     * it; its text shows once bought.
     */
    private void autoBuyChapter(int index, ReadOrder order, boolean autoBuy) {
        if (order == null || order.chargingInfo == null || order.isFree() || order.isShowChargeView() || order.isShowHandUnLockView(autoBuy)
                || order.mFeePreInfo == null || order.mFeePreInfo.mFeeButtons == null || getActivity() == null || index != mBook.getCurrChapIndex()) {
            return;
        }
        for (FeeButton button : order.mFeePreInfo.mFeeButtons) {
            if ("api_command".equals(button.mType)) {
                mFeePresenter.handleLinkUrl(button.mType + "@@" + button.mUrl, index + 1);
                return;
            }
        }
    }

    /** The fee page's links (buy, recharge, video, auto-buy...) are handed to the fee presenter when tapped. */
    private CharSequence feeLinks(Spanned html, final int index) {
        SpannableString text = new SpannableString(html);
        for (final URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The fee presenter keys a chapter's order by its number (index + 1).
                    mFeePresenter.handleLinkUrl(link.getURL(), index + 1);
                }
            }, text.getSpanStart(link), text.getSpanEnd(link), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.removeSpan(link);
        }
        return text;
    }

    /**
     * Marks the start of the current chapter, with the chapter's first line as its summary, and
     * keeps it in the app's DB; the notes list then shows the book's bookmarks grouped by chapter.
     */
    public void addBookMark() {
        if (mBook == null) {
            return;
        }
        int index = mBook.getCurrChapIndex();
        if (pageBookMark() != null) {
            return;
        }
        String text = mCore.getChapterContent();
        BookMark mark = new BookMark();
        mark.setBookID(mBook.getBookItem().mID);
        mark.setPositon(core.createPosition(index, 0, false));
        mark.setPercent(index / (float) mBook.getChapterList(false).size());
        mark.setSummary(text.contains("\n") ? text.substring(0, text.indexOf('\n')) : text);
        mark.setDate(System.currentTimeMillis());
        mark.mBookUnique = mBookId.isEmpty() ? mBook.getBookItem().mFile : mBookId;
        DBAdapter.getInstance().insertBookMark(mark);
        mBook.getBookMarks().add(mark);
        showBookMarks();
    }

    /** the bookmark of the page shown (its chapter's start), or null */
    private BookMark pageBookMark() {
        String position = core.createPosition(mBook.getCurrChapIndex(), 0, false);
        for (BookMark mark : mBook.getBookMarks()) {
            if (position.equals(mark.mPositon)) {
                return mark;
            }
        }
        return null;
    }

    /** Takes the page's bookmark off, from the app's DB too. */
    private void removeBookMark() {
        BookMark mark = pageBookMark();
        if (mark != null) {
            DBAdapter.getInstance().deleteBookMark(mark.mID);
            mBook.getBookMarks().remove(mark);
            showBookMarks();
        }
    }

    /** The notes list shows the book's bookmarks and the highlights made. */
    private void showBookMarks() {
        List<IdeaItem> items = new ArrayList<IdeaItem>(mHighlights.values());
        for (BookMark bookMark : mBook.getBookMarks()) {
            BookmarkItem item = new BookmarkItem();
            item.id = bookMark.mID;
            item.positionS = bookMark.mPositon;
            item.summary = bookMark.mSummary;
            item.markTime = bookMark.mDate;
            item.style = bookMark.mStyle;
            item.chapterIndex = mCore.getPositionChapterIndex(bookMark.mPositon);
            item.chapterName = mBook.getChapterList(false).get(item.chapterIndex).mName;
            items.add(item);
        }
        mNotesAdapter.replaceItems(items);
        mNotesAdapter.sortAndNotify();
    }

    /** id of the exit-retain window among the activity's windows */
    private static final int WINDOW_BACK_CONFIRM = 3;
    /** the exit-retain offer was asked for (it is offered once per reading) */
    private boolean mBackConfirmAsked;

    /**
     * Back on an online book asks the server once for its exit-retain offer and shows it; without
     * an offer the reader is left.
     */
    private boolean askBackConfirm() {
        if (mBackConfirmAsked || mBookId.isEmpty() || !(getActivity() instanceof ActivityBase)) {
            return false;
        }
        mBackConfirmAsked = true;
        final String bookId = mBookId;
        CachedHttpRequest request = new CachedHttpRequest();
        request.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest sender, int event, Object data) {
                if (event != 0 && event != 5) {
                    return;
                }
                TouFangBackConfirmBean bean = null;
                if (event == 5) {
                    try {
                        bean = JSON.parseObject((String) data, TouFangBackConfirmBean.class);
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
                final TouFangBackConfirmBean.BodyBean body = bean == null || bean.code != 0 ? null : bean.body;
                APP.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showBackConfirm(body);
                    }
                });
            }
        });
        request.fetch(URL.appendURLParam(URL.URL_TOUFANG_BACK_CONFIRM + bookId));
        return true;
    }

    private void showBackConfirm(TouFangBackConfirmBean.BodyBean body) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (WindowTouFangBackConfirm.viewTypeOf(body) == null) {
            leaveReader();
            return;
        }
        WindowTouFangBackConfirm window = new WindowTouFangBackConfirm(getActivity(), body);
        Ref.ObjectRef<String> source = new Ref.ObjectRef<>();
        source.element = getArguments() == null ? null : getArguments().getString(Activity_BookBrowser_TXT.EXTRA_OPEN_SOURCE);
        window.setOnBottomBtnClickListener(new ExitConfirmListener(window, this, "阅读器", source));
        window.setOnBookClickListener(new WindowTouFangBackConfirm.OnBookClickListener() {
            @Override
            public void onBookClick(TouFangBackConfirmBean.BodyBean.RecommendBookBean.RecommendBookItemBean book) {
                showWebWindow(book.url);
            }
        });
        window.build(0);
        ((ActivityBase) getActivity()).getWindowControl().show(WINDOW_BACK_CONFIRM, window);
    }

    /** Closes the reader. */
    public void leaveReader() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** id (the CommonWindowManager type) of the reader's web window among the activity's windows */
    private static final int WINDOW_WEB = 4;
    /** the reader's web window, kept with its page once opened */
    private CommonWindow mCommonWindow;

    /**
     * Opens the page in the web window over the reader. The page closes the window through its
     * bridge, and what it asks to be called around the close runs in it (JsCallbackRunnable).
     */
    public void showWebWindow(String url) {
        if (!(getActivity() instanceof ActivityBase) || TextUtils.isEmpty(url)) {
            return;
        }
        if (mCommonWindow == null) {
            mCommonWindow = new CommonWindow(getActivity(), new CommonWindow.Host() {
                @Override
                public void onCloseWindow(String json) {
                    APP.runOnMainThread(new JsCallbackRunnable(BookBrowserFragment.this, json));
                }
            });
        }
        mCommonWindow.build(0);
        ((ActivityBase) getActivity()).getWindowControl().show(WINDOW_WEB, mCommonWindow);
        mCommonWindow.getWebView().loadUrl(url);
    }

    public CommonWindow getCommonWindow() {
        return mCommonWindow;
    }

    public WebView getWindowWebView() {
        return mCommonWindow == null ? null : mCommonWindow.getWebView();
    }

    /** id of the auto-scroll panel among the activity's windows */
    private static final int WINDOW_AUTO_SCROLL = 1;

    /**
     * Opens the auto-scroll panel at the speed and page type of the read config; what the user
     * changes there is stored in it. The run/stop button ends auto-scroll and closes the panel.
     */
    public void showAutoScrollWindow() {
        if (!(getActivity() instanceof ActivityBase)) {
            return;
        }
        WindowControl control = ((ActivityBase) getActivity()).getWindowControl();
        final ReadConfig config = ConfigMgr.getInstance().getReadConfig();
        final WindowAutoScroll window = new WindowAutoScroll(getActivity());
        window.init(WindowAutoScroll.SCROLL_MAX_SPPEED, WindowAutoScroll.SCROLL_MIN_SPPEED, config.mAutoScrollSpeed);
        window.setAutoScrollListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int effect;
                if (v.getId() == R.id.tv_scroll) {
                    effect = 1;
                } else if (v.getId() == R.id.tv_full) {
                    effect = 0;
                } else {
                    effect = 1 - config.mAutoScrollEffect;
                }
                new ConfigChanger().autoScrollEffectTo(effect);
                window.setAotoScrollText(effect);
            }
        });
        window.setListenerAutoScroll(new ListenerAutoScroll() {
            @Override
            public void changeScrollStatus(boolean toggle) {
                window.close();
            }

            @Override
            public void changeSpeed(int speed, int direction) {
                new ConfigChanger().autoScrollSpeedTo(speed);
            }
        });
        window.build(0);
        window.setAotoScrollText(config.mAutoScrollEffect);
        control.show(WINDOW_AUTO_SCROLL, window);
    }

    /** id of the "more" panel among the activity's windows */
    private static final int WINDOW_MORE_MENU = 2;
    /**
     * ids of the "more" panel's ideas entry: ideas shown (26) or hidden (27); its share (19) and
     * bookmark (21, or 28 on a marked page) entries; the social plugin's drift bottle (34)
     */
    private static final int MENU_IDEA_ON = 26;
    private static final int MENU_IDEA_OFF = 27;
    private static final int MENU_SHARE = 19;
    private static final int MENU_MARK = 21;
    private static final int MENU_UNMARK = 28;
    private static final int MENU_DRIFT_BOTTLE = 34;

    /**
     * Opens the "more" panel of the book. Its ideas entry turns the ideas (readers' comments on
     * paragraphs) off when they are shown and on when they are hidden; its bookmark entry marks the
     * chapter, or on a marked page takes the mark off; an online book's share entry opens the share
     * sheet of the book; the drift bottle opens the social plugin's bottle page with the book and
     * chapter read; then the panel closes.
     */
    public void showMoreMenuWindow() {
        if (!(getActivity() instanceof ActivityBase) || mBook == null) {
            return;
        }
        WindowControl control = ((ActivityBase) getActivity()).getWindowControl();
        final WindowReadMoreMenu window = new WindowReadMoreMenu(getActivity(), false);
        // the arguments reach ReadMoreMenu.setupMenu in its order: the bookmark (supportMark), ideas
        // (supportIdea) and, for an online book, share (supportShare) entries, the page marked (isAddMark); no forum (-1)
        window.resetMenuStatus(true, false, false, false, true, !mBookId.isEmpty(), false, pageBookMark() != null, -1, true, false, false);
        window.setBookInfo(mBook, mBook.getCurrChapIndex());
        window.setListenerSite(new ListenerSite() {
            @Override
            public void onSite(MenuItem item) {
                if (item.mId == MENU_IDEA_ON || item.mId == MENU_IDEA_OFF) {
                    SPHelper.getInstance().setBoolean(SPHelper.KEY_IDEA_SWITCH, item.mId == MENU_IDEA_OFF);
                    window.close();
                } else if (item.mId == MENU_MARK) {
                    addBookMark();
                    window.close();
                } else if (item.mId == MENU_UNMARK) {
                    removeBookMark();
                    window.close();
                } else if (item.mId == MENU_DRIFT_BOTTLE) {
                    window.close();
                    Bundle bottle = new Bundle();
                    bottle.putString(Utils.BOOK_NAME_KEY, getBookTitle());
                    bottle.putString(Utils.CHAPTER_NAME_KEY, currentChapter().mName);
                    // the bottle's own page: nothing in the tree names another address of it
                    Injection.provideDriftBottle().loadPage(BookBrowserFragment.this, "", 0, 0, false, bottle);
                } else if (item.mId == MENU_SHARE) {
                    window.close();
                    Share.getInstance().shareBook(getActivity(), mBookId, getBookTitle(), currentChapter().mName,
                            ShareUtil.getBookType(mBook.getBookItem()), "read", null);
                }
            }
        });
        window.build(0);
        control.show(WINDOW_MORE_MENU, window);
    }

    /**
     * Reads the book aloud from the current chapter and opens the listening page over the reader.
     */
    public void startTts() {
        if (!(getActivity() instanceof ActivityBase) || mBook == null) {
            return;
        }
        TTSPlayerFragment player = new TTSPlayerFragment();
        player.setBook(mBook);
        ((ActivityBase) getActivity()).getCoverFragmentManager().startFragment(player);
    }

    /** id of the book-boy window among the activity's windows */
    private static final int WINDOW_AI_BOOK_BOY = 3;

    /**
     * Opens the AI book-boy chat about this book and its current chapter in a window over the page.
     */
    public void showAiBookBoyWindow() {
        if (!(getActivity() instanceof ActivityBase) || mBook == null) {
            return;
        }
        ActivityBase activity = (ActivityBase) getActivity();
        AiBookBoyWindow window = new AiBookBoyWindow(activity, activity.getSupportFragmentManager(), true,
                mBook.getBookName(), mBook.getCurrChapIndex(), mBook);
        activity.getWindowControl().show(WINDOW_AI_BOOK_BOY, window);
    }

    /** id of the chapter Q&A window among the activity's windows */
    private static final int WINDOW_CHAPTER_QAS = 4;

    /**
     * Opens readers' questions and the AI's answers about the chapters read so far.
     */
    public void showChapterQasWindow() {
        if (!(getActivity() instanceof ActivityBase) || mBook == null) {
            return;
        }
        ChapterQasWindow window = new ChapterQasWindow(getActivity(), String.valueOf(mBook.getBookId()),
                mBook.getChapterList(false), mBook.getCurrChapIndex());
        ((ActivityBase) getActivity()).getWindowControl().show(WINDOW_CHAPTER_QAS, window);
    }

    /**
     * Fetches the book's reading-reward tasks and shows them; after a claim the list is fetched
     * again and shown anew.
     */
    public void showReadTaskWindow() {
        final String bookId = mBookId;
        new RightCornerFetcher().loadAd(bookId, new RightCornerFetcher.RightCornerAdListener() {
            @Override
            public void onAdLoaded(final GiftListConfig info) {
                APP.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        final WindowReadTask window = new WindowReadTask(BookBrowserFragment.this, bookId, info.gifts);
                        window.setOnReceiveListener(new WindowReadTask.onReceiveListener() {
                            @Override
                            public void onReceive(boolean success) {
                                if (success) {
                                    reloadReadTasks(bookId, window);
                                }
                            }
                        });
                        window.showWindow(getActivity());
                    }
                });
            }

            @Override
            public void onLoadFail() {
            }
        });
    }

    private void reloadReadTasks(String bookId, final WindowReadTask window) {
        new RightCornerFetcher().loadAd(bookId, new RightCornerFetcher.RightCornerAdListener() {
            @Override
            public void onAdLoaded(final GiftListConfig info) {
                APP.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        window.setListBeans(info.gifts);
                    }
                });
            }

            @Override
            public void onLoadFail() {
            }
        });
    }

    public BookBrowserPresenter getBookBrowserPresenter() {
        return mPresenter;
    }

    public BookBrowserPresenter getPresenter2() {
        return mPresenter;
    }

    public String getBookIdString() {
        return mBookId;
    }

    public int getBookIdInt() {
        return mBookId.isEmpty() ? 0 : Integer.parseInt(mBookId);
    }

    public int getBookId2() {
        return getBookIdInt();
    }

    public String getBookTitle() {
        return mBook == null ? "" : mBook.getBookName();
    }

    public boolean isCoreInited() {
        return mCore != null;
    }

    public boolean isBookLoaded() {
        return mBook != null && mCatalogAdapter != null;
    }

    public int getCurrentChapterIndex() {
        return mBook.getCurrChapIndex();
    }

    public String getCurrentChapterName() {
        return currentChapter().mName;
    }

    /** The fee page was built: with its preview (true) or with the load-error hint (false). */
    public void onFlagChanged(boolean previewShown) {
        menuOpen = previewShown;
    }

    public void setSyncPending(boolean pending) {
        mSyncPending = pending;
    }

    /** Draws the chapter (its number) again from its stored order (the auto-buy switch changed, a buy's answer came). */
    public void refreshFeePage(int chapIndex) {
        showChapter(chapIndex - 1, BookBrowserPresenter.readOrderStorage.get(mBookId + chapIndex));
    }

    /** the fee presenters' messages: a chapter (its number) bought or claimed, or its buy not had */
    private static final int MSG_CHAPTER_BOUGHT = 91073;
    private static final int MSG_CHAPTER_NOT_BOUGHT = 90072;

    /**
     * The reader's messages (sent to its activity): after a buy the chapter is drawn from the order
     * the server answered; the core drew another chapter (a jump not made from this page).
     */
    public boolean onReaderMessage(Message msg) {
        if (msg.what == MSG_CHAPTER_BOUGHT && msg.obj instanceof Integer) {
            refreshFeePage((Integer) msg.obj);
        } else if (msg.what == MSG_CHAPTER_NOT_BOUGHT) {
            refreshFeePage(msg.arg1);
        } else if (msg.what == HighLighter.MSG_PAGE_DRAWN && isBookLoaded() && mShownChapter != mBook.getCurrChapIndex()) {
            gotoChapter(mBook.getCurrChapIndex());
        } else {
            return false;
        }
        return true;
    }

    public void reloadCurrentChapter() {
        showPage();
    }

    /** id of the exit-reader retention pop-up among the activity's windows */
    private static final int WINDOW_BACK_RECOMMEND = 3;
    private ArrayList<BackRecommendBean> mBackRecommends;
    private boolean mBackRecommendShown;

    /**
     * An online book fetches the books its exit pop-up recommends.
     */
    private void loadBackRecommends() {
        if (mBookId.isEmpty()) {
            return;
        }
        new ExitRecommendFetcher(new ExitRecommendFetcher.ExitRecommendListener() {
            @Override
            public void onRecommendLoaded(ArrayList<BackRecommendBean> recommendList) {
                mBackRecommends = recommendList;
            }

            @Override
            public void onLoadFail() {
            }
        }).loadRecommend(mBookId);
    }

    /**
     * The book's float message names its bottom VIP fee window ("vip_popup"); the fee presenter
     * shows it when the reader reaches a paid chapter.
     */
    private void loadFeeWindow() {
        if (mBookId.isEmpty()) {
            return;
        }
        new FloatMessageFetcher(new FloatMessageFetcher.FloatMessageListener() {
            @Override
            public void onFloatMessage(PopConfig.PopAdBean popAdBean, PopConfig.FloatMessageBean floatMessageBean,
                                       PopConfig.LeaveConfirmBean leave, List<PopConfig.PendantBean> pendantList,
                                       PopConfig.PayCloseBean payCloseBean) {
                ((ReadOrderListener) mFeePresenter).setFeeInfo(popAdBean);
            }

            @Override
            public void onLoadFail() {
            }
        }).loadFloatMessage(mBookId);
    }

    /**
     * The first back press on a book with recommendations shows them instead of leaving; their
     * close button leaves the reader. Otherwise the exit-retain offer is asked for.
     */
    @Override
    public boolean onBackPress() {
        if (!(getActivity() instanceof ActivityBase)) {
            return false;
        }
        WindowControl control = ((ActivityBase) getActivity()).getWindowControl();
        if (control.isShowing(WINDOW_BACK_RECOMMEND)) {
            control.dismiss(WINDOW_BACK_RECOMMEND);
            return true;
        }
        if (mBackRecommendShown || mBackRecommends == null || mBackRecommends.isEmpty()) {
            return askBackConfirm();
        }
        mBackRecommendShown = true;
        WindowBackRecommendA window = new WindowBackRecommendA(getActivity());
        window.setData(mBackRecommends);
        window.setOnBottomBtnClickListener(new WindowBackRecommendBase.OnBottomBtnClickListener() {
            @Override
            public void onCancel() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        window.build(0);
        control.show(WINDOW_BACK_RECOMMEND, window);
        return true;
    }

    /**
     * Opens the AI outline ("小阅大纲") of an online book over the reader.
     */
    public void showAIOutline() {
        if (!(getActivity() instanceof ActivityBase) || mBook == null || mBookId.isEmpty()) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("bookId", mBookId);
        args.putString("bookName", mBook.getBookName());
        args.putString("authorName", mBook.getBookItem().mAuthor);
        args.putInt("totalCount", mBook.getChapterList(false).size());
        AIBookOutLineFragment fragment = new AIBookOutLineFragment();
        fragment.setArguments(args);
        ((ActivityBase) getActivity()).getCoverFragmentManager().startFragment(fragment);
    }

    /** id of the text-selection menu among the activity's windows */
    private static final int WINDOW_HIGHLIGHT = 4;
    /** the pen colour of highlights (orange until one is picked) */
    private int mPaintColor = 0xFFF19274;
    private float mTouchX;
    private float mTouchY;

    /**
     * A long press on the page selects the sentence under the finger (or the highlight there) and
     * opens the selection menu over it.
     */
    private void initSelection() {
        mPageText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchX = event.getX();
                    mTouchY = event.getY();
                }
                return false;
            }
        });
        mPageText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showHighlightMenu();
            }
        });
    }

    private boolean showHighlightMenu() {
        CharSequence text = mPageText.getText();
        if (!(getActivity() instanceof ActivityBase) || text.length() == 0 || mPageText.getLayout() == null) {
            return false;
        }
        if (!(text instanceof Spannable)) {
            mPageText.setText(new SpannableString(text), TextView.BufferType.SPANNABLE);
        }
        final Spannable page = (Spannable) mPageText.getText();
        int offset = Math.min(mPageText.getOffsetForPosition(mTouchX, mTouchY), page.length() - 1);
        CharacterStyle[] marks = page.getSpans(offset, offset + 1, CharacterStyle.class);
        final CharacterStyle mark = marks.length > 0 ? marks[0] : null;
        final int start;
        final int end;
        if (mark != null) {
            start = page.getSpanStart(mark);
            end = page.getSpanEnd(mark);
        } else {
            start = sentenceStart(page, offset);
            end = sentenceEnd(page, offset);
        }
        if (start >= end) {
            return false;
        }
        TwoPointF point = new TwoPointF();
        android.text.Layout layout = mPageText.getLayout();
        point.mPoint1.set(layout.getPrimaryHorizontal(start), layout.getLineTop(layout.getLineForOffset(start)) + mPageText.getTop());
        point.mPoint2.set(layout.getPrimaryHorizontal(end), layout.getLineBottom(layout.getLineForOffset(end)) + mPageText.getTop());
        int margin = Util.dipToPixel2(15);
        int width = mPageText.getWidth() - 2 * margin;
        int height = getView() == null ? 0 : getView().getHeight();
        final WindowReadHighlight window = new WindowReadHighlight(getActivity(), point, false, mBookId,
                getBookTitle(), getCurrentChapterIndex() + 1, 0, 0, width, height,
                WindowReadHighlight.SHOW_WINDOW_POS_BOTTOM, false, false);
        window.setShowRubber(mark != null);
        window.setIsClickHighLightNote(mark != null && mHighlights.containsKey(mark) && !TextUtils.isEmpty(mHighlights.get(mark).remark));
        if (mark instanceof BackgroundColorSpan) {
            window.setPaintColor(((BackgroundColorSpan) mark).getBackgroundColor());
        }
        window.setListener(new WindowReadHighlight.OnHighlightClickListener() {
            @Override
            public void onClick(int id) {
                onHighlightMenu(id, page, mark, start, end);
                ((ActivityBase) getActivity()).getWindowControl().dismiss(WINDOW_HIGHLIGHT);
            }
        });
        window.build(0);
        ((ActivityBase) getActivity()).getWindowControl().show(WINDOW_HIGHLIGHT, window);
        window.placeBySelection(mPageText.getWidth(), margin, height, point, Util.dipToPixel2(8));
        window.setDictText(page.subSequence(start, end).toString());
        return true;
    }

    private void onHighlightMenu(int id, Spannable page, CharacterStyle mark, int start, int end) {
        switch (id) {
            case WindowReadHighlight.OnHighlightClickListener.MENU_ID_COLOR_ORGANGE:
            case WindowReadHighlight.OnHighlightClickListener.MENU_ID_COLOR_GREEN:
            case WindowReadHighlight.OnHighlightClickListener.MENU_ID_COLOR_BLUE:
            case WindowReadHighlight.OnHighlightClickListener.MENU_ID_COLOR_PURPLE:
                mPaintColor = HIGHLIGHT_COLORS[id - WindowReadHighlight.OnHighlightClickListener.MENU_ID_COLOR_ORGANGE];
                if (mark != null) {
                    page.removeSpan(mark);
                }
                keepHighlight(mark, new BackgroundColorSpan(mPaintColor), page, start, end);
                break;
            case WindowReadHighlight.OnHighlightClickListener.MENU_ID_COLOR_LINE:
                if (mark != null) {
                    page.removeSpan(mark);
                }
                keepHighlight(mark, new UnderlineSpan(), page, start, end);
                break;
            case WindowReadHighlight.OnHighlightClickListener.MENU_ID_RUBBER:
                if (mark != null && mHighlights.containsKey(mark)) {
                    page.removeSpan(mark);
                    DBAdapter.getInstance().deleteHighLight(mHighlights.remove(mark).id);
                    showBookMarks();
                }
                break;
            case WindowReadHighlight.OnHighlightClickListener.MENU_ID_COPY:
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("book", page.subSequence(start, end)));
                APP.showToast(R.string.high_line_copied);
                break;
            case WindowReadHighlight.OnHighlightClickListener.MENU_ID_NOTE:
                showIdea(page, mark, start, end);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the idea page on the text: the text quoted over the editor, which holds the idea of
     * its highlight. The idea sent is kept as the highlight's remark (the text is highlighted in
     * the pen colour when it is not yet) and the notes list shows it; the close button leaves it.
     */
    private void showIdea(final Spannable page, final CharacterStyle mark, final int start, final int end) {
        final BookHighLight kept = mark == null ? null : mHighlights.get(mark);
        final DialogIdeaBinding idea = DialogIdeaBinding.inflate(getLayoutInflater());
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(idea.getRoot());
        idea.tvContentTint.setText(page.subSequence(start, end));
        idea.shareEditNote.setText(kept == null ? null : kept.remark);
        idea.ivIdeaClose.setOnClickListener(v -> dialog.dismiss());
        idea.zyeditorView.setOnSendListener(v -> {
            BookHighLight light = kept != null ? kept : keepHighlight(null, new BackgroundColorSpan(mPaintColor), page, start, end);
            light.remark = idea.shareEditNote.getText().toString();
            DBAdapter.getInstance().saveHighLight(mBook.getBookItem().mID, light);
            showBookMarks();
            dialog.dismiss();
        });
        dialog.show();
    }

    /** the highlights made on the pages, by their mark on the page */
    private final Map<CharacterStyle, BookHighLight> mHighlights = new LinkedHashMap<>();

    /**
     * Marks the text on the page, keeps it in the app's DB and lists it (its chapter, text and
     * colour) in the notes list.
     */
    private BookHighLight keepHighlight(CharacterStyle old, CharacterStyle mark, Spannable page, int start, int end) {
        page.setSpan(mark, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        BookHighLight light = old == null ? null : mHighlights.remove(old);
        if (light == null) {
            int chapter = mBook.getCurrChapIndex();
            light = new BookHighLight();
            light.positionS = core.createPosition(chapter, start, false);
            light.positionE = core.createPosition(chapter, end, true);
            light.positionSL = start;
            light.positionEL = end;
            light.summary = page.subSequence(start, end).toString();
            light.mIdea = new BookHighLight.Idea();
            light.mIdea.chapterIndex = chapter;
        }
        light.color = mark instanceof BackgroundColorSpan ? ((BackgroundColorSpan) mark).getBackgroundColor() : 0;
        light.style = System.currentTimeMillis();
        mHighlights.put(mark, light);
        DBAdapter.getInstance().saveHighLight(mBook.getBookItem().mID, light);
        showBookMarks();
        return light;
    }

    /** The chapter's text with the highlights made in it marked. */
    private CharSequence markHighlights(String content) {
        SpannableString text = new SpannableString(content);
        for (Map.Entry<CharacterStyle, BookHighLight> entry : mHighlights.entrySet()) {
            BookHighLight light = entry.getValue();
            if (light.mIdea.chapterIndex == mBook.getCurrChapIndex() && light.positionEL <= text.length()) {
                text.setSpan(entry.getKey(), (int) light.positionSL, (int) light.positionEL, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    /** the pen colours in the order of the menu's colour ids (orange, green, blue, purple) */
    private static final int[] HIGHLIGHT_COLORS = {-945548, -10571412, -10115858, -5466645};

    private static boolean isSentenceEnd(char c) {
        return c == '。' || c == '！' || c == '？' || c == '\n';
    }

    private static int sentenceStart(CharSequence text, int offset) {
        int i = offset;
        while (i > 0 && !isSentenceEnd(text.charAt(i - 1))) {
            i--;
        }
        return i;
    }

    private static int sentenceEnd(CharSequence text, int offset) {
        int i = offset;
        while (i < text.length() && text.charAt(i) != '\n') {
            if (isSentenceEnd(text.charAt(i++))) {
                break;
            }
        }
        return i;
    }
    /** the page the ads of the laid-out page are placed on, under the page text */
    private PageView mPageView;
    private BookBrowserAdDelegate mAdDelegate;
    private ChapterEndRecommendView mChapterRecommendView;

    /**
     * An open book gets its ad page under the text and the drawer that places the ads of each page
     * on it; the first page's ads are placed at once.
     */
    private void initPageAds(LinearLayout root, Bundle savedInstanceState) {
        if (mBook == null || !isBookLoaded()) {
            return;
        }
        mPageView = new PageView(getActivity());
        root.addView(mPageView, root.indexOfChild(mPageText) + 1,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdDelegate = new BookBrowserAdDelegate(this, new BookAdViewPresenter(this));
        mAdDelegate.onViewCreated(root, savedInstanceState);
        drawPageAds();
    }

    /** Places the ad items the layout core put on the page shown, in place of the last page's. */
    private void drawPageAds() {
        if (mAdDelegate == null) {
            return;
        }
        mPageView.removeAllViews();
        mPageView.setAdPageVideoBitmapCallback(null);
        for (JNIAdItem item : mCore.getPageAdList(0)) {
            // the page reaches down to the places of its items
            mPageView.setMinimumHeight(Math.max(mPageView.getMinimumHeight(), (int) item.adRect.bottom));
            addChapterFooter(item);
            addChapterEndAd(item);
            int placed = mPageView.getChildCount();
            mAdDelegate.onDrawPageAdItem(mPageView, item);
            keepToItsPlace(item, placed);
        }
        followChapterVotes();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdDelegate != null) {
            mAdDelegate.onDestroy();
        }
        if (mCommonWindow != null) {
            mCommonWindow.getWebView().destroy();
            mCommonWindow = null;
        }
    }

    @Override
    public BookBrowserPresenter getPresenter() {
        return mPresenter;
    }

    public AdPageDrawer getAdPageDrawer() {
        return mAdDelegate;
    }

    /** the view the pages are laid out in */
    public ViewGroup getBookContainer() {
        return mPageView;
    }

    public String getBookFile() {
        return mBook == null ? null : mBook.getBookItem().mFile;
    }

    /** the book's id on the server, or for a local book its file */
    public String getEffectiveBookId() {
        return mBookId.isEmpty() ? getBookFile() : mBookId;
    }

    public String getChapterName(int chapterIndex) {
        List<ChapterItem> chapters = mBook.getChapterList(false);
        return chapterIndex >= 0 && chapterIndex < chapters.size() ? chapters.get(chapterIndex).mName : "";
    }

    public boolean isTokenExpired() {
        return Account.getInstance().isLoggedIn() && !Account.getInstance().isTokenValid();
    }

    /** 1 while the ad plugin shows ads between pages, else 0 */
    public int getPageAdState() {
        return AdUtil.isSwitchAd(ProxyFactory.createProxy(AdProxy.class), BookAdViewPresenter.POS_READ_PAGE) ? 1 : 0;
    }

    public void bindChapterFooter(ChapterFooterView footer, ChapterVoteManager.VoteCount vote, final int chapterIndex) {
        footer.bind(vote, chapterIndex);
        final ChapterVoteManager votes = mAdDelegate.getChapterLayoutHelper();
        footer.setVoteClickListener(like -> {
            if (like) {
                votes.toggleLike(chapterIndex + 1);
            } else {
                votes.vote(chapterIndex + 1, false);
            }
            drawPageAds();
        });
    }

    /** A chapter-end item of the vote footer's type gets its footer in the book's ad host, for its chapter. */
    private void addChapterFooter(JNIAdItem item) {
        BookAdHost host = ((BookText) mBook).adHost;
        if (item.adType != JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_CHAPTER_END.value
                || AdIdSpec.getAdType(item.adId) != 0x02000000 || host.findAdView(item.adId) != null) {
            return;
        }
        ChapterFooterView footer = new ChapterFooterView(getActivity());
        footer.bind(null, AdIdSpec.getAdId(item.adId));
        host.putAdView(item.adId, footer);
    }

    /** A chapter-end item of the chapter-end ad's type gets the ad plugin's chapter-end ad in the book's ad host, once, and tells it its chapter. */
    private void addChapterEndAd(JNIAdItem item) {
        BookAdHost host = ((BookText) mBook).adHost;
        if (item.adType == JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_CHAPTER_END.value
                && AdIdSpec.getAdType(item.adId) == 0x03000000) {
            if (host.footerAdView == null) {
                host.footerAdView = mAdDelegate.createReadEndAdView();
            }
            // the ad is told the chapter it ends
            AdUtil.notifyChapIndex2Ad(host.footerAdView, AdIdSpec.getAdId(item.adId), isTokenExpired(), getPageAdState());
        }
    }

    /** A between-page ad's view, which the ad plugin makes to fill the page, keeps to the place the layout core gave its item. */
    private void keepToItsPlace(JNIAdItem item, int index) {
        if (item.adType == JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_BETWEEN_PAGE.value && index < mPageView.getChildCount()) {
            FrameLayout.LayoutParams place = new FrameLayout.LayoutParams((int) item.adRect.width(), (int) item.adRect.height());
            place.topMargin = (int) item.adRect.top;
            mPageView.getChildAt(index).setLayoutParams(place);
        }
    }

    /** The votes of the chapter shown are asked for; when they come, the page's items are drawn again. */
    private void followChapterVotes() {
        ChapterVoteManager votes = mAdDelegate.getChapterLayoutHelper();
        if (votes != null) {
            votes.setListener(() -> APP.runOnMainThread(() -> {
                if (getActivity() != null) {
                    drawPageAds();
                }
            }));
            votes.setCurrentChapter(mBook.getCurrChapIndex() + 1);
        }
    }

    public void addChapterRecommendView(ChapterEndRecommendView view) {
        mChapterRecommendView = view;
    }

    public ChapterEndRecommendView getChapterRecommendView() {
        return mChapterRecommendView;
    }
}
