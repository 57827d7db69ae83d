/*
 * Stand-in for the PDF plugin's reader ("pluginwebdiff_pdf", com.torbedor.iReader.PDF2.ui.ActivityPDF2),
 * a separate package that is not in this tree; the shelf opens it under this name with the book's
 * FilePath. Not a renderer: it shows the file's name, the bookmark of the page shown (page 0, kept
 * through PdfBookmarkDbHelper), and the entry to the PDF settings (ActivitySettingPDF). It keeps
 * the orientation it shows in in the helper's status table, which the settings reset.
 */
package com.torbedor.iReader.PDF2.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.PDF.ui.ActivitySettingPDF;
import com.torbedor.iReader.PDF.ui.PdfBookmark;
import com.torbedor.iReader.PDF.ui.PdfBookmarkDbHelper;

import java.io.File;

public class ActivityPDF2 extends Activity {

    private String path;
    private TextView mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("FilePath");
        saveStatus();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(path == null ? "" : new File(path).getName());
        root.addView(name);
        mark = new TextView(this);
        mark.setOnClickListener(v -> toggleBookmark());
        root.addView(mark);
        TextView settings = new TextView(this);
        settings.setText("设置");
        settings.setOnClickListener(v -> startActivity(new Intent(this, ActivitySettingPDF.class)));
        root.addView(settings);
        setContentView(root);
        showBookmark();
    }

    private void toggleBookmark() {
        PdfBookmarkDbHelper db = PdfBookmarkDbHelper.getInstance();
        PdfBookmark bookmark = db.queryBookmark(path, 0);
        if (bookmark != null) {
            db.deleteBookmark(bookmark);
        } else {
            bookmark = new PdfBookmark();
            bookmark.setFileIdentity(path);
            bookmark.setPageIndex(0);
            bookmark.setAddedTime(System.currentTimeMillis());
            db.insertBookmark(bookmark);
        }
        showBookmark();
    }

    private void showBookmark() {
        mark.setText(PdfBookmarkDbHelper.getInstance().queryBookmark(path, 0) != null ? "删除书签" : "添加书签");
    }

    /** The reader's one status row: the orientation it shows in (the page-turn modes keep theirs). */
    private void saveStatus() {
        SQLiteDatabase db = PdfBookmarkDbHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        values.put(PdfBookmarkDbHelper.IS_PORTRAIT, portrait ? PdfBookmarkDbHelper.FLAG_ON : PdfBookmarkDbHelper.FLAG_OFF);
        if (db.update(PdfBookmarkDbHelper.STATUS, values, null, null) == 0) {
            db.insert(PdfBookmarkDbHelper.STATUS, null, values);
        }
    }
}
