/*
 * Draws a wrapped drawable inside a fixed width-by-height box. setDrawable builds a matrix for the
 * chosen scale type through initDrawing. draw clips to the box, fills the optional background
 * color and applies that matrix before drawing the wrapped drawable. The box size is what it
 * reports as intrinsic and minimum size, whatever the wrapped drawable's size.
 */
package com.mivavan.explorer.util.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class SizedDrawable extends Drawable {

	private Drawable mDrawable;

	private final int mWidth, mHeight;
	private Matrix mDrawMatrix = null;

	private int mBg = 0;

	public SizedDrawable(int w, int h) {
		mWidth = w;
		mHeight = h;
		setBounds(0, 0, mWidth, mHeight);
	}

	public SizedDrawable(Drawable d, int w, int h) {
		this(w, h);
		setDrawable(d, ImageView.ScaleType.CENTER_INSIDE);
	}

	public void setDrawable(Drawable d, ImageView.ScaleType scaleType) {
		if (d != null) {
			initDrawing(d, scaleType);
			mDrawable = d;
			mDrawable.setAlpha(255);
			invalidateSelf();
		}
	}

	private void initDrawing(Drawable d, ImageView.ScaleType scaleType) {
		// The drawable is laid out at its own intrinsic size, so the matrix alone maps it into the
		// box.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

		// When the new drawable has the same intrinsic size as the current one, the existing
		// matrix is kept.
		if (null != mDrawable && mDrawMatrix != null) {
			if (mDrawable.getIntrinsicHeight() == d.getIntrinsicHeight()
					&& mDrawable.getIntrinsicWidth() == d.getIntrinsicWidth()) {
				return;
			}
		}
		float dx = 0;
		float dy = 0;
		float scale = 0;
		switch (scaleType) {
		case CENTER_CROP:
			mDrawMatrix = new Matrix();
			final int dWidth = d.getIntrinsicWidth();
			final int dHeight = d.getIntrinsicHeight();

			scale = 0;
			// Comparing cross products avoids division: a relatively wider drawable is scaled to
			// the box height and centered horizontally. For a 100×100 box and a 200×100 drawable,
			// 20000 > 10000, so scale is 1 and dx is -50.
			if (mHeight * dWidth > mWidth * dHeight) {
				scale = (float) mHeight / (float) dHeight;
				dx = (mWidth - dWidth * scale) * 0.5f;
			} else {
				scale = (float) mWidth / (float) dWidth;
				dy = (mHeight - dHeight * scale) * 0.5f;
			}

			mDrawMatrix.setScale(scale, scale);
			mDrawMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
			break;
		case CENTER_INSIDE:
			mDrawMatrix = new Matrix();
			final int iWidth = d.getIntrinsicWidth();
			final int iHeight = d.getIntrinsicHeight();

			// A drawable that already fits is not enlarged. For a 100×100 box and a 200×50
			// drawable, scale is min(0.5, 2) = 0.5, giving 100×25 offset by fdy = 38.
			if (iWidth <= mWidth && iHeight <= mHeight) {
				scale = 1.0f;
			} else {
				/*
				 * Shrink to fit inside the bounds, keeping the aspect ratio.
				 */
				final float widthScale = (float) mWidth / iWidth;
				final float heightScale = (float) mHeight / iHeight;
				scale = Math.min(widthScale, heightScale);
			}

			int fdx = (int) ((mWidth - iWidth * scale) * 0.5f + 0.5f);
			int fdy = (int) ((mHeight - iHeight * scale) * 0.5f + 0.5f);

			if (scale != 1.0f) {
				mDrawMatrix.setScale(scale, scale);
			}
			if (fdx != 0 || fdy != 0) {
				mDrawMatrix.postTranslate(fdx, fdy);
			}

			break;

		default:
			break;
		}

	}

	public void setBackground(int color) {
		mBg = color;
	}

	@Override
	public void draw(Canvas canvas) {
		if (mDrawable != null) {
			// The clip keeps CENTER_CROP overflow inside the bounds. Clip and matrix are undone
			// afterwards, so the caller's later drawing is not affected.
			int saved = canvas.save();
			canvas.clipRect(getBounds());
			// A color of 0 means no background fill.
			if (mBg != 0) {
				canvas.drawColor(mBg);
			}
			canvas.concat(mDrawMatrix);
			mDrawable.draw(canvas);
			canvas.restoreToCount(saved);
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(int color, PorterDuff.Mode mode) {
		if (mDrawable != null) {
			mDrawable.setColorFilter(color, mode);
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if (mDrawable != null) {
			mDrawable.setColorFilter(cf);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return mWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return mHeight;
	}

	@Override
	public int getMinimumWidth() {
		return mWidth;
	}

	@Override
	public int getMinimumHeight() {
		return mHeight;
	}

}
