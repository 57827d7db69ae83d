/*
 * Card view that shows a recommended live room in the shelf digest: a cover, a title, a subtitle
 * and an optional tag. Each constructor inflates the same layout and looks up the four child
 * views, which bind then fills. bind first sets a default cover, then loads the room picture
 * asynchronously and swaps it in when it arrives, and finally reports an exposure with the title
 * and subtitle.
 */
package com.torbedor.iReader.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.batch.ui.view.CoverView;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.glide.ZyImageLoader;
import com.torbedor.iReader.cache.glide.ZyImageLoaderListener;
import com.torbedor.iReader.tools.StringUtil;

public class ShelfRecInfoView extends FrameLayout {

    private CoverView coverView;
    private TextView nameView;
    private TextView descView;
    private TextView tipView;

    public ShelfRecInfoView(Context context) {
        super(context);
        inflate(getContext(), R.layout.shelf_digest_rec_info, this);
        coverView = findViewById(R.id.id_shelf_rec_info_img);
        nameView = findViewById(R.id.id_shelf_rec_info_name);
        descView = findViewById(R.id.id_shelf_rec_info_desc);
        tipView = findViewById(R.id.id_shelf_rec_info_tip);
    }

    public void bind(DigestData digestData) {
        // A null digest leaves the view unchanged; otherwise bind reads mBookShelfRecInfo without
        // a check, so it must be non-null.
        if (digestData == null) {
            return;
        }
        LiveRoomInfo info = digestData.mBookShelfRecInfo;
        // The default cover is set on every bind so that a reused view does not keep the previous
        // card's image while loading or when livePic is empty.
        coverView.setCover(VolleyLoader.getInstance().get(getContext(), R.drawable.cover_default_2), false);
        if (!StringUtil.isEmpty(info.livePic)) {
            ZyImageLoader.getInstance().get(info.livePic, new ZyImageLoaderListener() {
                @Override
                public void onError(Exception exception, String url, Drawable drawable) {
                    // On a load failure the default cover is set again.
                    coverView.setCover(VolleyLoader.getInstance().get(getContext(), R.drawable.cover_default_2), false);
                }

                @Override
                public void onResponse(Bitmap bitmap, String url, boolean isHitCache) {
                    // A null or recycled bitmap is ignored and the default cover stays.
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }
                    // The flag is true only when the image did not come from the cache.
                    coverView.setCover(bitmap, !isHitCache);
                }
            }, 0, 0, Bitmap.Config.ARGB_8888);
        }
        nameView.setText(info.liveTitle);
        descView.setText(info.subTitle);
        // INVISIBLE rather than GONE keeps the tag's layout space, so the other views do not shift
        // when there is no tag.
        if (StringUtil.isEmpty(info.tag)) {
            tipView.setVisibility(View.INVISIBLE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(info.tag);
        }
        // Exposure is reported on every bind, including repeated binds of the same data.
        CollectionRepair.exposeRecInfo(info.liveTitle, info.subTitle);
    }

    /**
     * Does the same setup as the one-argument constructor; the constructors repeat the inflate and
     * lookups instead of chaining.
     */
    public ShelfRecInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.shelf_digest_rec_info, this);
        coverView = findViewById(R.id.id_shelf_rec_info_img);
        nameView = findViewById(R.id.id_shelf_rec_info_name);
        descView = findViewById(R.id.id_shelf_rec_info_desc);
        tipView = findViewById(R.id.id_shelf_rec_info_tip);
    }

    public ShelfRecInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.shelf_digest_rec_info, this);
        coverView = findViewById(R.id.id_shelf_rec_info_img);
        nameView = findViewById(R.id.id_shelf_rec_info_name);
        descView = findViewById(R.id.id_shelf_rec_info_desc);
        tipView = findViewById(R.id.id_shelf_rec_info_tip);
    }

}
