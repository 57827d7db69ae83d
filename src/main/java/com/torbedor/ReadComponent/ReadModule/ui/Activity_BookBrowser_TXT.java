package com.torbedor.ReadComponent.ReadModule.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

/**
 * The book reader. Only its start contract is here: the intent extras that describe how a book is
 * opened. The reading screen itself is later work.
 */
public class Activity_BookBrowser_TXT extends ActivityBase {

    /** boolean: the book is opened by an open command (not by the user on the shelf) */
    public static final String EXTRA_OPEN_FLAG = "OpenFlag";
    /** int: kind of open command */
    public static final String EXTRA_OPEN_TYPE = "OpenType";
    /** int: where the open came from */
    public static final String EXTRA_OPEN_FROM = "OpenFrom";
    /** String: source tag of the open, for statistics */
    public static final String EXTRA_OPEN_SOURCE = "OpenSource";
    /** int: chapter position to open at */
    public static final String EXTRA_OPEN_POSITION = "OpenPosition";
    /** String: extra parameters of the open command */
    public static final String EXTRA_OPEN_PARAMS = "OpenParams";

    /**
     * Set when the reader was opened from the main tabs for a pending book, so closing it returns
     * to the main tabs.
     */
    public static boolean backToMainTab;

    /**
     * The presenter of the reading page, null before it is shown.
     */
    public BookBrowserPresenter getPresenter() {
        Fragment page = getSupportFragmentManager().findFragmentById(android.R.id.primary);
        return page instanceof BookBrowserFragment ? ((BookBrowserFragment) page).getBookBrowserPresenter() : null;
    }

    /**
     * Shows the book of the "FilePath" extra in the reading page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.primary);
        setContentView(container);
        if (savedInstanceState == null) {
            Fragment fragment = createReadFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.primary, fragment).commitNow();
        }
    }

    /** The reader's messages (a chapter bought, a page drawn) are the reading page's. */
    @Override
    public boolean handleMessage(Message msg) {
        Fragment page = getSupportFragmentManager().findFragmentById(android.R.id.primary);
        return page instanceof BookBrowserFragment && ((BookBrowserFragment) page).onReaderMessage(msg);
    }

    /**
     * Back closes what lies over the reading page: the window on top (handed Back as the shelf
     * hands its keys), else the page opened over it (the reading page is not in the cover stack).
     * With none, it goes to the reading page (it may keep the reader open).
     */
    @Override
    public void onBackPressed() {
        if (mControl.dispathKey(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))) {
            return;
        }
        BaseFragment top = mFragmentManager.getTopFragment();
        if (top != null) {
            if (!top.onBackPress()) {
                mFragmentManager.finishFragment(top);
            }
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.primary);
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    /** The reading page this reader shows. */
    protected Fragment createReadFragment() {
        return new BookBrowserFragment();
    }
}
