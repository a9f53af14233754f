package com.mivavan.explorer.util.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Fades a single drawable in from transparent to full opacity.
 */
public class SingleTransitionDrawable extends Drawable {
    /**
     * A transition is about to start.
     */
    private static final int TRANSITION_STARTING = 0;

    /**
     * The transition has started and the animation is in progress
     */
    private static final int TRANSITION_RUNNING = 1;

    /**
     * The transition has finished, the drawable acts as a regular Drawable.
     */
    private static final int TRANSITION_NONE = 2;

      /**
     * The current state of the transition. One of {@link #TRANSITION_STARTING},
     * {@link #TRANSITION_RUNNING} and {@link #TRANSITION_NONE}
     */
    private int mTransitionState = TRANSITION_NONE;

    private long mStartTimeMillis;
    private int mFrom;
    private int mTo;
    private int mDuration;

    private int mAlpha = 0;

    private Drawable mDrawable;

    public SingleTransitionDrawable(Drawable drawable) {
        this.mDrawable = drawable;
    }

    public void startTransition(int durationMillis) {
        mFrom = 0;
        mTo = 255;
        mAlpha = 0;

        mDuration = durationMillis;
        // Timing starts at the first draw, not here, so a drawable not yet on screen does not lose
        // part of its fade.
        mTransitionState= TRANSITION_STARTING;

        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        final int state = mTransitionState;

        final Drawable d = mDrawable;

        boolean done = true;

        // In TRANSITION_NONE, done stays true and the drawable is drawn at its current alpha.
        switch (state) {
            case TRANSITION_STARTING:
                // This frame is drawn at alpha 0; the fade is measured from here.
                mStartTimeMillis = SystemClock.uptimeMillis();
                done = false;
                mTransitionState = TRANSITION_RUNNING;
                break;

            case TRANSITION_RUNNING:
                if (mStartTimeMillis >= 0) {
                    // Fraction of the duration elapsed; e.g. 150 ms into a 300 ms fade gives 0.5
                    // and alpha 127.
                    float normalized = (float)
                            (SystemClock.uptimeMillis() - mStartTimeMillis)
                                    / mDuration;
                    done = normalized >= 1.0f;
                    // Clamped so a late frame never drives alpha past mTo.
                    normalized = Math.min(normalized, 1.0f);
                    mAlpha = (int) (mFrom + (mTo - mFrom) * normalized);
                }
                if (done) {
                    // set to full opacity
                    d.setAlpha(255);
                    mTransitionState = TRANSITION_NONE;
                }
                break;
        }

        if (done) {
            // the setAlpha() calls below trigger invalidation and redraw. If we're done, just draw
            // the drawable and return
            d.draw(canvas);
        } else {
            d.setAlpha(mAlpha);
            d.draw(canvas);
            // Keeps requesting frames until the fade completes.
            invalidateSelf();
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Alpha is driven only by the transition, so outside requests have no effect.
     */
    @Override
    public void setAlpha(int alpha) {
        // empty
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // empty
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public int getMinimumWidth() {
        return mDrawable.getMinimumWidth();
    }

    @Override
    public int getMinimumHeight() {
        return mDrawable.getMinimumHeight();
    }
}
