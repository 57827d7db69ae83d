package com.torbedor.ReadComponent.ReadModule.Catalog.holder;

import android.content.Context;
import android.widget.TextView;

import com.torbedor.ReadComponent.ReadModule.Catalog.AdListener;
import com.torbedor.iReader.idea.bean.IdeaItem;
import com.torbedor.iReader.idea.bean.Note;

/**
 * A row of the other readers' notes: the chapter the note is on.
 */
public class WonderfulNoteHolder extends BaseHolder<IdeaItem> {

    public WonderfulNoteHolder(Context context, AdListener callback) {
        super(new TextView(context));
    }

    @Override
    public void bindData(IdeaItem item, int position) {
        Note note = (Note) item;
        if (note.getNoteInfo() != null && note.getNoteInfo().getHighlight() != null) {
            ((TextView) itemView).setText(String.valueOf(note.getNoteInfo().getHighlight().getChapterIndex() + 1));
        } else {
            ((TextView) itemView).setText(null);
        }
    }
}
