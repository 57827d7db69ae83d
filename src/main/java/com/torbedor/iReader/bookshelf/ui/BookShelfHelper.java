package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;

import app.main.ShelfRecommend;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The recommended-book actions as RecommendBookView calls them; see BookShelfRecommendHelper.
 */
public class BookShelfHelper {

    public static void openBook(ShelfRecommend.ShelfRecommendBean bean) {
        BookShelfRecommendHelper.onRecommendBookClick(bean);
    }

    public static ZYDialog createCloseDialog(Context context, Function0<Unit> onCloseWeek, Function0<Unit> onNotInterested) {
        return BookShelfRecommendHelper.createCloseDialog(context, onCloseWeek, onNotInterested);
    }

    public static void loadCover(ImageView imageView, String url) {
        BookShelfRecommendHelper.loadCover(imageView, url);
    }

    /**
     * Puts the card back in place before the next cover switch.
     */
    public static void prepareCardView(View card) {
        BookShelfRecommendHelper.resetFlipAnimation(card);
    }

    /**
     * Flips the overlay of the old cover away; onStart runs as it starts, onEnd when done.
     */
    public static void animateCoverSwitch(View overlay, Function0<Unit> onStart, Function0<Unit> onEnd) {
        BookShelfRecommendHelper.playFlipAnimation(overlay, onStart, onEnd);
    }
}
