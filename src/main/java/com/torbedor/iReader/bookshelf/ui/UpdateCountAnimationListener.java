/*
 * Waits for an animation to end, then posts UpdateCountTextRunnable to the fragment's handler with
 * the stored update count; start and repeat are ignored.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.view.animation.Animation;

class UpdateCountAnimationListener implements Animation.AnimationListener {
	final BookShelfFragment fragment;
	final int count;

	UpdateCountAnimationListener(BookShelfFragment fragment, int count) {
		this.fragment = fragment;
		this.count = count;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.getHandler().post(new UpdateCountTextRunnable(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
