package com.mivavan.explorer.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

public class ResourceHelper {
	public static LayoutInflater getInflater(Context context) {
		return LayoutInflater.from(context);
	}

	public static class Themes {
		/**
		 * Sets the drawables around the text; 0 leaves a side empty.
		 */
		public static void setupCompoundDrawable(Context context, TextView view, int left, int top, int right,
				int bottom) {
			view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		}
	}
}
