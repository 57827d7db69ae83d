/*
 * Stands in for the Pangle (CSJ) ad SDK's feed ad object: a test builds it with the title,
 * description and picture layout (TTAdConstant.IMAGE_MODE_VIDEO for a video) the SDK would
 * deliver; it opens a page. Bound to a view, a click on a click view is a click and the view's
 * first layout on screen the exposure (posted, as the SDK does). Its video view is a plain view.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CsjFeedAd implements TTFeedAd {

    private final Context context;
    private final String title;
    private final String description;
    private final int imageMode;
    private boolean destroyed;

    public CsjFeedAd(Context context, String title, String description, int imageMode) {
        this.context = context;
        this.title = title;
        this.description = description;
        this.imageMode = imageMode;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(1280, 720, "https://csj.example/img.png"));
    }

    @Override
    public TTImage getIcon() {
        return new TTImage(64, 64, "https://csj.example/icon.png");
    }

    @Override
    public int getInteractionType() {
        return 3;
    }

    @Override
    public ComplianceInfo getComplianceInfo() {
        return null;
    }

    @Override
    public int getAppSize() {
        return 0;
    }

    @Override
    public int getImageMode() {
        return imageMode;
    }

    @Override
    public DownloadStatusController getDownloadStatusController() {
        return new DownloadStatusController() {
            @Override
            public void changeDownloadStatus() {
            }

            @Override
            public void cancelDownload() {
            }
        };
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        List<View> all = new ArrayList<>();
        if (clickViews != null) {
            all.addAll(clickViews);
        }
        if (creativeViews != null) {
            all.addAll(creativeViews);
        }
        for (View view : all) {
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!destroyed) {
                            listener.onAdClicked(v, CsjFeedAd.this);
                        }
                    }
                });
            }
        }
        container.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onAdShow(CsjFeedAd.this);
                }
            }
        });
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public void setVideoAdListener(VideoAdListener listener) {
    }

    @Override
    public View getAdView() {
        return new View(context);
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
