/*
 * Holds the fragment's animationBusy flag true for the length of a folder animation. On end it
 * posts FolderAnimationEndRunnable to the application handler, which reads hideOnEnd and callback
 * from this listener.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.view.animation.Animation;

import com.torbedor.iReader.app.IreaderApplication;

class FolderAnimationListener implements Animation.AnimationListener {
	final BookShelfFragment fragment;
	final boolean hideOnEnd;
	final BookShelfFragment.ShelfAnimCallback callback;

	FolderAnimationListener(BookShelfFragment fragment, boolean hideOnEnd, BookShelfFragment.ShelfAnimCallback callback) {
		this.fragment = fragment;
		this.hideOnEnd = hideOnEnd;
		this.callback = callback;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.animationBusy = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.animationBusy = false;
		// The flag is cleared before the post, so it is already false when the follow-up work
		// runs.
		IreaderApplication.getInstance().getHandler().post(new FolderAnimationEndRunnable(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
