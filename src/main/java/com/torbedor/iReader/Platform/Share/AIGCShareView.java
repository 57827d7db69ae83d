/*
 * Shows a book share card: the name, author, comment text, cover image and a QR code for the
 * book's link. Every constructor reaches initView, which inflates the layout and looks up the
 * child views. bindBook depends on those views, then fills them and makes the view visible.
 */
package com.torbedor.iReader.Platform.Share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.BitmapUtil;
import com.torbedor.iReader.tools.QrBitmapUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.RoundImageView;

import qrcode.DrawConstants;

/**
 * 分享AIGC书籍的View
 */
public class AIGCShareView extends LinearLayout {
    private TextView bookNameView;
    private TextView authorView;

    private ImageView shareImage;
    private RoundImageView qrImage;

    private TextView tipsView;

    public AIGCShareView(Context context) {
        this(context, null);
    }

    public AIGCShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIGCShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.aigc_view_share_book, this);
        bookNameView = findViewById(R.id.tv_share_book_name);
        authorView = findViewById(R.id.tv_share_book_author);
        shareImage = findViewById(R.id.iv_share);
        tipsView = findViewById(R.id.tv_share_tips);

        qrImage = findViewById(R.id.iv_share_qr);
        // Configures the QR image view with no border and type 1 before any bitmap is set.
        qrImage.setBorderWidth(0);
        qrImage.setType(1);

    }

    public void bindBook(MessageReqBook book) {
        setVisibility(View.VISIBLE);
        bookNameView.setText(book.mBookName);
        authorView.setText(book.mAuthor);
        tipsView.setText(book.comment);
        // An empty cover URL falls back to a bundled default background instead of a network load.
        if (TextUtils.isEmpty(book.mImageURL)) {
            shareImage.setImageResource(R.drawable.aigc_tts_default_bg);
        } else {
            PluginRely.loadImage(shareImage, book.mImageURL, 0, 0, null);
        }
        // The app icon bitmap is passed to the QR builder together with the text color from the UI
        // resources.
        Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        int color = getContext().getResources().getColor(com.torbedor.ui.R.color.item_h1_text_color);
        int size = Util.dipToPixel2(50);
        String qrUrl = book.mLinkURL;
        // The link's hash makes the cache name stable, so "abc" always maps to "96354". A negative
        // hash gives a name starting with "-". An empty link gets the current time, so each bind
        // writes a new file.
        String fileName = TextUtils.isEmpty(qrUrl) ? String.valueOf(System.currentTimeMillis()) : String.valueOf(qrUrl.hashCode());
        String filePath = PATH.getCacheDir() + fileName;
        // Builds a 50dp square code with a white background, error-correction level H and a 2dp
        // value as the final argument.
        Bitmap bitmap = QrBitmapUtil.createQrCode(qrUrl, size, size, Color.WHITE, color, bg, filePath, DrawConstants.H, Util.dipToPixel2(2));
        // If the bitmap is invalid, qrImage keeps whatever image it already had.
        if (BitmapUtil.isValid(bitmap)) {
            qrImage.setImageBitmap(bitmap);
        }
    }
}
