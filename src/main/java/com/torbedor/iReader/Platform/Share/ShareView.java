package com.torbedor.iReader.Platform.Share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;

/**
 * Share card picture: the note, the quoted text, the book's cover, name, author and chapter, and
 * the QR code. Each template index has its own background colour.
 */
public class ShareView extends FrameLayout {

    private static final int[] TEMPLATE_COLORS = {0xFFFFFFFF, 0xFFF5EFE3, 0xFF2E3440};

    private final LinearLayout contentView;
    private final TextView ideaView;
    private final TextView digestView;
    private final ImageView coverView;
    private final TextView bookNameView;
    private final TextView authorView;
    private final TextView chapterView;
    private final ImageView drCodeView;

    public ShareView(Context context) {
        this(context, 0);
    }

    public ShareView(Context context, int template) {
        super(context);
        int color = TEMPLATE_COLORS[Math.abs(template) % TEMPLATE_COLORS.length];
        int textColor = color == TEMPLATE_COLORS[2] ? Color.WHITE : Color.BLACK;
        int padding = Util.dipToPixel2(20);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(color);
        contentView.setPadding(padding, padding, padding, padding);
        ideaView = addText(context, textColor, 16);
        digestView = addText(context, textColor, 14);
        LinearLayout bookRow = new LinearLayout(context);
        bookRow.setOrientation(LinearLayout.HORIZONTAL);
        bookRow.setGravity(Gravity.CENTER_VERTICAL);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bookRow.addView(coverView, new LinearLayout.LayoutParams(Util.dipToPixel2(45), Util.dipToPixel2(60)));
        LinearLayout bookInfo = new LinearLayout(context);
        bookInfo.setOrientation(LinearLayout.VERTICAL);
        bookInfo.setPadding(padding / 2, 0, padding / 2, 0);
        bookNameView = new TextView(context);
        authorView = new TextView(context);
        chapterView = new TextView(context);
        for (TextView v : new TextView[]{bookNameView, authorView, chapterView}) {
            v.setTextColor(textColor);
            bookInfo.addView(v);
        }
        bookRow.addView(bookInfo, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        drCodeView = new ImageView(context);
        bookRow.addView(drCodeView, new LinearLayout.LayoutParams(Util.dipToPixel2(58), Util.dipToPixel2(58)));
        contentView.addView(bookRow);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView addText(Context context, int color, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(color);
        view.setTextSize(sp);
        view.setPadding(0, 0, 0, Util.dipToPixel2(12));
        contentView.addView(view);
        return view;
    }

    /** The part drawn into the shared picture. */
    public View getContentView() {
        return contentView;
    }

    public void setContent(CharSequence idea, String digest) {
        ideaView.setText(idea);
        ideaView.setVisibility(TextUtils.isEmpty(idea) ? GONE : VISIBLE);
        digestView.setText(digest);
        digestView.setVisibility(TextUtils.isEmpty(digest) ? GONE : VISIBLE);
    }

    public void setCover(Bitmap cover) {
        coverView.setImageBitmap(cover);
    }

    public void setDrCode(Bitmap drCode) {
        drCodeView.setImageBitmap(drCode);
        drCodeView.setVisibility(drCode == null ? GONE : VISIBLE);
    }

    public void setBookName(String bookName) {
        bookNameView.setText(TextUtils.isEmpty(bookName) ? "" : "《" + bookName + "》");
    }

    public void setAuthor(String author) {
        authorView.setText(author);
    }

    public void setChapterName(String chapterName) {
        chapterView.setText(chapterName);
    }
}
