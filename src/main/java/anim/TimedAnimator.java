package anim;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

/**
 * Utility class designed for animations using Canvas directly.
 * It allows you to start and cancel animations, while tracking
 * the internal conditions (starting time, progress, elapsed ticks).
 */
public abstract class TimedAnimator {
    /** Signal animation to repeat infinitely (-1) */
    public static final int REPEAT_INFINITE = -1;

    /** Repeat animation by restarting it from the beginning (1) */
    public static final int RESTART = 1;

    /** Repeat animation by reversing it on every iteration (2) */
    public static final int REVERSE = 2;

    /** To be used when animation starts immediately (-1) */
    public static final int NO_TIME = -1;

    /** When animation has not started yet (-2) */
    public static final int NOT_STARTED = -2;

    /**
     * Both values are in milliseconds. The start offset is added to the start time on every cycle,
     * so it delays each repeat as well as the first pass.
     */
    long startOffset, duration;
    Interpolator interpolator;
    AnimatorListener listener;

    boolean ended = false, started = false, pending = false,
            reversing = false, running = false;
    /**
     * NOT_STARTED makes advance() return false until one of the start methods has been called.
     */
    long startTime = NOT_STARTED;
    /**
     * A repeat count of 0 plays once. A count of N plays N + 1 passes in total.
     */
    int repeatCount = 0, iteration = 0, repeatMode = RESTART;

    /**
     * Creates a new TimedAnimator.
     * Internally initializes an AccelerateDecelerate interpolator.
     */
    public TimedAnimator() {
        // This runs from the base constructor, so an override in a subclass runs before that
        // subclass's own field initializers.
        initInterpolator();
    }

    /**
     * Schedules this animation to start at the specified system time.
     * @param time when animation should start (if NO_TIME, assume it
     *             should start on the next tick)
     */
    public void startAt(long time) {
        // The started and ended flags are cleared here so that onStart and onEnd fire again on a
        // restart.
        startTime = time;
        ended = false;
        started = false;
        reversing = false;
        iteration = 0;
        animating = true;
        pending = true;
        running = false;
    }

    /**
     * Schedules this animation to start on the next tick.
     */
    public void start() {
        startAt(NO_TIME);
    }

    /**
     * Schedules this animation to start immediately (right now),
     * using the latest update from {@link AnimationUtils#currentAnimationTimeMillis()}
     */
    public void startNow() {
        // AnimationUtils time uses the SystemClock.uptimeMillis() base, the same clock that
        // advanceView() and advanceDrawable() pass in.
        startAt(AnimationUtils.currentAnimationTimeMillis());
    }

    /**
     * Cancels this animation, if running, maintaining the last applied value.
     */
    public void cancel() {
        // onCancel fires only for an animation that has started and not yet ended. Cancelling
        // before the first applied frame is silent.
        if(started && !ended) {
            if(listener != null) listener.onCancel(this);
            ended = true;
        }
        startTime = NOT_STARTED;
        // Clearing this suppresses the single extra frame that advance() would otherwise request
        // after stopping.
        firstFrame = false;
        animating = false;
        pending = false;
    }

    /**
     * Ends this animation immediately (keeping the last applied value).
     * A manually ended animation can safely be started again later.
     */
    public void end() {
        // The ended guard makes onEnd fire at most once per run, whichever of end() or advance()
        // gets there first.
        if(started && !ended) {
            ended = true;
            if(listener != null) listener.onEnd(this);
        }
        startTime = NOT_STARTED;
        animating = false;
        pending = false;
    }

    /**
     * Sets up the internal interpolator, if not already present.
     * By default, it uses an AccelerateDecelerateInterpolator.
     */
    protected void initInterpolator() {
        if(interpolator == null) interpolator = new AccelerateDecelerateInterpolator();
    }

    /**
     * Gets the duration set for this animation.
     * @return duration in milliseconds
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Gets the interpolator used by this animation.
     * @return Interpolator in use
     */
    public Interpolator getInterpolator() {
        return interpolator;
    }

