package com.torbedor.iReader.chapFooterAd;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The CPS text link under a chapter's end; it carries its chapter index as the tag
 * R.id.id_chapter_index.
 */
public class ChapterFooterTextLinkView extends RelativeLayout {

    public ChapterFooterTextLinkView(Context context) {
        super(context);
    }
}
