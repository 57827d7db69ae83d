package com.torbedor.iReader.bookshelf.ui.bookDetail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per book of the book detail dialog: name, author, file and size, and a close button
 * that asks the dismiss listener to close the dialog.
 */
public class BookDetailPagerAdapter extends PagerAdapter {

    public interface DismissListener {
        void onDismiss();
    }

    private final List<BookHolder> books;
    private DismissListener dismissListener;

    public BookDetailPagerAdapter(List<BookHolder> books) {
        this.books = books == null ? new ArrayList<BookHolder>() : books;
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = createPage(container.getContext(), books.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private View createPage(Context context, BookHolder book) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        int pad = Util.dipToPixel2(20);
        page.setPadding(pad, pad, pad, pad);
        page.setBackgroundColor(Color.WHITE);

        TextView name = addLine(page, book.mBookName, 18, Color.rgb(0x22, 0x22, 0x22));
        name.setSingleLine(false);
        if (!TextUtils.isEmpty(book.mAuthor)) {
            addLine(page, "作者：" + book.mAuthor, 14, Color.GRAY);
        }
        addLine(page, "位置：" + book.mBookPath, 14, Color.GRAY);
        if (FILE.isExist(book.mBookPath)) {
            addLine(page, "大小：" + Formatter.formatFileSize(context, FILE.getSize(book.mBookPath)), 14, Color.GRAY);
        }

        TextView close = addLine(page, "关闭", 16, Color.rgb(0xE8, 0x55, 0x4D));
        close.setGravity(Gravity.CENTER);
        close.setPadding(0, pad, 0, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        return page;
    }

    private static TextView addLine(LinearLayout page, String text, int sp, int color) {
        TextView line = new TextView(page.getContext());
        line.setText(text);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        line.setTextColor(color);
        line.setPadding(0, Util.dipToPixel2(4), 0, Util.dipToPixel2(4));
        page.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return line;
    }
}
