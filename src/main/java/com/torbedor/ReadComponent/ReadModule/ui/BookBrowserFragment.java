package com.torbedor.ReadComponent.ReadModule.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel;
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.FileBookEngine;
import com.torbedor.ReadComponent.ReadModule.Catalog.ChapterAdapter;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

/**
 * The reading page of a book opened from the shelf: the current chapter's title and text, and the
 * book's catalog; tapping a catalog entry goes to that chapter.
 */
public class BookBrowserFragment extends BaseFragment {

    public BookModel mBook;
    public LayoutCore mCore;
    private TextView mChapterTitle;
    private TextView mPageText;
    private ChapterAdapter mCatalogAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mChapterTitle = new TextView(getActivity());
        mPageText = new TextView(getActivity());
        ListView catalog = new ListView(getActivity());
        root.addView(mChapterTitle);
        root.addView(mPageText);
        root.addView(catalog, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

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
            showPage();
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
        return mBook.openBook();
    }

    private ChapterItem currentChapter() {
        return mBook.getChapterList(false).get(mBook.getCurrChapIndex());
    }

    public void gotoChapter(int index) {
        mCore.onGotoChap(index);
        mCatalogAdapter.setCurrentChapter(currentChapter());
        mCatalogAdapter.notifyDataSetChanged();
        showPage();
    }

    private void showPage() {
        mChapterTitle.setText(currentChapter().mName);
        mPageText.setText(mCore.getChapterContent());
    }
}
