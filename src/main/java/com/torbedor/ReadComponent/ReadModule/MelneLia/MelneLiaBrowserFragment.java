package com.torbedor.ReadComponent.ReadModule.MelneLia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel;
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.FileBookEngine;
import com.torbedor.ReadComponent.ReadModule.MelneLia.Continue.ContinueBookManager;
import com.torbedor.ReadComponent.ReadModule.MelneLia.Continue.ContinueBookSelection;
import com.torbedor.ReadComponent.ReadModule.MelneLia.viewpager2.adapter.DividerViewPagerAdapter;
import com.torbedor.ReadComponent.ReadModule.MelneLia.viewpager2.widget.SnapRecyclerViewHelper;
import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserView;
import com.torbedor.ReadComponent.TtsModule.Tts.ui.fragment.TTSPlayerFragment;
import com.torbedor.ReadComponent.TtsModule.Tts.utils.TtsPlayer;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.MelneLiaPrefs;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.idea.IdeaPresenter;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.task.ReadTimer;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.window.WindowControl;
import com.vellelor.xingmei.R;

import org.json.JSONObject;

import java.util.List;

import app.melnelia.BrowserPresenter;
import app.reader.presenter.MelneLiaPresenter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import melnelia.tts.highlight.MelneLiaTtsViewPresenter;

/**
 * The short-story reader's page: the story's title and text, then the "continue reading"
 * carousel of the books that follow it (asked from the server for an online story). While the
 * page is shown its reading time counts for the story (BrowserPresenter). The story can be read
 * aloud: MelneLiaPresenter hears the reading and MelneLiaTtsViewPresenter lays its tips over the
 * page, whose painter (HighLighter) has the page shown again whenever the core draws it.
 */
public class MelneLiaBrowserFragment extends BaseFragment implements BookBrowserHost, BookBrowserView, HighLighter.InsertAdListener {

    private static final String TAG = "MelneLiaBrowserFragment";

