/*
 * Row holder that shows a recommendation block in a PlayerRecommendLayout and routes item clicks
 * to the player presenter. bind exits early when there is no presenter or its view is detached, so
 * nothing is shown or wired in that case. Otherwise it passes the RecommendBean to the layout and
 * installs a click listener. The listener opens the item's url and records the click with the item
 * id and the block title.
 */
package com.torbedor.ReadComponent.TtsModule.Tts.holder;

import android.content.Context;

import com.torbedor.ReadComponent.TtsModule.Tts.bean.HolderBean;
import com.torbedor.ReadComponent.TtsModule.Tts.bean.TTSPlayPage;
import com.torbedor.ReadComponent.TtsModule.Tts.PlayerPresenter;
import com.torbedor.ReadComponent.TtsModule.Tts.ui.view.PlayerRecommendLayout;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.ui.presenter.BasePresenter;

public class PlayerRecommendHolder extends BaseHolder<PlayerRecommendLayout> {

    private TTSPlayPage.RecommendBean recommendBean;

    public PlayerRecommendHolder(Context context, BasePresenter presenter) {
        // Creates its own layout from the context, so each holder owns a fresh view.
        super(new PlayerRecommendLayout(context), presenter);
    }

    @Override
    public void bind(HolderBean holderBean, int position) {
        super.bind(holderBean, position);
        if (presenter == null) {
            return;
        }
        if (!presenter.isViewAttached()) {
            return;
        }
        // Other HolderBean types are ignored, leaving the layout with whatever it showed before.
        if (holderBean instanceof TTSPlayPage.RecommendBean) {
            recommendBean = ((TTSPlayPage.RecommendBean) holderBean);
            view.setData(recommendBean);
            view.setOnItemClickListener(new PlayerRecommendLayout.RecommendItemClickListener() {
                @Override
                public void onItemClick(int position, TTSPlayPage.RecommendItemBean item) {
                    ((PlayerPresenter) presenter).openUrl(item.url);
                    // Reads the field rather than the bound argument, so the title comes from the
                    // block most recently bound to this holder.
                    CollectionRepair.trackRecommendClick(item.id, recommendBean.title, "book");
                }
            });
        }

    }


}
