package com.torbedor.ReadComponent.ReadModule.Catalog.holder;

import android.content.Context;
import android.view.View;

import com.torbedor.ReadComponent.ReadModule.Catalog.AdListener;
import com.torbedor.iReader.idea.bean.IdeaItem;

/**
 * The row that switches the other readers' notes on in the list; a tap goes to the item listener.
 */
public class WonderfulNoteSwitchHolder extends BaseHolder<IdeaItem> {

    public WonderfulNoteSwitchHolder(Context context, AdListener callback) {
        super(new View(context));
    }

    @Override
    public void bindData(final IdeaItem item, final int position) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null) {
                    itemActionListener.onItemClick(item, position);
                }
            }
        });
    }
}