    private BookModel mBook;
    private LayoutCore mCore;
    private String mBookId = "";
    private final BookBrowserPresenter2 bookBrowserPresenter = new BookBrowserPresenter2(this);
    private final BrowserPresenter browserPresenter = new BrowserPresenter(this);
    private final ContinueBookSelection continueManager = new ContinueBookSelection();
    private final Handler mainHandler = MainHandlerSupplierKt.getMAIN_HANDLER().invoke();
    private DividerViewPagerAdapter continueAdapter;
    private ContinueBookManager.ContinueBookCallback continueCallback;
    private final MelneLiaPresenter markPresenter = new MelneLiaPresenter(this);
    private final MelneLiaTtsViewPresenter ttsViewPresenter = new MelneLiaTtsViewPresenter(this, markPresenter);
    private final IdeaPresenter ideaPresenter = new IdeaPresenter();
    private final HighlightHelper highlightHelper = new HighlightHelper();
    /** each stay on the story page is reported as a read_time event */
    private ReadTimer readTimer;
    private TextView title;
    private TextView text;
    private FrameLayout tipsContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ttsViewPresenter.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(getActivity());
        text = new TextView(getActivity());
        root.addView(title);
        root.addView(text);
        // a tap on the story's text turns the page: on its left third back, elsewhere on
        text.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                turnPage(event.getX() < v.getWidth() / 3f ? -1 : 1);
            }
            return true;
        });
        TextView listen = new TextView(getActivity());
        listen.setText(R.string.read_tts_entry);
        listen.setOnClickListener(v -> startTts());
        root.addView(listen);
        RecyclerView carousel = new RecyclerView(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        carousel.setLayoutManager(layoutManager);
        continueAdapter = new DividerViewPagerAdapter(new java.util.ArrayList<>());
        carousel.setAdapter(continueAdapter);
        continueAdapter.setOnItemClickListener((position, bookId) ->
                PluginRely.openBook2Story(getActivity(), bookId, continueAdapter.getList().get(position).getBookName()));
        SnapRecyclerViewHelper snapHelper = new SnapRecyclerViewHelper(carousel);
        carousel.addOnScrollListener(new DividerSnapScrollListener(snapHelper, layoutManager, this));
        root.addView(carousel);
        FrameLayout page = new FrameLayout(getActivity());
        page.addView(root);
        tipsContainer = new FrameLayout(getActivity());
        page.addView(tipsContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        String path = getArguments() == null ? null : getArguments().getString("FilePath");
        if (path != null && openBook(path)) {
            refreshReadPage();
            browserPresenter.setView(this);
            browserPresenter.onBookOpen();
            browserPresenter.initPresenter();
            ttsViewPresenter.onBookOpen();
            markPresenter.initDictPlugins();
            markPresenter.attachTtsListener();
            if (mCore.isInTTS()) {
                // the story is being read aloud: the reading reports to this page, whose tips come
                // over it
                TtsPlayer.getInstance().setStatusListener(ttsViewPresenter.getTtsStatusListener());
                ttsViewPresenter.showTipsIfNeeded();
            }
            requestContinueBooks();
        }
        return page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ttsViewPresenter.onViewCreated(view, savedInstanceState);
    }

    /** Shows the core's page: the chapter's title and text. */
    public void refreshReadPage() {
        if (title != null && isCoreInited()) {
            // a story without chapter titles is one chapter named after its file: it shows the story's name
            String chapter = mCore.getChapterNameCur();
            title.setText(chapter.equals(FILE.getNameNoPostfix(getBookPath())) ? getBookName() : chapter);
            text.setText(mCore.getChapterContent());
        }
    }

    /** Turns to the page step pages on (a chapter is one page), when there is one. */
    private void turnPage(int step) {
        int index = isCoreInited() ? mCore.getChapIndexCur() + step : -1;
        if (index >= 0 && index < mBook.getChapterList(false).size()) {
            mCore.onGotoChap(index);
            refreshReadPage();
            ttsViewPresenter.onPageTurned();
        }
    }

    /** The core drew its page (HighLighter.MSG_PAGE_DRAWN): it is shown. */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == HighLighter.MSG_PAGE_DRAWN) {
            refreshReadPage();
            return true;
        }
        return super.handleMessage(msg);
    }

    /**
     * Reads the story aloud (the listening page over the story); the reading reports to this
     * page's presenter.
     */
    public void startTts() {
        if (!(getActivity() instanceof ActivityBase) || mBook == null) {
            return;
        }
        TtsPlayer.getInstance().setStatusListener(ttsViewPresenter.getTtsStatusListener());
        TTSPlayerFragment player = new TTSPlayerFragment();
        player.setBook(mBook);
        ((ActivityBase) getActivity()).getCoverFragmentManager().startFragment(player);
    }

    /** Reading aloud started: the page follows it and shows its tip. */
    public void onTtsPlay() {
        if (isCoreInited()) {
            mCore.startTTS();
        }
        markPresenter.resumeTts();
        ttsViewPresenter.showTipsIfNeeded();
    }

    private boolean openBook(String path) {
        BookItem item = DBAdapter.getInstance().queryBook(path);
        if (item == null) {
            // a story off the shelf (its downloaded chapter) is still the book it was opened as
            item = new BookItem(path);
            item.mBookID = getArguments().getInt("BookId");
            item.mName = getArguments().getString("BookName", item.mName);
        }
        mBook = new FileBookEngine(item);
        mCore = mBook.getCore();
        mBookId = item.mBookID > 0 ? String.valueOf(item.mBookID) : "";
        readTimer = ReadTimer.create(item.mName, item.mBookID, mCore);
        return mBook.openBook();
    }

    private void requestContinueBooks() {
        if (mBookId.isEmpty()) {
            return;
        }
        ContinueBookManager.INSTANCE.reset();
        continueCallback = new ContinueBookManager.ContinueBookCallback() {
            @Override
            public void onContinueBooks(boolean success, List<Integer> bookIds) {
                if (!success) {
                    return;
                }
                APP.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        continueManager.getBooks().clear();
                        continueManager.getBooks().addAll(ContinueBookManager.INSTANCE.getContinueBookInfos());
                        continueAdapter.getList().clear();
                        continueAdapter.getList().addAll(continueManager.getBooks());
                        continueAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        ContinueBookManager.INSTANCE.setCallback(continueCallback);
        ContinueBookManager.INSTANCE.requestContinueBookIds(mBookId);
    }

    @Override
    public void onStart() {
        super.onStart();
        ttsViewPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        browserPresenter.checkAccess();
        browserPresenter.initPresenter();
        browserPresenter.setLoadingState(false, false);
        ttsViewPresenter.onResume();
        markPresenter.restoreScreenTimeout();
        markPresenter.resumeTts();
        markPresenter.updateReadingStatus(false);
        if (readTimer != null) {
            readTimer.markStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        browserPresenter.setLoadingState(true, false);
        ttsViewPresenter.onPause();
        if (readTimer != null) {
            readTimer.report(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ttsViewPresenter.onStop();
    }

    @Override
    public void onDestroyView() {
        ttsViewPresenter.dismissTipsViews();
        ttsViewPresenter.recycleHighLighter();
        ttsViewPresenter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        browserPresenter.stopPresenter();
        browserPresenter.release();
        ttsViewPresenter.onBookClose();
        markPresenter.releaseDict();
        ttsViewPresenter.onDestroy();
        if (TtsPlayer.getInstance().getStatusListener() == ttsViewPresenter.getTtsStatusListener()) {
            TtsPlayer.getInstance().setStatusListener(null);
        }
        if (ContinueBookManager.INSTANCE.getCallback() == continueCallback) {
            ContinueBookManager.INSTANCE.setCallback(null);
        }
    }

    /** the exit billboard was asked for (it is offered once per reading) */
    private boolean recRetainAsked;

    /**
     * Back on an online story asks the server once for the billboard to offer (while the
     * billboard was offered fewer than MelneLiaPrefs.MAX_RETAIN_DIALOG_SHOWS times); without one
     * the reader is left.
     */
    @Override
    public boolean onBackPress() {
        if (recRetainAsked || mBookId.isEmpty() || !MelneLiaPrefs.shouldShowStoryRecRetainDialog()) {
            return false;
        }
        recRetainAsked = true;
        PluginRely.getUrlString(false, URL.appendURLParam(URL.URL_STORY_REC_BILLBOARD + mBookId),
                new BillboardHttpListener(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        APP.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                leaveReader();
                            }
                        });
                        return Unit.INSTANCE;
                    }
                }, bookBrowserPresenter), null);
        return true;
    }

    /** Closes the reader. */
    public void leaveReader() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** The carousel came to rest on the book at position. */
    public void changeContinueBookOnPosition(int position) {
        continueManager.setCurrentPosition(position);
    }

    public static ContinueBookSelection getContinueManager(MelneLiaBrowserFragment fragment) {
        return fragment == null ? null : fragment.continueManager;
    }

    public StoryContainerFragment getStoryContainerFragment() {
        Fragment parent = getParentFragment();
        return parent instanceof StoryContainerFragment ? (StoryContainerFragment) parent : null;
    }

    /** The recommendation retain dialog of a billboard group: its name. */
    public void showStoryRecRetainDialog(int type, String billboardId, JSONObject billboard, int groupIndex) {
        new AlertDialog.Builder(getActivity()).setTitle(billboard.optString("name")).show();
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public String getLogTag() {
        return TAG;
    }

    public String reportBookId() {
        return mBookId;
    }

    public String reportBookName() {
        return mBook == null ? "" : mBook.getBookName();
    }

    public String reportSource() {
        String source = getArguments() == null ? null : getArguments().getString(Activity_BookBrowser_TXT.EXTRA_OPEN_SOURCE);
        return source == null ? "" : source;
    }

    public BrowserPresenter getBrowserPresenter() {
        return browserPresenter;
    }

    @Override
    public BookBrowserPresenter2 getBookBrowserPresenter() {
        return bookBrowserPresenter;
    }

    @Override
    public BookModel getMBook() {
        return mBook;
    }

    @Override
    public String getMBookId() {
        return mBookId;
    }

    @Override
    public LayoutCore getMCore() {
        return mCore;
    }

    @Override
    public boolean isCoreInited() {
        return mCore != null;
    }

    public String getBookPath() {
        return mBook == null ? null : mBook.getBookItem().mFile;
    }

    public String getBookName() {
        return reportBookName();
    }

    public String getChapterName() {
        return isCoreInited() ? mCore.getChapterNameCur() : "";
    }

    public boolean hasChapterName() {
        return !TextUtils.isEmpty(getChapterName());
    }

    public boolean isPageVisible() {
        return isResumed() && isVisible();
    }

    /** the view the TTS tips are laid in, over the page */
    public ViewGroup getTipsContainer() {
        return tipsContainer;
    }

    public HighlightHelper getHighlightHelper() {
        return highlightHelper;
    }

    public IdeaPresenter getIdeaPresenter() {
        return ideaPresenter;
    }

    /** the activity's windows (the highlight tool window among them), null when not shown in one */
    public WindowControl getMControl() {
        return getBaseActivity() == null ? null : getBaseActivity().getWindowControl();
    }

    public ActivityBase getBaseActivity() {
        return getActivity() instanceof ActivityBase ? (ActivityBase) getActivity() : null;
    }
}
