package com.torbedor.iReader.ui.view.newuserundertake;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.newuserundertake.widget.BookImageView;

import preferencemodel.NewUserBookItem;

/**
 * One offered book on the new-user preference screen: cover, name and author, and two action
 * buttons (add to shelf, read).
 */
public class NewUserPreferenceBookView extends LinearLayout {
    private final BookImageView cover;
    private final TextView name;
    private final TextView author;
    private final TextView firstAction;
    private final TextView secondAction;

    public NewUserPreferenceBookView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        cover = new BookImageView(context);
        addView(cover, new LayoutParams(Util.dipToPixel2(context, 72), Util.dipToPixel2(context, 96)));
        name = new TextView(context);
        addView(name);
        author = new TextView(context);
        addView(author);
        firstAction = new TextView(context);
        firstAction.setText("加入书架");
        addView(firstAction);
        secondAction = new TextView(context);
        secondAction.setText("阅读");
        addView(secondAction);
    }

    public BookImageView getCover() {
        return cover;
    }

    public TextView getFirstAction() {
        return firstAction;
    }

    public TextView getSecondAction() {
        return secondAction;
    }

    public void setData(NewUserBookItem item) {
        name.setText(item.bookName);
        author.setText(item.author);
    }
}
