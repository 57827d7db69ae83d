/*
 * Binds a book's table-of-contents entries to rows, indenting each entry by its level and
 * colouring its title by its state. getView inflates a new row or reuses one, keeps the row's
 * views in a ChapterViewHolder stored as the row's tag, and fills in the title and indent.
 * applyColors then picks the title colour from the current chapter, the book type and the base
 * colour kept by BaseListAdapter. setCurrentChapter changes which entry is highlighted the next
 * time rows are bound.
 */
package com.torbedor.ReadComponent.ReadModule.Catalog;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellelor.xingmei.R;
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel;
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookSerialEPUB;
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.FileBookEngine;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;

import java.util.List;

/**
 * 目录 适配器
 */
public class ChapterAdapter extends BaseListAdapter {

    private BookModel book;
    private ChapterItem currentChapter;
    private int indentPx;// 目录缩进
    private int accentColor;// 字体选中颜色
    public ChapterAdapter(List items, ChapterItem currentChapter, int color, BookModel book) {
        super(items, color);
        indentPx = Util.dipToPixel(APP.getAppContext(),15);
        // The accent is the common accent colour passed through Util.getNightColor once, at
        // construction, so it does not follow later changes.
        accentColor = Util.getNightColor( APP.getResources().getColor(R.color.color_common_text_accent));
        this.currentChapter = currentChapter;
        this.book = book;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pop_read_chap_item, null);
            TextView name = (TextView) convertView
                    .findViewById(R.id.item_content_id);
            viewHolder = new ChapterViewHolder();
            viewHolder.titleView = name;
            viewHolder.expandButton = (ImageView) convertView
                    .findViewById(R.id.item_expand_btn);
            viewHolder.divider = (ImageView) convertView
                    .findViewById(R.id.item_div);
        } else {
            viewHolder = (ChapterViewHolder) convertView.getTag();
        }

        ChapterItem item = (ChapterItem) getItem(position);

        viewHolder.item = item;

        if (item != null) {
            String name = item.mName;
            // When the read config's mLanguage flag is set, the title is passed through
            // core.convertStrFanJian before it is shown.
            if (ConfigMgr.getInstance().getReadConfig().mLanguage) {

                name = core.convertStrFanJian(name, 1);
            }
            viewHolder.titleView.setText(name);
            // Level 1 gets no padding, and each deeper level adds indentPx (15dp); e.g. level 3 is
            // padded by 2 × indentPx, which is 30dp.
            convertView.setPadding((item.mLevel-1) * indentPx, 0, 0, 0);
            // Only level-1 entries show the expand button. Visibility is set both ways because
            // rows are reused.
            if (item.mLevel>1) {
                viewHolder.expandButton.setVisibility(View.GONE);
            }else{
                viewHolder.expandButton.setVisibility(View.VISIBLE);
            }
            // For a null item this call is skipped, so the row keeps the text and colours from its
            // last bind.
            viewHolder.applyColors();
        }
        convertView.setTag(viewHolder);
        return convertView;
    }

    class ChapterViewHolder {
        TextView titleView;
        ImageView expandButton;
        ImageView divider;
        ChapterItem item;

        /**
         * Colours are chosen in this order: a missing chapter is faded, the current chapter (same
         * id) gets the accent, a chapter the book reports as disabled is faded, and anything else
         * gets the base colour.
         */
        public void applyColors() {
            int color = ChapterAdapter.this.color;
            float alpha = color >>> 24;
            // The faded and divider colours keep the base RGB and scale only its alpha. E.g.
            // 0xFF333333 has alpha 255, which gives 0x4C333333 (alpha 76) for faded titles and
            // 0x19333333 (alpha 25) for the divider.
            int failColor = ((int) (alpha * 0.3f) << 24) + (color & 0xffffff);
            int color1 = ((int) (0.1f * alpha) << 24) + (color & 0xffffff);
            divider.setBackgroundColor(color1);
            if (item.mMissing) {
                titleView.setTextColor(failColor);
                return;
            } else {
                if (currentChapter!=null){
                    if (currentChapter.getId() == item.getId()) {

                        titleView.setTextColor(accentColor);
                        return;
                    }
                }
                boolean hasChap;
                // The disabled check depends on the book type. FileBookEngine looks it up by the
                // book's file and the chapter id, BookSerialEPUB by the chapter id alone, and any
                // other book never counts as disabled.
                if (book instanceof FileBookEngine
                        && FileBookEngine.isChapterDisabled(book.getBookItem().mFile, item.getId())) {
                    hasChap = true;

                } else if (book instanceof BookSerialEPUB) {
                    hasChap = ((BookSerialEPUB) book).isChapterDisabled( item.getId());

                } else {
                    hasChap = false;
                }

                if (hasChap) {
                    titleView.setTextColor(failColor);
                    return;
                }
            }

            int color2 = ChapterAdapter.this.color;
            // A zero base colour leaves the title's current text colour in place.
            if ((color2 != 0)) {
                titleView.setTextColor(color2);
            }
        }
    }

    /**
     * Takes effect only when rows are next bound; nothing here triggers a redraw.
     */
    public void setCurrentChapter(ChapterItem item) {
        this.currentChapter = item;
    }
}
