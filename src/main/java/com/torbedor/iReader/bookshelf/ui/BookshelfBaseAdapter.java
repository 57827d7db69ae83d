/*
 * Base for shelf adapters that redraw when price-remind data changes and that report book
 * exposures as analytics events. Each instance registers itself with the PriceRemindManager
 * singleton when it is constructed.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.widget.BaseAdapter;

import com.torbedor.iReader.Platform.Collection.behavior.BlockRes;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.Platform.Collection.behavior.ExposeBlock;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.item.PriceRemindBook;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

import feature.PriceRemindManager;

public abstract class BookshelfBaseAdapter extends BaseAdapter implements PriceRemindManager.PriceRemindListener {

    public BookshelfBaseAdapter() {
        super();
        PriceRemindManager.getInstance().addListener(this);
    }

    @Override
    public void onPriceRemindChanged(List<PriceRemindBook> list, String mapkey) {
        // The redraw is deferred by posting it through the application instance. Folder adapters
        // go through refreshAdapter, and every other adapter calls notifyDataSetChanged directly.
        IreaderApplication.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (BookshelfBaseAdapter.this instanceof BookshelfFolderAdapter)
                    refreshAdapter();
                else
                    notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onError() {

    }

    /**
     * Does nothing here. Only a BookshelfFolderAdapter reaches it from onPriceRemindChanged, so
     * overriding it is how a folder adapter refreshes on price changes.
     */
    protected void refreshAdapter() {

    }

    /**
     * A null holder sends nothing. Otherwise one expose block of type "bk" is sent on the
     * bookshelf page. It carries the book id, name and list position, plus a resource type derived
     * from the book's source.
     */
    protected void reportBookExpose(BookHolder holder, int position) {
        if (holder == null) {
            return;
        }
        EventMapData mapData = new EventMapData();
        mapData.page_type = "bookshelf";
        mapData.page_name = "书架页";
        mapData.cli_res_type = "expose";
        mapData.blocks = new ArrayList<>();
        ExposeBlock exposeBlock = new ExposeBlock();
        exposeBlock.type = "bk";
        exposeBlock.id = String.valueOf(holder.mBookId);
        exposeBlock.name = holder.mBookName;
        exposeBlock.pos = String.valueOf(position);
        ArrayList<BlockRes> res = new ArrayList<>();
        BlockRes blockRes = new BlockRes();
        blockRes.type = CollectionRepair.getBookResType(holder.mBookSrc);
        res.add(blockRes);
        exposeBlock.res = res;
        mapData.blocks.add(exposeBlock);
        Util.showEvent(mapData, false);
    }
}
