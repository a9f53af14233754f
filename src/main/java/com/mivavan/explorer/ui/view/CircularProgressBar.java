package com.mivavan.explorer.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A ring that fills clockwise with the progress; its layout gives it the ring drawable.
 */
public class CircularProgressBar extends ProgressBar {
    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(1000);
    }

    public void setProgressColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    /**
     * From 0 (empty) to 1 (full).
     */
    public void setProgress(float progress) {
        setProgress(Math.round(progress * getMax()));
    }
}
