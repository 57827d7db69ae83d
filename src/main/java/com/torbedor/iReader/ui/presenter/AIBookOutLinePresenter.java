/*
 * Reads the book's id, name, author and total count from the fragment arguments on create, then
 * asks an outline fetcher for that book's outline. The result is built and passed to the fragment
 * on the UI thread, but only while the view is still attached.
 */
package com.torbedor.iReader.ui.presenter;

import android.os.Bundle;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.bean.BookOutLineResBean;
import com.torbedor.iReader.ui.fragment.AIBookOutLineFragment;

import app.promo.OutlineFetcher;

public class AIBookOutLinePresenter extends FragmentPresenter<AIBookOutLineFragment> {
    private static final String TAG = "AIBookOutLinePresenter";
    OutlineFetcher outlineLoader = new OutlineFetcher();
    public String  bookId = null;
    public String  bookName = "";
    public String  authorName = "";
    public int totalCount;

    public AIBookOutLinePresenter(AIBookOutLineFragment activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments, bookId stays null and is still passed to fetchOutline.
        Bundle data = getView().getArguments();
        if (data != null) {
            bookId = data.getString("bookId");
            bookName = data.getString("bookName");
            authorName = data.getString("authorName");
            totalCount = data.getInt("totalCount");
            if (bookName == null)
                bookName = "";
        }
        outlineLoader.fetchOutline(bookId, new OutlineFetcher.OutlineCallback() {
            @Override
            public void onLoaded(final BookOutLineResBean bean) {
                // build is called in the callback itself, before control moves to the UI thread.
                bean.build();
                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        // The view may have been detached while the request was running, so it is
                        // checked again on the UI thread just before use.
                        if(isViewAttached())
                            getView().showOutLine(bean);
                    }
                });
            }

            @Override
            public void onLoadFail(String message) {
            }
        });

    }

}
