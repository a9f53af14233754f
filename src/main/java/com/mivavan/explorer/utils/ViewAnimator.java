/*
 * Starts view animations: a horizontal slide in over the system's short animation time, or an
 * animation loaded from a resource with an optional listener.
 */
package com.mivavan.explorer.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

public class ViewAnimator {
	/**
	 * The side a view slides in from.
	 */
	public enum DIRECTION {
		/**
		 * With RELATIVE_TO_SELF, -1 is one view width, so the slide starts a full width to the
		 * left.
		 */
		LEFT(-1f);

		final float fromX;

		DIRECTION(float fromX) {
			this.fromX = fromX;
		}
	}

	public static void show(Context context, View view, DIRECTION direction) {
		// Only the start X varies; the view ends at its laid-out place and never moves vertically.
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, direction.fromX,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		slide.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
		view.startAnimation(slide);
	}

	/**
	 * The listener may be null.
	 */
	public static void animate(Context context, View view, int animResId, Animation.AnimationListener listener) {
		Animation animation = AnimationUtils.loadAnimation(context, animResId);
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}
}
