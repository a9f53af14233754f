/*
 * Drag-and-drop gesture observer: onInterceptTouchEvent records the touch-down point, startGesture
 * builds a floating shadow from the source and marks the drag active, and onTouchEvent then moves
 * the shadow and sends enter, over and exit callbacks to registered targets. On release, excute
 * delivers the drop before cancelGesture removes the shadow and notifies the listener. Targets are
 * checked in list order, and the first accepting one whose screen rectangle holds the point wins.
 * startGesture relies on a down event already seen here, since the grab offset is measured from
 * the stored down point.
 */
package vn.bribevik.lib.widget.gesture.dragdrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

import vn.bribevik.lib.widget.gesture.BaseGestureObserver;
import vn.bribevik.lib.widget.gesture.GestureArgs;
import vn.bribevik.lib.widget.gesture.GestureSource;
import vn.bribevik.lib.widget.gesture.GestureTarget;

public class DragDropObverser extends BaseGestureObserver {

	/**
	 * Target the drag was over after the last move; it decides between onOver, onEnter and onExit,
	 * and gets onExit on cancel.
	 */
	private GestureTarget mLastDroppable;
	private GestureSource mCurrentDraggable;
	private GestureArgs mCurrentArgs;
	private DragView mCurrentDragView;
	private View mOriginalView;

	/**
	 * Ordered drop targets; the order decides which target wins where rectangles overlap.
	 */
	private final ArrayList<GestureTarget> mDroppables = new ArrayList<GestureTarget>();

	public DragDropObverser(Context context) {
		super(context);
	}

	public void addDroppable(GestureTarget d) {
		mDroppables.add(d);
	}

	/**
	 * An index at or past the end, other than 0, inserts before the current last element instead
	 * of appending; e.g. with three targets, index 5 inserts at position 2.
	 */
	public void addDroppable(GestureTarget d, int index) {
		if (index >= mDroppables.size() && index != 0)
			mDroppables.add(mDroppables.size() - 1, d);
		else
			mDroppables.add(index, d);
	}

	public void removeDroppable(GestureTarget d) {
		mDroppables.remove(d);
	}

