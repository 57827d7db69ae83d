package oi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the simple view animations of the shelf (alpha, scale, translate). A null view is ignored;
 * the listener may be null.
 */
public final class AnimationHelper {

    private static final long EDIT_DURATION = 200;

    private AnimationHelper() {
    }

    public static void alpha(View view, float from, float to, long duration, Boolean fillAfter,
                             Animation.AnimationListener listener) {
        start(view, new AlphaAnimation(from, to), duration, fillAfter != null && fillAfter, listener);
    }

    public static void fade(View view, float from, float to, long duration, boolean fillAfter,
                            Animation.AnimationListener listener) {
        start(view, new AlphaAnimation(from, to), duration, fillAfter, listener);
    }

    public static void fadeOut(View view, float from, float to, long duration, boolean fillAfter,
                               Animation.AnimationListener listener) {
        start(view, new AlphaAnimation(from, to), duration, fillAfter, listener);
    }

    /**
     * Scales around the view's centre.
     */
    public static void scale(View view, float fromX, float toX, float fromY, float toY, long duration,
                             Boolean fillAfter, Animation.AnimationListener listener) {
        start(view, new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f), duration, fillAfter != null && fillAfter, listener);
    }

    public static void scaleOut(View view, float fromX, float toX, float fromY, float toY, long duration,
                                boolean fillAfter, Animation.AnimationListener listener) {
        scale(view, fromX, toX, fromY, toY, duration, fillAfter, listener);
    }

    /**
     * Translates with TranslateAnimation's value types (Animation.ABSOLUTE, RELATIVE_TO_SELF,
     * RELATIVE_TO_PARENT) and values.
     */
    public static void translate(View view, int fromXType, float fromX, int toXType, float toX, int fromYType,
                                 float fromY, int toYType, float toY, long duration,
                                 Animation.AnimationListener listener) {
        start(view, new TranslateAnimation(fromXType, fromX, toXType, toX, fromYType, fromY, toYType, toY),
                duration, false, listener);
    }

    /**
     * Leaves the shelf's edit look: the edit bar fades out while the title bar and the tool layout
     * fade back in; the content is laid out again at the end. listener hears the end (it may be
     * null).
     */
    public static void collapse(View editBar, View titleBar, final View content, View toolLayout,
                                Animator.AnimatorListener listener) {
        List<Animator> parts = new ArrayList<>();
        if (editBar != null) {
            parts.add(ObjectAnimator.ofFloat(editBar, View.ALPHA, editBar.getAlpha(), 0f));
        }
        for (View bar : new View[]{titleBar, toolLayout}) {
            if (bar != null) {
                bar.setVisibility(View.VISIBLE);
                parts.add(ObjectAnimator.ofFloat(bar, View.ALPHA, 0f, 1f));
            }
        }
        play(parts, content, null, listener);
    }

    /**
     * Enters the shelf's edit look: the edit bar drops in from over the title bar, and the title
     * bar (drawn above the shelf's pages, so it would cover the edit bar) and the tool layout fade
     * out and are hidden; the content is laid out again at the end. listener hears the end (it may
     * be null).
     */
    public static void showEditViews(View editBar, final View titleBar, final View content, final View toolLayout,
                                     Animator.AnimatorListener listener) {
        List<Animator> parts = new ArrayList<>();
        if (editBar != null) {
            editBar.setVisibility(View.VISIBLE);
            float from = titleBar != null ? -titleBar.getHeight() : 0f;
            parts.add(ObjectAnimator.ofFloat(editBar, View.TRANSLATION_Y, from, 0f));
            parts.add(ObjectAnimator.ofFloat(editBar, View.ALPHA, 0f, 1f));
        }
        for (View bar : new View[]{titleBar, toolLayout}) {
            if (bar != null) {
                parts.add(ObjectAnimator.ofFloat(bar, View.ALPHA, bar.getAlpha(), 0f));
            }
        }
        play(parts, content, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (View bar : new View[]{titleBar, toolLayout}) {
                    if (bar != null) {
                        bar.setVisibility(View.GONE);
                        bar.setAlpha(1f);
                    }
                }
            }
        }, listener);
    }

    private static void play(List<Animator> parts, final View content, Animator.AnimatorListener first,
                             Animator.AnimatorListener second) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(parts);
        set.setDuration(EDIT_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (content != null) {
                    content.requestLayout();
                }
            }
        });
        if (first != null) {
            set.addListener(first);
        }
        if (second != null) {
            set.addListener(second);
        }
        set.start();
    }

    private static void start(View view, Animation animation, long duration, boolean fillAfter,
                              Animation.AnimationListener listener) {
        if (view == null) {
            return;
        }
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
