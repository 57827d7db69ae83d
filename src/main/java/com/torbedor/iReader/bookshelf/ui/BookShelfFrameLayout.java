/*
 * Lets the bookshelf close an open folder when the user presses elsewhere. The owner sets
 * folderOpen, which turns on the hit test in dispatchTouchEvent. Presses that no child handles
 * reach onTouchEvent, which reports them as well.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vellelor.xingmei.R;

import tf.ShelfFolderListener;

/**
 * 文件夹展开时，按下文件夹名称区域以外的位置会通知监听器并拦截该事件
 */
public class BookShelfFrameLayout extends FrameLayout {

	public BookShelfFrameLayout(Context context) {
		super(context);
	}

	public BookShelfFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookShelfFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private boolean folderOpen = false;

	public boolean isFolderOpen() {
		return folderOpen;
	}

	public void setFolderOpen(boolean folderOpen) {
		this.folderOpen = folderOpen;
	}

	private ShelfFolderListener folderListener;

	public void setFolderListener(ShelfFolderListener listener) {
		this.folderListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && folderOpen) {
			float x = ev.getX();
			float y = ev.getY();
			// Both views are looked up on each press and must exist under this layout while
			// folderOpen is true.
			View layout = findViewById(R.id.bookshelf_folder_ll);
			int top = layout.getTop();
			View rlFolder = findViewById(R.id.ll_folder_name);
			int folderTop = rlFolder.getTop();
			int bottom = rlFolder.getBottom();
			int left = rlFolder.getLeft();
			int right = rlFolder.getRight();
			boolean x_inside = x >= left && x <= right;
			// The name view's bounds are relative to its parent, so the folder container's top is
			// added to y only: with a container top of 200 and name bounds 10 to 60, y from just
			// over 210 up to 260 counts as inside.
			boolean y_inside = y > folderTop + top && y <= bottom + top;
			if ((!x_inside || !y_inside) && folderListener != null) {
				folderListener.onOutsideTouch(this);
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs only when no child took the press, whether or not a folder is open; returning true
		// keeps the rest of that gesture coming here.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (folderListener != null) {
				folderListener.onOutsideTouch(this);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
