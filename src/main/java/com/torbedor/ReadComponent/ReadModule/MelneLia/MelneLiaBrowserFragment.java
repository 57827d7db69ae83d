package com.torbedor.ReadComponent.ReadModule.MelneLia;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.MelneLiaPrefs;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import org.json.JSONObject;

import java.util.List;

import app.melnelia.BrowserPresenter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The short-story reader's page: the story's title and text, then the "continue reading"
 * carousel of the books that follow it (asked from the server for an online story). While the
 * page is shown its reading time counts for the story (BrowserPresenter).
 */
public class MelneLiaBrowserFragment extends BaseFragment implements BookBrowserHost, BookBrowserView {

    private static final String TAG = "MelneLiaBrowserFragment";

    private BookModel mBook;
    private LayoutCore mCore;
    private String mBookId = "";
    private final BookBrowserPresenter2 bookBrowserPresenter = new BookBrowserPresenter2(this);
    private final BrowserPresenter browserPresenter = new BrowserPresenter(this);
    private final ContinueBookSelection continueManager = new ContinueBookSelection();
    private final Handler mainHandler = MainHandlerSupplierKt.getMAIN_HANDLER().invoke();
    private DividerViewPagerAdapter continueAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        TextView text = new TextView(getActivity());
        root.addView(title);
        root.addView(text);
        RecyclerView carousel = new RecyclerView(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        carousel.setLayoutManager(layoutManager);
        continueAdapter = new DividerViewPagerAdapter(new java.util.ArrayList<>());
        carousel.setAdapter(continueAdapter);
        SnapRecyclerViewHelper snapHelper = new SnapRecyclerViewHelper(carousel);
        carousel.addOnScrollListener(new DividerSnapScrollListener(snapHelper, layoutManager, this));
        root.addView(carousel);

        String path = getArguments() == null ? null : getArguments().getString("FilePath");
        if (path != null && openBook(path)) {
            title.setText(mCore.getChapterNameCur());
            text.setText(mCore.getChapterContent());
            browserPresenter.setView(this);
            browserPresenter.onBookOpen();
            browserPresenter.initPresenter();
            requestContinueBooks();
        }
        return root;
    }

    private boolean openBook(String path) {
        BookItem item = DBAdapter.getInstance().queryBook(path);
        if (item == null) {
            item = new BookItem(path);
        }
        mBook = new FileBookEngine(item);
        mCore = mBook.getCore();
        mBookId = item.mBookID > 0 ? String.valueOf(item.mBookID) : "";
        return mBook.openBook();
    }

    private void requestContinueBooks() {
        if (mBookId.isEmpty()) {
            return;
        }
        ContinueBookManager.INSTANCE.reset();
        ContinueBookManager.INSTANCE.setCallback(new ContinueBookManager.ContinueBookCallback() {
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
        });
        ContinueBookManager.INSTANCE.requestContinueBookIds(mBookId);
    }

    @Override
    public void onResume() {
        super.onResume();
        browserPresenter.checkAccess();
        browserPresenter.initPresenter();
        browserPresenter.setLoadingState(false, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        browserPresenter.setLoadingState(true, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        browserPresenter.stopPresenter();
        browserPresenter.release();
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
}
