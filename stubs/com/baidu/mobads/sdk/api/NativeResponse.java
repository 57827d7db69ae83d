/*
 * Stands in for the Baidu Mobads SDK's com.baidu.mobads.sdk.api.NativeResponse: one delivered feed
 * ad. A test builds it with the title, description, ECPM level and material the SDK would
 * deliver. Registered on a view, a click on a click view is a click and the view's first layout
 * on screen the exposure (posted, as the SDK does). The bidding result it is told is kept.
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeResponse {

    public enum MaterialType {
        NORMAL, VIDEO, HTML
    }

    public interface AdInteractionListener {
        void onAdClick();

        void onAdUnionClick();

        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();
    }

    private final String title;
    private final String desc;
    private final String ecpmLevel;
    private final MaterialType materialType;
    private String bidResult;

    public NativeResponse(String title, String desc, String ecpmLevel, MaterialType materialType) {
        this.title = title;
        this.desc = desc;
        this.ecpmLevel = ecpmLevel;
        this.materialType = materialType;
    }

    /** "win <price>" or "loss <reason> <price>" as the mediation told it, null before. */
    public String getBidResult() {
        return bidResult;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public MaterialType getMaterialType() {
        return materialType;
    }

    /** 1 = open a page, 2 = download an app. */
    public int getAdActionType() {
        return 1;
    }

    public int getDownloadStatus() {
        return -1;
    }

    public String getIconUrl() {
        return "https://mobads.example/icon.png";
    }

    public String getImageUrl() {
        return "https://mobads.example/img.png";
    }

    public String getActButtonString() {
        return null;
    }

    public String getBrandName() {
        return null;
    }

    public String getPublisher() {
        return null;
    }

    public String getAppVersion() {
        return null;
    }

    public String getAppPrivacyLink() {
        return null;
    }

    public String getAppPermissionLink() {
        return null;
    }

    public String getAppFunctionLink() {
        return null;
    }

    public long getAppSize() {
        return 0;
    }

    public int getMainPicWidth() {
        return 1280;
    }

    public int getMainPicHeight() {
        return 720;
    }

    public int getDuration() {
        return materialType == MaterialType.VIDEO ? 15 : 0;
    }

    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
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
                        listener.onAdClick();
                    }
                });
            }
        }
        container.post(new Runnable() {
            @Override
            public void run() {
                listener.onADExposed();
            }
        });
    }

    public void biddingSuccess(String price) {
        bidResult = "win " + price;
    }

    public void biddingFail(String reason, int price) {
        bidResult = "loss " + reason + " " + price;
    }
}