	public void removeAllDroppable() {
		mDroppables.clear();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Display metrics are read once; raw coordinates are clamped to the display, so a point
		// off-screen maps to the nearest edge.
		recordScreenSize();
		int screenX = clamp((int) ev.getRawX(), 0, mDisplayMetrics.widthPixels);
		int screenY = clamp((int) ev.getRawY(), 0, mDisplayMetrics.heightPixels);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The down point is kept for startGesture to compute where the view was grabbed.
				mOriginalX = screenX;
				mOriginalY = screenY;
				mLastDroppable = null;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// An up or cancel seen here while a drag is active delivers the drop, then ends
				// the gesture.
				if (mIsHappening) {
					excute(screenX, screenY);
				}
				cancelGesture();
				break;
		}
		return mIsHappening;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mIsHappening) {
			return false;
		}
		recordScreenSize();
		int screenX = clamp((int) ev.getRawX(), 0, mDisplayMetrics.widthPixels);
		int screenY = clamp((int) ev.getRawY(), 0, mDisplayMetrics.heightPixels);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mOriginalX = screenX;
				mOriginalY = screenY;
				break;
			case MotionEvent.ACTION_MOVE: {
				// The shadow follows the unclamped raw position, while target lookup uses the
				// clamped one.
				mCurrentDragView.move((int) ev.getRawX(), (int) ev.getRawY());
				int[] coordinate = mTempCoor;
				GestureTarget droppable = findDroppable(screenX, screenY, coordinate);
				if (droppable != null) {
					// The same target as last time gets onOver; a new target gets onExit on the
					// old one and then onEnter; leaving every target gets onExit on the old one.
					if (mLastDroppable == droppable) {
						droppable.onOver(mCurrentDraggable, coordinate[0], coordinate[1],
								(int) mCurrentOffsetX, (int) mCurrentOffsetY,
								mCurrentDragView, mCurrentArgs);
					} else {
						if (mLastDroppable != null) {
							mLastDroppable.onExit(mCurrentDraggable, coordinate[0], coordinate[1],
									(int) mCurrentOffsetX, (int) mCurrentOffsetY,
									mCurrentDragView, mCurrentArgs);
						}
						droppable.onEnter(mCurrentDraggable, coordinate[0], coordinate[1],
								(int) mCurrentOffsetX, (int) mCurrentOffsetY,
								mCurrentDragView, mCurrentArgs);
					}
				} else {
					if (mLastDroppable != null) {
						mLastDroppable.onExit(mCurrentDraggable, coordinate[0], coordinate[1],
								(int) mCurrentOffsetX, (int) mCurrentOffsetY,
								mCurrentDragView, mCurrentArgs);
					}
				}
				// Stored even when null, so the next move starts from no target.
				mLastDroppable = droppable;
				break;
			}
			// excute notifies the target under the release point, then cancelGesture removes the
			// shadow.
			case MotionEvent.ACTION_UP:
				if (mIsHappening) {
					excute(screenX, screenY);
				}
				cancelGesture();
				break;
			case MotionEvent.ACTION_CANCEL:
				// The target the drag is over is left, with the last point on it.
				if (mLastDroppable != null) {
					mLastDroppable.onExit(mCurrentDraggable, mTempCoor[0], mTempCoor[1],
							(int) mCurrentOffsetX, (int) mCurrentOffsetY,
							mCurrentDragView, mCurrentArgs);
				}
				cancelGesture();
				break;

		}

		return true;
	}

	@Override
	public void startGesture(View v, GestureSource d, GestureArgs args) {
		mCurrentDraggable = d;
		mOriginalView = v;
		mCurrentArgs = args;
		// Grab offset inside the source view, e.g. down at (300, 500) on a view whose top-left is
		// at (250, 420) gives (50, 80).
		mOriginalView.getLocationOnScreen(mTempCoor);
		int viewX = mTempCoor[0];
		int viewY = mTempCoor[1];
		mCurrentOffsetX = mOriginalX - viewX;
		mCurrentOffsetY = mOriginalY - viewY;

		Bitmap bmp = mCurrentDraggable.genGestureShadow();

		int originX, originY;
		// A custom shadow is anchored at its centre; otherwise at the grab offset, so it keeps the
		// same grab point as the original view.
		if (mIsCustomShadow) {
			originX = bmp.getWidth() / 2;
			originY = bmp.getHeight() / 2;
		} else {
			originX = (int) mCurrentOffsetX;
			originY = (int) mCurrentOffsetY;
		}
		DragView dv = genDragView(this, bmp,
				originX,
				originY,
				0, 0, bmp.getWidth(), bmp.getHeight());

		mCurrentDragView = dv;
		hideSoftKeyboard();
		// The shadow first appears at the stored down point, not the current finger position.
		dv.show(mWindowToken, (int) mOriginalX, (int) mOriginalY, mIsSystemView);

		mIsHappening = true;
		if (mGestureListener != null) {
			mGestureListener.onGestureStart(mCurrentDraggable, (int) mOriginalX, (int) mOriginalY, mCurrentArgs);
		}
	}

	@Override
	public void cancelGesture() {
		// Does nothing when no drag is active, so calling it twice is harmless.
		if (!mIsHappening) {
			return;
		}
		mIsHappening = false;
		if (mGestureListener != null) {
			mGestureListener.onGestureEnd(mCurrentDraggable);
		}
		if (mCurrentDragView != null) {
			mCurrentDragView.remove();
			mCurrentDragView = null;
		}
	}

	@Override
	public boolean excute(float screenX, float screenY) {
		// A found target gets onExit first, then onExcute and a true completion if it accepts, or
		// a false completion if not; false is returned only when no target is under the point.
		int[] coordinate = mTempCoor;
		GestureTarget target = findDroppable((int) screenX, (int) screenY, coordinate);
		if (target != null) {
			target.onExit(mCurrentDraggable, coordinate[0], coordinate[1],
					(int) mCurrentOffsetX, (int) mCurrentOffsetY,
					mCurrentDragView, mCurrentArgs);
			if (target.acceptGesture(mCurrentDraggable, coordinate[0], coordinate[1],
					(int) mCurrentOffsetX, (int) mCurrentOffsetY,
					mCurrentDragView, mCurrentArgs)) {
				target.onExcute(mCurrentDraggable, coordinate[0], coordinate[1],
						(int) mCurrentOffsetX, (int) mCurrentOffsetY,
						mCurrentDragView, mCurrentArgs);
				// The target is cast to View, so each registered target must also be a View.
				mCurrentDraggable.onGestureCompleted(target, (View) target, true);
				return true;
			} else {
				mCurrentDraggable.onGestureCompleted(target, (View) target, false);
				return true;
			}
		}
		return false;
	}

	// Returns the first accepting target under the screen point; on a hit,
	// coordinate holds the point relative to that target.
	private GestureTarget findDroppable(int pickX, int pickY, int[] coordinate) {
		GestureTarget ret = null;
		final ArrayList<GestureTarget> droppables = mDroppables;
		// The shared rectangle and coordinate array are reused, so their contents hold only until
		// the next lookup.
		Rect tmpRect = TEMP;
		for (GestureTarget droppable : droppables) {
			if (droppable.acceptGesture()) {
				droppable.getHitRect(tmpRect);
				droppable.getLocationOnScreen(coordinate);
				// The hit rect is in parent coordinates; shifting it by screen location minus left
				// and top gives screen coordinates, e.g. (10,20)-(110,70) with left 10, top 20 at
				// screen (40,300) becomes (40,300)-(140,350).
				tmpRect.offset(coordinate[0] - droppable.getLeft(), coordinate[1]
						- droppable.getTop());
				if (tmpRect.contains(pickX, pickY)) {
					ret = droppable;
					// Makes the point target-local: pick (90, 320) on that target gives (50, 20).
					coordinate[0] = pickX - coordinate[0];
					coordinate[1] = pickY - coordinate[1];
					break;
				}
			}
		}
		return ret;
	}

	private void recordScreenSize() {
		if (mDisplayMetrics == null) {
			mDisplayMetrics = new DisplayMetrics();
			((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(mDisplayMetrics);
		}
	}

	/**
	 * Overridable factory for the floating shadow; startGesture passes virtual bounds that cover
	 * the whole bitmap.
	 */
	protected DragView genDragView(Context context, Bitmap bmp,
			int paramX, int paramY, int virtualX, int virtualY,
			int virtualWidth, int virtualHeight) {
		return new DragView(context, bmp,
				paramX, paramY, virtualX, virtualY,
				virtualWidth, virtualHeight);
	}

}
