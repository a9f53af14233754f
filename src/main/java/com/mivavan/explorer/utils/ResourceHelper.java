package com.mivavan.explorer.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

public class ResourceHelper {
	public static LayoutInflater getInflater(Context context) {
		return LayoutInflater.from(context);
	}

	public static class Themes {
		/**
		 * The colour that the context's theme gives the attribute; for a colour list, its default.
		 */
		public static int getThemeColor(Context context, int attr) {
			TypedValue value = new TypedValue();
			context.getTheme().resolveAttribute(attr, value, true);
			return value.resourceId != 0 ? context.getColorStateList(value.resourceId).getDefaultColor() : value.data;
		}

		/**
		 * Sets the drawables around the text; 0 leaves a side empty.
		 */
		public static void setupCompoundDrawable(Context context, TextView view, int left, int top, int right,
				int bottom) {
			view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		}
	}
}
