/*
 * Replaces the fragment's animated view with the refresh result text and slides that text in while
 * fading it in, showing either the update count or the no-update message.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

class UpdateCountTextRunnable implements Runnable {
	final UpdateCountAnimationListener listener;

	UpdateCountTextRunnable(UpdateCountAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Nothing happens unless the floating view exists and is still attached when this posted
		// task runs.
		if (listener.fragment.floatingView != null && listener.fragment.floatingView.getParent() != null) {
			listener.fragment.animatedView.clearAnimation();
			listener.fragment.animatedView.setVisibility(View.GONE);
			listener.fragment.refreshResultText.setVisibility(View.VISIBLE);
			AnimationSet animationSet = new AnimationSet(false);
			// The text starts 60dp to the right and moves into place over 300 ms while alpha goes
			// from 0 to 1; false lets each child keep its own interpolator.
			animationSet.addAnimation(new TranslateAnimation(
					Util.dipToPixel(listener.fragment.getContext(), 60), 0, 0, 0));
			animationSet.addAnimation(new AlphaAnimation(0, 1));
			animationSet.setDuration(300);
			listener.fragment.refreshResultText.startAnimation(animationSet);
			// A count of 3 shows 3 followed by the count_book_update text; zero or a negative
			// count shows book_no_update.
			if (listener.count > 0) {
				listener.fragment.refreshResultText.setText(listener.count + APP.getString(R.string.count_book_update));
			} else {
				listener.fragment.refreshResultText.setText(APP.getString(R.string.book_no_update));
			}
		}
	}
}
