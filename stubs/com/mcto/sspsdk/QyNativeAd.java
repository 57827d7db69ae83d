/*
 * Stands in for the iQiyi ad SDK's feed ad object: a test builds it with the name, title, price
 * and template type (1 or 3 a video) the SDK would deliver; it opens a page. Registered on a view,
 * a click on a click view is a click and the view's first layout on screen the exposure (posted,
 * as the SDK does). It keeps the loss it is told.
 */
package com.mcto.sspsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class QyNativeAd implements IQyNativeAd {

    private final Context context;
    private final String name;
    private final String title;
    private final int price;
    private final int templateType;
    private String lossResult;

    public QyNativeAd(Context context, String name, String title, int price, int templateType) {
        this.context = context;
        this.name = name;
        this.title = title;
        this.price = price;
        this.templateType = templateType;
    }

    /** "loss <price> <reason>" as the mediation told it, null before. */
    public String getLossResult() {
        return lossResult;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getButtonText() {
        return "View";
    }

    @Override
    public QyImage getIcon() {
        return image("https://qy.example/icon.png");
    }

    @Override
    public QyImage getCoverImage() {
        return image("https://qy.example/cover.png");
    }

    private static QyImage image(final String url) {
        return new QyImage() {
            @Override
            public String getHttpUrl() {
                return url;
            }
        };
    }

    @Override
    public int getWidth() {
        return 1280;
    }

    @Override
    public int getHeight() {
        return 720;
    }

    @Override
    public long getDuration() {
        return templateType == 1 || templateType == 3 ? 15 : 0;
    }

    @Override
    public int getTemplateType() {
        return templateType;
    }

    @Override
    public Map<String, Object> getAdExtra() {
        return Collections.<String, Object>singletonMap("price", String.valueOf(price));
    }

    @Override
    public AppComplianceInfo getAppComplianceInfo() {
        return null;
    }

    @Override
    public View getAdView() {
        return new View(context);
    }

    @Override
    public void setDownloadListener(IQyAppDownloadListener listener) {
    }

    @Override
    public void setAppVideoAdListener(IQyVideoAdListener listener) {
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View closeView, final IQyNativeAdInteractionListener listener) {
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
                        listener.b(v, QyNativeAd.this);
                    }
                });
            }
        }
        container.post(new Runnable() {
            @Override
            public void run() {
                listener.d(QyNativeAd.this);
            }
        });
    }

    @Override
    public void sendLossNotification(int price, int reason) {
        lossResult = "loss " + price + " " + reason;
    }

    @Override
    public void destroy() {
    }
}
