package com.vellelor.iReader.ui.activity.toufang;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.net.CachedHttpRequest;

/**
 * New-user promotion state: the promotion the server resolved (PromoteRequest), the account it was
 * resolved for, and the recommended video of a promoted book (RecommendCallback, RetryRunnable).
 */
public final class TouFangManager {

    private static final String KEY_USER_NAME = "key_toufang_user_name";

    private static final TouFangManager INSTANCE = new TouFangManager();

    /** A recommend request is on the way; RecommendCallback clears it on any answer. */
    static boolean isRequesting;

    int attemptCount;
    int retryCount;

    private PromoteResult promoteResult;
    private String recommendVideoId;
    /** What runs once the loading screen is gone: the opening of the main screen. */
    private Runnable afterLoading;

    private TouFangManager() {
    }

    public static TouFangManager getInstance() {
        return INSTANCE;
    }

    /** Whether the user came from a story delivery channel. */
    public boolean isFromStory() {
        return StoryTouFangManager.isToufangChannel();
    }

    /** The account the promotion was resolved for (PromoteRequest); MainTabFragment reads it back. */
    public void setUserName(String userName) {
        setTouFangUserName(userName);
    }

    public String getTouFangUserName() {
        return SPHelperTemp.getInstance().getString(KEY_USER_NAME, "");
    }

    public void setTouFangUserName(String userName) {
        SPHelperTemp.getInstance().setString(KEY_USER_NAME, userName == null ? "" : userName);
    }

    public void setPromoteResult(PromoteResult promoteResult) {
        this.promoteResult = promoteResult;
    }

    /** A promoted book counts only for the channel this install was attributed to. */
    public boolean isValidBook(String channelId) {
        return String.valueOf(StoryTouFangManager.getChannelId()).equals(channelId);
    }

    /** The promotion is a pop-up, not a book: nothing to wait for. */
    public void onNonBookPromote() {
        hideLoading();
    }

    /**
     * A new install asks which promotion brought it (PromoteRequest, books only) behind the loading
     * screen; a promoted book is kept for the main screen to open (APP.needOpenBookBundle), and
     * afterLoading runs once the loading screen is gone.
     */
    public void requestPromote(FragmentActivity activity, Runnable afterLoading) {
        this.afterLoading = afterLoading;
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TouFangLoadingFragment(), TouFangLoadingFragment.TAG).commitNowAllowingStateLoss();
        new PromoteRequest().requestPromote(new PromoteRequest.PromoteCallback() {
            @Override
            public void onSuccess(String type, String result) {
                PromoteResult.PromoteExtension.PromoteDetail.PromoteData data = promoteResult.getExtension().getDetail().getData();
                if (data != null && data.getBookCatalog() != null && StringUtil.isNotEmpty(data.getBookCatalog().getBookId())) {
                    Bundle book = new Bundle();
                    book.putInt("BookId", Integer.parseInt(data.getBookCatalog().getBookId()));
                    book.putBoolean("OnlineRead", true);
                    book.putString("tfBookId", data.getBookCatalog().getBookId());
                    APP.needOpenBookBundle = book;
                }
                hideLoading();
            }

            @Override
            public void onFailed() {
                hideLoading();
            }
        }, true);
    }

    /** Removes the loading screen (TouFangLoadingFragment) from the current activity, then runs what waited for it. */
    public void hideLoading() {
        APP.runOnMainThread(() -> {
            Activity activity = PluginRely.getCurrActivity();
            if (activity instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                Fragment loading = fragmentActivity.getSupportFragmentManager().findFragmentByTag(TouFangLoadingFragment.TAG);
                if (loading != null) {
                    fragmentActivity.getSupportFragmentManager().beginTransaction().remove(loading).commitAllowingStateLoss();
                }
            }
            Runnable next = afterLoading;
            afterLoading = null;
            if (next != null) {
                next.run();
            }
        });
    }

    /** Asks the server for the video recommended with the promoted book; one request at a time. */
    public void requestRecommend(String key, boolean retry) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        attemptCount++;
        CachedHttpRequest request = new CachedHttpRequest();
        request.setListener(new RecommendCallback(this, retry, key));
        request.fetch(URL.appendURLParam(URL.URL_TOUFANG_RECOMMEND + StringUtil.encode(key)));
    }

    /** The kinds of offer of the reader's exit-retain window (WindowTouFangBackConfirm). */
    public enum ViewType {
        VIEW_TYPE_READ_TASK, VIEW_TYPE_CHAP_PREVIEW, VIEW_TYPE_RECOMMEND_BOOKS
    }

    /** The reader of the promoted book was left from its exit-retain window: the promotion is over. */
    public void onReaderExit() {
        promoteResult = null;
    }

    /** The recommended video id, "NULL" when the server has none. */
    public void onRecommendResult(String videoId) {
        recommendVideoId = videoId;
    }
}
