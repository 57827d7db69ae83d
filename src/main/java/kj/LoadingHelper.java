package kj;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * A loading indicator shown on the shelf: a view, animated when it is an ImageView with an
 * animatable drawable.
 */
public class LoadingHelper {

    private final View loadingView;

    public LoadingHelper(View loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * Stops the animation while the shelf is hidden.
     */
    public void pause() {
        Animatable animatable = getAnimatable();
        if (animatable != null) {
            animatable.stop();
        }
    }

    public void resume() {
        Animatable animatable = getAnimatable();
        if (animatable != null && loadingView.getVisibility() == View.VISIBLE) {
            animatable.start();
        }
    }

    /**
     * Stops and hides the indicator.
     */
    public void dismiss() {
        pause();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private Animatable getAnimatable() {
        if (loadingView instanceof ImageView) {
            Drawable drawable = ((ImageView) loadingView).getDrawable();
            if (drawable instanceof Animatable) {
                return (Animatable) drawable;
            }
        }
        return null;
    }
}
