/*
 * Lets a view be dragged with one finger, and moved, scaled and rotated with a multi-finger
 * gesture, by changing its translation, pivot, scale and rotation. Every touch goes first to a
 * MultiTouchDetector, whose gesture listener builds a TransformState for each move and applies it.
 * onTouch itself tracks one active pointer for plain drags and skips them while a gesture is in
 * progress. The rotation snapping settings are static and so shared by every instance.
 */
package com.ZenvaLix;

import android.view.MotionEvent;
import android.view.View;

public class ViewTransformListener implements View.OnTouchListener {

	public boolean canRotate = true;
	public boolean canTranslate = true;
	public boolean canScale = true;
	public float minScale = 0.5f;
	public float maxScale = 2.0f;

	private MultiTouchDetector gestureDetector;

	private float lastX, lastY;
	private int activePointerId = MotionEvent.INVALID_POINTER_ID;
	public boolean enabled = true;
	/**
	 * Static, so setSnapToGrid, though an instance method, changes snapping for all listeners.
	 */
	public static float snapGridSize = 10.0f;
	public static boolean snapToGrid;


	public ViewTransformListener() {
		gestureDetector = new MultiTouchDetector(new TransformGestureListener());
	}


	private static void translateView(View view, float dx, float dy)
	{
		float[] d = {dx, dy};
		// mapVectors applies the view's scale and rotation but not its translation, turning a
		// delta in the view's own coordinates into one in its parent's.
		view.getMatrix().mapVectors(d);
		view.setTranslationX(view.getTranslationX() + d[0]);
		view.setTranslationY(view.getTranslationY() + d[1]);
	}


	// Reassign a view's pivot point while preserving its visual position
	private static void setPivotPreserving(View view, float cx, float cy)
	{
		if (view.getPivotX() == cx && view.getPivotY() == cy) {
			return;
		}
		float[] p = new float[] {0.0f, 0.0f};
		// Records where the local origin lands before and after the pivot changes, then shifts
		// translation by the difference so the view does not jump.
		view.getMatrix().mapPoints(p);
		view.setPivotX(cx);
		view.setPivotY(cy);
		float[] p2 = new float[] {0.0f, 0.0f};
		view.getMatrix().mapPoints(p2);
		float dx = p2[0] - p[0];
		float dy = p2[1] - p[1];
		view.setTranslationX(view.getTranslationX() - dx);
		view.setTranslationY(view.getTranslationY() - dy);
	}


	private static void applyTransform(View view, TransformState ts)
	{
		// The pivot is set first so the scaling and rotation below turn about the previous gesture
		// focus.
		setPivotPreserving(view, ts.pivotX, ts.pivotY);
		translateView(view, ts.translateX, ts.translateY);
		float scale = view.getScaleX() * ts.scale;
		// For example, a scale of 1.8 times a factor of 1.2 is 2.16, which is clamped to maxScale
		// 2.0.
		float clampedScale = Math.max(ts.minScale, Math.min(ts.maxScale, scale));
		view.setScaleX(clampedScale);
		view.setScaleY(clampedScale);
		view.setRotation(normalizeAngle(view.getRotation() + ts.rotation));
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector sees every event, even when translation is off and the drag code below is
		// skipped.
		gestureDetector.onTouchEvent(v, event);
		if (!canTranslate) {
			return true;
		}

		final int action = event.getAction();
		switch (action & event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				final float x = event.getX();
				final float y = event.getY();
				lastX = x;
				lastY = y;
				activePointerId = event.getPointerId(0);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// lastX and lastY are not updated on moves. Event coordinates are local to the
				// view, so once the view has followed the finger, x - lastX is only the new
				// offset.
				final int pointerIndex = event.findPointerIndex(activePointerId);
				if (pointerIndex != -1) {
					final float x = event.getX(pointerIndex);
					final float y = event.getY(pointerIndex);
					if (!gestureDetector.isInProgress()) {
						translateView(v, x - lastX, y - lastY);
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					// If the tracked finger lifts, tracking moves to the other of the first two
					// pointers, and the last position resets to it so the view does not jump.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					lastX = event.getX(newPointerIndex);
					lastY = event.getY(newPointerIndex);
					activePointerId = event.getPointerId(newPointerIndex);
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				break;
		}

		return true;
	}


	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		gestureDetector.setEnabled(enabled);
	}


	private class TransformGestureListener extends MultiTouchDetector.EmptyGestureListener {
		private float prevFocusX;
		private float prevFocusY;
		private PointVector rotationTracker;


		public TransformGestureListener() {
			rotationTracker = new PointVector();
		}


		@Override
		public boolean onGestureStart(View view, MultiTouchDetector detector) {
			prevFocusX = detector.getFocusX();
			prevFocusY = detector.getFocusY();
			rotationTracker.set(detector.getVector());
			return true;
		}


		@Override
		public boolean onGestureMove(View view, MultiTouchDetector detector) {
			TransformState ts = new TransformState();

			ts.scale = canScale ? detector.getScaleFactor() : 1.0f;
			ts.rotation = canRotate ? PointVector.angleBetween(rotationTracker, detector.getVector()) : 0.0f;
			ts.translateX = canTranslate ? (detector.getFocusX() - prevFocusX) : 0.0f;
			ts.translateY = canTranslate ? (detector.getFocusY() - prevFocusY) : 0.0f;
			ts.pivotX = prevFocusX;
			ts.pivotY = prevFocusY;
			ts.minScale = minScale;
			ts.maxScale = maxScale;
			applyTransform(view, ts);

			return false;
		}
	}


	private class TransformState {
		public float translateX;
		public float translateY;
		public float scale;
		public float rotation;
		public float pivotX;
		public float pivotY;
		public float minScale;
		public float maxScale;
	}


	private static float normalizeAngle(float angle) {
		// Wraps once by 360, so 190 becomes -170; with snapping on a 10-degree grid, 37 rounds to
		// 40.
		if (angle > 180.0f) {
			angle -= 360.0f;
		}
		else if (angle < -180.0f) {
			angle += 360.0f;
		}
		if (snapToGrid) {
			angle = Math.round(angle / snapGridSize) * snapGridSize;
		}
		return angle;
	}


	public static void setSnapGridSize(float snapGridSize) {
		ViewTransformListener.snapGridSize = snapGridSize;
	}


	public void setSnapToGrid(boolean snapToGrid) {
		ViewTransformListener.snapToGrid = snapToGrid;
	}


	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

}
