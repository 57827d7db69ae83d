/*
 * Runs after a folder animation ends and either hides the fragment's bottom layout, keeping its
 * space as INVISIBLE, or leaves edit mode with the stored callback.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.view.View;

class FolderAnimationEndRunnable implements Runnable {
	final FolderAnimationListener listener;

	FolderAnimationEndRunnable(FolderAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		FolderAnimationListener l = listener;
		if (l.hideOnEnd) {
			l.fragment.bottomLayout.setVisibility(View.INVISIBLE);
		} else {
			l.fragment.exitEditMode(l.callback);
		}
	}
}
