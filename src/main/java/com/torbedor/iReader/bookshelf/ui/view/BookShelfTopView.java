package com.torbedor.iReader.bookshelf.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.bookshelf.ui.ViewHeadLayout;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.sign.BookShelfSettings;
import com.torbedor.iReader.sign.DigestData;
import com.torbedor.iReader.sign.LiveRoomInfo;
import com.torbedor.iReader.sign.ShelfRecInfoView;
import com.torbedor.iReader.sign.ShelfRecManorView;
import com.torbedor.iReader.sign.ShelfRecStreamerView;
import com.torbedor.iReader.sign.TipInfo;
import com.torbedor.iReader.tools.Util;

/**
 * The lower part of the shelf head: the banner from the server's header digest and the sign-in
 * button. Clicks go to the callback as a Bundle: "position" 0 for sign-in ("signPosition" true when
 * the banner area was tapped without a banner to open), 1 for the banner with its "type", "id",
 * "name" and "url".
 */
public class BookShelfTopView extends LinearLayout implements ViewHeadLayout.SignView {

    private final TextView bannerView;
    private final TextView signView;
    private Callback callback;
    private LiveRoomInfo room;
    private TipInfo tip;
    /** the digest card shown in place of the banner text, null when the digest has none */
    private View card;

    public BookShelfTopView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = Util.dipToPixel2(20);
        setPadding(pad, 0, pad, 0);

        bannerView = new TextView(context);
        bannerView.setTextColor(Color.rgb(0x22, 0x22, 0x22));
        bannerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        bannerView.setSingleLine(true);
        bannerView.setEllipsize(TextUtils.TruncateAt.END);
        bannerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBannerClick();
            }
        });
        addView(bannerView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        signView = new TextView(context);
        signView.setText("签到");
        signView.setTextColor(Color.WHITE);
        signView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        signView.setGravity(Gravity.CENTER);
        int signPad = Util.dipToPixel2(12);
        signView.setPadding(signPad, signPad / 3, signPad, signPad / 3);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.rgb(0xE8, 0x55, 0x4D));
        bg.setCornerRadius(Util.dipToPixel2(14));
        signView.setBackground(bg);
        signView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSignClick(false);
            }
        });
        addView(signView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        refreshView();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Shows the header digest the shelf settings hold now.
     */
    public void refreshView() {
        DigestData digest = BookShelfSettings.getInstance().getSignData();
        room = null;
        tip = null;
        if (digest != null) {
            room = digest.mBookShelfRecInfo != null ? digest.mBookShelfRecInfo : digest.mBookShelfRecStreamer;
            tip = digest.mBookShelfManorInfo;
        }
        String text = null;
        if (room != null) {
            text = room.liveTitle;
        } else if (tip != null) {
            text = tip.tip;
        }
        bannerView.setText(TextUtils.isEmpty(text) ? "每日签到领福利" : text);
        showCard(digest);
    }

    /**
     * The digest's card: a recommended entry, else a streamer, else the manor tip. A card takes
     * the banner's place and its tap is the banner's.
     */
    private void showCard(DigestData digest) {
        if (card != null) {
            removeView(card);
            card = null;
        }
        if (digest != null && digest.mBookShelfRecInfo != null) {
            ShelfRecInfoView view = new ShelfRecInfoView(getContext());
            view.bind(digest);
            card = view;
        } else if (digest != null && digest.mBookShelfRecStreamer != null) {
            ShelfRecStreamerView view = new ShelfRecStreamerView(getContext());
            view.bind(digest);
            card = view;
        } else if (digest != null && digest.mBookShelfManorInfo != null) {
            ShelfRecManorView view = new ShelfRecManorView(getContext());
            view.bind(digest);
            card = view;
        }
        bannerView.setVisibility(card == null ? VISIBLE : GONE);
        if (card != null) {
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBannerClick();
                }
            });
            addView(card, 0, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    @Override
    public void refreshState(int state) {
        refreshView();
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * The shelf is going away: clicks are no longer delivered.
     */
    public void release() {
        callback = null;
    }

    private void onBannerClick() {
        if (room != null && !TextUtils.isEmpty(room.url)) {
            sendBannerClick(room.type, String.valueOf(room.id), room.liveTitle, room.url);
        } else if (tip != null && !TextUtils.isEmpty(tip.url)) {
            sendBannerClick(0, "", tip.tip, tip.url);
        } else {
            sendSignClick(true);
        }
    }

    private void sendSignClick(boolean fromBanner) {
        if (callback == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        bundle.putBoolean("signPosition", fromBanner);
        callback.onReply(bundle);
    }

    private void sendBannerClick(int type, String id, String name, String url) {
        if (callback == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", 1);
        bundle.putInt("type", type);
        bundle.putString("id", id);
        bundle.putString("name", name);
        bundle.putString("url", url);
        callback.onReply(bundle);
    }
}
