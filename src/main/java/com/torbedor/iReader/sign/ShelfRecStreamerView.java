/*
 * Card view for a recommended streamer in the shelf digest: an avatar, a title, a subtitle and a
 * live status badge. bind sets the avatar border by data type, shows a default avatar and then
 * loads the picture asynchronously, and sets the LivingStreamerView through three helpers that
 * show it as live, show it as ended, or hide it. Only data type 6 gets a badge, and its status
 * string picks live or ended. Each bind ends with an exposure report that carries the streamer,
 * room and series ids.
 */
package com.torbedor.iReader.sign;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.glide.ZyImageLoader;
import com.torbedor.iReader.cache.glide.ZyImageLoaderListener;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.ui.view.widget.LivingStreamerView;

public class ShelfRecStreamerView extends FrameLayout {

    private AvatarWithBorderView avatarView;
    private TextView nameView;
    private TextView descView;
    private LivingStreamerView livingView;

    /**
     * Stays null when the view is built with a context that is not itself an Activity.
     */
    private Activity activity;

    public ShelfRecStreamerView(@NonNull Context context) {
        this(context, null);
    }

    public ShelfRecStreamerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShelfRecStreamerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.shelf_digest_rec_streamer, this);
        avatarView = findViewById(R.id.id_shelf_rec_streamer_avatar);
        nameView = findViewById(R.id.id_shelf_rec_streamer_name);
        descView = findViewById(R.id.id_shelf_rec_streamer_desc);
        livingView = findViewById(R.id.living_view);
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
    }

    // data type 6 entries carry a live status badge
    private boolean isLiveType(int dataType) {
        return dataType == 6;
    }

    /**
     * Keeps the badge visible but stops playback and switches the label to the ended text.
     */
    private void showLiveEnded() {
        livingView.setVisibility(View.VISIBLE);
        livingView.stopPlay();

        livingView.setLivingStr("直播结束");
    }

    /**
     * INVISIBLE keeps the badge's layout space; playback is stopped so a reused view does not keep
     * playing.
     */
    private void hideLiving() {
        livingView.setVisibility(View.INVISIBLE);
        livingView.stopPlay();
    }

    /**
     * startPlay is called on every live bind, including rebinds of a card that is already live.
     */
    private void showLiving() {
        livingView.setVisibility(View.VISIBLE);
        livingView.startPlay();
        livingView.setLivingStr("直播中");
    }

    public void bind(DigestData digestData) {
        // A null digest changes nothing; otherwise mBookShelfRecStreamer is read without a check
        // and must be non-null.
        if (digestData == null) {
            return;
        }
        int dataType = digestData.mDataType;
        // Example: mDataType 6 gives border type 2 and a visible badge; mDataType 5 gives border
        // type 1 and a hidden badge.
        avatarView.setBorderType(isLiveType(dataType) ? 2 : 1);
        LiveRoomInfo info = digestData.mBookShelfRecStreamer;
        // The default avatar is set before loading so a reused view does not show the previous
        // streamer's picture.
        avatarView.setAvatar(VolleyLoader.getInstance().get(getContext(), R.drawable.subscribe_photo_cover), false);
        if (!StringUtil.isEmpty(info.livePic)) {
            ZyImageLoader.getInstance().get(info.livePic, new ZyImageLoaderListener() {
                @Override
                public void onError(Exception exception, String url, Drawable drawable) {
                    // On a load failure the default avatar is set again.
                    avatarView.setAvatar(VolleyLoader.getInstance().get(getContext(), R.drawable.subscribe_photo_cover), false);
                }

                @Override
                public void onResponse(Bitmap bitmap, String url, boolean isHitCache) {
                    // A null or recycled bitmap is ignored and the default avatar stays.
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }
                    // The flag is true only when the image did not come from the cache.
                    avatarView.setAvatar(bitmap, !isHitCache);
                }
            }, 0, 0, Bitmap.Config.ARGB_8888);
        }
        nameView.setText(info.liveTitle);
        descView.setText(info.subTitle);
        if (isLiveType(dataType)) {
            // Any status other than exactly living, null included, shows the ended badge.
            if ("living".equals(info.status)) {
                showLiving();
            } else {
                showLiveEnded();
            }
        } else {
            hideLiving();
        }
        // Exposure is reported on every bind, including repeated binds of the same data.
        CollectionRepair.exposeRecStreamer(info.streamerId, info.roomId, info.series);
    }

}
