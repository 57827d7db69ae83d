package com.torbedor.ReadComponent.ReadModule.NoteBook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torbedor.iReader.View.box.listener.ListenerSeek;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.handwrite.engine.HandwriteBookInfo;
import com.torbedor.iReader.handwrite.engine.HandwriteEngine;
import com.vellelor.iReaderFree.databinding.NotebookItemBinding;
import com.vellelor.iReaderFree.databinding.NotebookPopAdjustViewBinding;
import com.vellelor.iReaderFree.databinding.NotebookReadMenuHeadBinding;

/**
 * The reader of handwritten notebooks (book type 29): the notebook's pages (HandwriteEngine), one at
 * a time, under the menu head (back) and above the adjust bar (previous, next and the page seek bar).
 * A page that is not an image shows the page's fail layout.
 */
public class ActivityBookBrowserNotebook extends ActivityBase {

    private String mBookPath;
    private int mPageCount;
    private int mPage;
    private NotebookItemBinding mPageBinding;
    private NotebookPopAdjustViewBinding mAdjustBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBookPath = getIntent().getStringExtra("FilePath");
        HandwriteBookInfo info = HandwriteEngine.getBookInfo(mBookPath);
        mPageCount = Math.max(1, info == null ? 0 : info.pageCount);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        NotebookReadMenuHeadBinding head = NotebookReadMenuHeadBinding.inflate(getLayoutInflater(), root, true);
        head.readBack.setOnClickListener(v -> finish());
        mPageBinding = NotebookItemBinding.inflate(getLayoutInflater(), root, false);
        root.addView(mPageBinding.getRoot(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mAdjustBinding = NotebookPopAdjustViewBinding.inflate(getLayoutInflater(), root, true);
        mAdjustBinding.readPreChap.setOnClickListener(v -> jumpTo(mPage - 1));
        mAdjustBinding.readNextChap.setOnClickListener(v -> jumpTo(mPage + 1));
        mAdjustBinding.readJumpGroupId.setListenerSeek(new ListenerSeek() {
            @Override
            public void onSeek(View view, int level, int secondaryProgress) {
                showPage(level);
            }

            @Override
            public void adjust(View view, int level, int secondaryProgress) {
            }
        });
        setContentView(root);
        jumpTo(1);
    }

    /** Shows page (1 to the page count) and puts the seek bar on it. */
    private void jumpTo(int page) {
        if (page < 1 || page > mPageCount) {
            return;
        }
        showPage(page);
        mAdjustBinding.readJumpGroupId.setup(mPageCount, 1, page, null, null, false);
    }

    private void showPage(int page) {
        mPage = page;
        byte[] data = HandwriteEngine.getPage(mBookPath, page);
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        mPageBinding.img.setImageBitmap(bitmap);
        mPageBinding.img.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
        mPageBinding.failLayout.setVisibility(bitmap == null ? View.VISIBLE : View.GONE);
    }
}