    /**
     * Gets how many times this animation should loop.
     * @return repeat count ({@link #REPEAT_INFINITE} repeats forever).
     */
    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * Gets the current repeat mode for this animation.
     * @return repeat mode (must be {@link #RESTART} or {@link #REVERSE}).
     */
    public int getRepeatMode() {
        return repeatMode;
    }

    /**
     * Gets the start offset time for this animation.
     * @return offset in milliseconds
     */
    public long getStartOffset() {
        return startOffset;
    }

    /**
     * Gets the system time value when this animation was started.
     * @return absolute start time in milliseconds
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * animating means advance() should keep requesting frames. firstFrame grants one extra request
     * once it stops, and reset() re-arms it.
     */
    private boolean animating = true, firstFrame = true;

    /**
     * Time state handling loop.
     * Checks if animations are running and handle listener callbacks.
     * Override in any subclass to actually apply a certain value.
     * @param  now current time stamp in milliseconds from {@link SystemClock#uptimeMillis()}
     * @return true if present and future conditions are such that this animation is still working,
     * false if it has completed and a new animation is required for future changes
     */
    public boolean advance(long now) {
        if (startTime == NOT_STARTED) return false;
        // NO_TIME is pinned to the time of the first tick, so start() measures from the first
        // frame rather than from the call.
        if (startTime == NO_TIME) startTime = now;
        // reset() runs only on the first tick. A repeat sets startTime to NO_TIME but keeps
        // running true, so iteration and direction survive.
        if (!isRunning()) markRunning();
        long offset = getStartOffset();
        float normalizedTime;
        if (duration != 0) {
            // Example: startTime 1000, offset 200, duration 400, now 1400 gives (1400 - 1200) /
            // 400 = 0.5. During the offset the value is negative.
            normalizedTime = ((float) (now - (startTime + offset))) /
                    ((float) duration);
        } else {
            // time is a step-change with a zero duration
            normalizedTime = now < startTime ? 0.0f : 1.0f;
        }
        // Zero duration steps the value from 0 to 1 at startTime.
        boolean expired = normalizedTime >= 1.0f;
        animating = !expired;
        // Clamping to 1 makes the last frame apply exactly 1. Once ended, values past 1 fail the
        // range test below, so nothing more is applied.
        if(!ended && normalizedTime > 1f) normalizedTime = 1f;
        // Negative time, which occurs inside the start offset, applies no value and does not fire
        // onStart.
        if (normalizedTime >= 0.0f && normalizedTime <= 1.0f) {
            if (!started) {
                if(listener != null) listener.onStart(this);
                started = true;
            }
            // Reversal mirrors time before interpolating, so 0.25 is applied as the interpolation
            // of 0.75.
            float val = reversing ? (1.0f - normalizedTime) : normalizedTime;
            applyValue(interpolator.getInterpolation(val));
        }
        if(expired) {
            // if this animation has ended, update the local state and launch the callback
            if(repeatCount == iteration) {
                if(!ended) {
                    ended = true;
                    if(listener != null) listener.onEnd(this);
                }
            } else {
                // if there were any cycles left, restart the animation accordingly
                if(repeatCount > 0) iteration++;
                if(repeatMode == REVERSE) reversing = !reversing;
                // The next tick restarts the cycle from its own time, and the start offset is
                // applied again.
                startTime = NO_TIME;
                animating = true;
                if(listener != null) listener.onRepeat(this);
            }
        }
        // request one more frame after the animation has stopped
        if(!animating && firstFrame) {
            firstFrame = false;
            return true;
        }
        return animating;
    }

    /**
     * Gets whether or not this animation has ended.
     * @return true if advance was called and this animation has ended
     */
    public boolean hasEnded() {
        return ended;
    }

    /**
     * Gets whether or not this animation has started. Will be true also after it has ended.
     * @return true if advance was called and this animation has started
     */
    public boolean hasStarted() {
        return started;
    }

    /**
     * Resets the internal state and marks this animation as running.
     */
    public void markRunning() {
        reset();
        running = true;
    }

    /**
     * Indicate whether a new animation can be started.
     * Returns false only while this animation has started, has not ended
     * and its duration has not yet elapsed.
     * @return bool true if this animation is ready
     */
    public boolean isReady() {
        // This compares against startTime only and ignores startOffset. For example, start 1000
        // with duration 400 is ready from uptime 1400.
        return (!hasStarted() || hasEnded() ||
                ((SystemClock.uptimeMillis() - startTime) >= duration));
    }

    /**
     * Indicate whether this animation has been marked as running.
     * It returns to false whenever reset is called.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Request an update from a Drawable.
     * Initiate the change in animation state and invalidate the drawable if it is animating.
     * Based on {@link SystemClock#uptimeMillis()}
     * @param  drawable the drawable to update
     */
    public void advanceDrawable(Drawable drawable) {
        if (advance(SystemClock.uptimeMillis()))
            drawable.invalidateSelf();
    }

    /**
     * Request an update from a view.
     * Initiate the change in animation state, and invalidate the view if it is animating.
     * Based on {@link SystemClock#uptimeMillis()}
     * @param  view the view to update
     */
    public void advanceView(View view) {
        // Only one redraw is requested. The animation continues only if the view's drawing path
        // calls this again.
        if(advance(SystemClock.uptimeMillis()))
            ViewCompat.postInvalidateOnAnimation(view);
    }

    /**
     * Resets the running flag, direction, iteration and frame state.
     */
    public void reset() {
        running = false;
        reversing = false;
        iteration = 0;
        animating = true;
        firstFrame = true;
    }

    /**
     * Sets up a listener for events in this animation life-cycle.
     * @param l listener (can be null).
     */
    public void setListener(AnimatorListener l) {
        this.listener = l;
    }

    /**
     * Sets the duration for this animation.
     * @param duration time in milliseconds (must be >= 0)
     */
    public void setDuration(long duration) {
        // Zero is accepted and produces the step-change handled in advance().
        if(duration < 0) throw new IllegalArgumentException("Animation duration cannot be negative");
        this.duration = duration;
    }

    /**
     * Sets the interpolator for this animation from a resource id.
     * @param context the app's context
     * @param resource interpolator resource id
     */
    public void setInterpolatorResource(Context context, int resource) {
        setInterpolator(AnimationUtils.loadInterpolator(context, resource));
    }

    /**
     * Sets the interpolator for this animation.
     * @param interpolator new interpolator to be used
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Sets how many times this animation should loop.
     * @param count repeat count (negative values repeat forever)
     */
    public void setRepeatCount(int count) {
        // Every negative count is stored as -1, so the equality test in advance() never matches.
        this.repeatCount = count < 0 ? REPEAT_INFINITE : count;
    }

    /**
     * Sets the current repeat mode for this animation.
     * @param mode repeat mode (must be {@link #RESTART} or {@link #REVERSE}).
     */
    public void setRepeatMode(int mode) {
        // advance() checks only for REVERSE, so any other value behaves as RESTART.
        this.repeatMode = mode;
    }

    /**
     * Sets the start offset time for this animation.
     * @param startOffset offset in milliseconds
     */
    public void setStartOffset(long startOffset) {
        // No range check is made here. The value is simply added to the start time.
        this.startOffset = startOffset;
    }

    /**
     * Applies a certain value to the parameters to be animated, based on the specified
     * interpolated progress in time, ranging from 0 to 1.
     * @param time time index
     */
    protected void applyValue(float time) {}

    /**
     * All callbacks run synchronously inside advance(), cancel() or end(), on whichever thread
     * calls them.
     */
    public interface AnimatorListener {
        void onStart(TimedAnimator self);

        void onRepeat(TimedAnimator self);

        void onCancel(TimedAnimator self);

        void onEnd(TimedAnimator self);
    }
}
