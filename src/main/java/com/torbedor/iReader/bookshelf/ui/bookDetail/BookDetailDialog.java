package com.torbedor.iReader.bookshelf.ui.bookDetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.ui.BookDetailManager;
import com.torbedor.iReader.bookshelf.ui.BookSelectionManager;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of shelf books. Made with an activity alone it is the content of the shelf's detail
 * dialog: a pager over BookDetailManager's books (or, when it holds none, the selected books).
 * Made with a book, open() shows where the book's file is on the phone.
 */
public class BookDetailDialog {

    private final Activity activity;
    private final BookItem book;
    private ViewPager pager;
    private BookDetailPagerAdapter adapter;

    public BookDetailDialog(Activity activity) {
        this.activity = activity;
        this.book = null;
    }

    public BookDetailDialog(Activity activity, BookItem book) {
        this.activity = activity;
        this.book = book;
    }

    /**
     * The pager of the books' details, made on the first call.
     */
    public View getContentView() {
        if (pager == null) {
            List<BookHolder> books = new ArrayList<>();
            BookDetailManager manager = BookDetailManager.getInstance();
            for (int i = 0; i < manager.getCount(); i++) {
                books.add(manager.getBook(i));
            }
            if (books.isEmpty()) {
                for (BookHolder holder : BookSelectionManager.getInstance().getSelectedBooks().values()) {
                    if (!holder.isFolder()) {
                        books.add(holder);
                    }
                }
            }
            adapter = new BookDetailPagerAdapter(books);
            pager = new ViewPager(activity);
            pager.setAdapter(adapter);
            pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Util.dipToPixel2(240)));
        }
        return pager;
    }

    public void setDismissListener(BookDetailPagerAdapter.DismissListener listener) {
        getContentView();
        adapter.setDismissListener(listener);
    }

    /**
     * Shows the book's name and the path of its file.
     */
    public void open() {
        if (book == null || activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(book.mName)
                .setMessage("位置：" + book.mFile)
                .setPositiveButton("确定", null)
                .show();
    }
}
