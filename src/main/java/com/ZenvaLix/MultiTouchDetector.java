package com.ZenvaLix;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tracks a two-finger gesture and reports start, move and end to the listener. Span, focus,
 * pressure and time are measured between startEvent and the latest event.
 */
public class MultiTouchDetector {
    public boolean enabled = true;
    
    
	/** Current state of the pinch gesture detector */
	private boolean inProgress;
	/** If the primary pointer is the first pointer id or other way around */
	private boolean primaryIsFirst;
	/** Pointer ids corresponding to two fingers performing the gesture */
	private int primaryPointerId;
	private int secondaryPointerId;
	private float currentPressure;
	private float startPressure;
	private float startSpan;
	private float currentSpan;
	private float startDx;
	private float startDy;
	private float currentDx;
	private float currentDy;
	private long timeDelta;
	private float scaleFactor;
	private PointVector vector;
	private float focusX;
	private float focusY;
	private MotionEvent startEvent;
	private MotionEvent lastEvent;
	private final GestureListener listener;
	/** Set when moving to a new pinch gesture. Since move events
	 * get batched together there might pending events the internal point for
	 * this pinch provider must ignore. */
	private boolean pendingReset;
	
	public MultiTouchDetector(GestureListener listener) {
		this.listener = listener;
		vector = new PointVector();
	}
	/**
	 * Returns a pointer index, not an id: the first index that is neither exclude nor the index of
	 * pointer, or -1 if none is left, as with a single pointer.
	 */
	private int findNewPointerIndex(MotionEvent event, int pointer,
			int exclude) {
		int pointerCount = event.getPointerCount();
		int primaryPointerIndex = event.findPointerIndex(pointer);

		for (int i = 0; i < pointerCount; i++) {
			if (i != exclude && i != primaryPointerIndex) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * startEvent and lastEvent are copies from MotionEvent.obtain, so they are recycled here.
	 */
	private void reset() {
		if (startEvent != null) {
			startEvent.recycle();
			startEvent = null;
		}
		if (lastEvent != null) {
			lastEvent.recycle();
			lastEvent = null;
		}

		inProgress = false;
		secondaryPointerId = primaryPointerId = -1;
		pendingReset = false;
	}

	

	/**
	 * Recomputes all gesture values from startEvent and event. The -1 values mark span and scale
	 * as stale for the lazy getters. If either pointer is missing from either event, the gesture
	 * ends and pendingReset is set.
	 */
	private void setStartState(View view, MotionEvent event) {
		if (lastEvent != null) {
			lastEvent.recycle();
		}
		lastEvent = MotionEvent.obtain(event);

		currentSpan = startSpan = scaleFactor = -1;
		vector.set(0, 0);

		final MotionEvent start = startEvent;
		final int startPrimaryIndex = start
				.findPointerIndex(primaryPointerId);
		final int startSecondaryIndex = start
				.findPointerIndex(secondaryPointerId);
		final int primaryIndex = event.findPointerIndex(primaryPointerId);
		final int secondaryIndex = event
				.findPointerIndex(secondaryPointerId);

		if (startPrimaryIndex < 0 || startSecondaryIndex < 0 || primaryIndex < 0
				|| secondaryIndex < 0) {
			pendingReset = true;
			if (inProgress) {
				listener.onGestureEnd(view, this);
			}
			return;
		}
		// Setup spanning
		final float stX = start.getX(startPrimaryIndex);
		final float stY = start.getY(startPrimaryIndex);
		final float stSecondX = start.getX(startSecondaryIndex);
		final float stSecondY = start.getY(startSecondaryIndex);
		final float primeX = event.getX(primaryIndex);
		final float primeY = event.getY(primaryIndex);
		final float secondX = event.getX(secondaryIndex);
		final float secondY = event.getY(secondaryIndex);

		final float dx = secondX - primeX;
		final float dy = secondY - primeY;
		vector.set(dx, dy);

		startDx = stSecondX - stX;
		startDy = stSecondY - stY;
		currentDx = dx;
		currentDy = dy;
		// Setup focus
		this.focusX = primeX + (dx * 0.5f);
		this.focusY = primeY + (dy * 0.5f);

		// Time delta
		timeDelta = event.getEventTime() - start.getEventTime();

		// Pressure
		currentPressure = event.getPressure(primaryIndex)
				+ event.getPressure(secondaryIndex);
		startPressure = start
				.getPressure(startPrimaryIndex)
				+ start.getPressure(startSecondaryIndex);
		
	}
	public float getCurrentSpan() {
		if (currentSpan == -1) {
			final float cx = currentDx;
			final float cy = currentDy;
			currentSpan = (float) Math.sqrt((cx * cx) + (cy * cy));
		}
		return currentSpan;
	}

	public float getStartSpan() {
		if (startSpan == -1) {
			final float cx = startDx;
			final float cy = startDy;
			startSpan = (float) Math.sqrt((cx * cx) + (cy * cy));
		}
		return startSpan;
	}
	public float getScaleFactor() {
		if (scaleFactor == -1) {
			// A start span of 100 and a current span of 150 give 1.5. Fingers that started on one
			// point give a start span of 0 and an infinite or NaN ratio.
			scaleFactor = getCurrentSpan() / getStartSpan();
		}
		return scaleFactor;
	}

	public boolean onTouchEvent(View view, MotionEvent event) {
		final int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN&& enabled) {
			// New gesture incoming. If there was a pending reset apply it now.
			reset();
			view.bringToFront();
			view.getParent().requestLayout();
		}

		if (pendingReset) {
			// Ignore this event and report it as not handled
			return false;
		}

		if (!inProgress) {
			// No pinch in progress
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				// One finger only records the primary id; nothing starts until a second pointer
				// goes down.
				primaryPointerId = event.getPointerId(0);
				primaryIsFirst = true;
			}break;

			case MotionEvent.ACTION_UP: {
				reset();
			}break;
			
			case MotionEvent.ACTION_POINTER_DOWN: {
				if (startEvent != null) {
					startEvent.recycle();
				}
				startEvent = MotionEvent.obtain(event);
				
				timeDelta = 0;

				// This is the index of the pointer going down, which becomes the secondary.
				final int downIndex = event.getActionIndex();
				final int newPointerId = event.getPointerId(downIndex);
				final int primaryIndex = event.findPointerIndex(primaryPointerId);
				secondaryPointerId = newPointerId;

				// If the primary pointer was removed us a our starting point
				// for pinch item. If we didn't find that pointer there was
				// something wrong
				// with the event stream and we have to reject this pinch item.
				if (primaryIndex < 0 || primaryIndex == downIndex) {
					final int index = findNewPointerIndex(event, newPointerId, -1);
					primaryPointerId = event.getPointerId(index);
				}

				primaryIsFirst = false;
				
				setStartState(view, event);
				// The listener's answer decides whether the gesture is tracked; if it is false,
				// later events stay in this branch.
				inProgress = listener.onGestureStart(view, this);
			}break;
			
			}// switch

		} else {
			// Move is in progress
			switch (action) {
			
			case MotionEvent.ACTION_UP: {
				reset();
			}break;
			
			case MotionEvent.ACTION_POINTER_DOWN: {
				// There are more than two pointers in this item. So mark
				// this pinch item as finished and start a new item since
				// the current pending item is no more valid.

				listener.onGestureEnd(view, this);

				final int primaryId = primaryPointerId;
				final int secondaryId = secondaryPointerId;
				reset();

				startEvent = MotionEvent.obtain(event);
				
				// Chooses which of the old ids stays primary in the restarted gesture.
				if (primaryIsFirst) {
					primaryPointerId = primaryId;
				} else {
					primaryPointerId = secondaryId;
				}
				final int downIndex = event.getActionIndex();
				final int newPointerId = event.getPointerId(downIndex);
				final int primaryIndex = event.findPointerIndex(primaryPointerId);
				secondaryPointerId = newPointerId;

				// If the primary pointer was removed us a our starting point
				// for pinch item. If we didn't find that pointer there was
				// something wrong
				// with the event stream and we have to reject this pinch item.
				if (primaryIndex < 0 || primaryPointerId == newPointerId) {
					final int index = findNewPointerIndex(event, newPointerId, -1);
					primaryPointerId = event.getPointerId(index);
				}

				primaryIsFirst = false;

				setStartState(view, event);
				inProgress = listener.onGestureStart(view, this);
			}break;
			
			case MotionEvent.ACTION_POINTER_UP: {
				final int pointerCount = event.getPointerCount();

				final int index = event.getActionIndex();
				final int id = event.getPointerId(index);

				boolean reject = false;
				// If there were only two fingers in this pinch item and one of them was released end this
				// pinch item and reject the pinch item upwards if the remaining finger in the pointer
				// event was not at the same location as the start of the item.
				if (pointerCount > 2) {
					final int primaryId = primaryPointerId;
					if (id == primaryId) {
						// The primary pointer was removed us a our
						// primaryPointerId. Get a new pointer from the
						// collection.
						final int secondaryIndex = findNewPointerIndex(event,
								secondaryPointerId, index);

						// If that is negative we didn't find a good fallback
						// for the finger that was released and we must
						// reject this pinch item.
						if (secondaryIndex >= 0) {
							listener.onGestureEnd(view, this);
							primaryPointerId = event.getPointerId(secondaryIndex);
							primaryIsFirst = true;

							startEvent.recycle();
							startEvent = MotionEvent.obtain(event);
							
							setStartState(view, event);
							inProgress = listener.onGestureStart(view, this);
						} else {
							reject = true;
						}

					} else if (id == secondaryPointerId) {
						// Same as above just swapped roles since the pointer
						// removed was the other finger.
						final int primaryIndex = findNewPointerIndex(event,
								primaryId, index);

						if (primaryIndex >= 0) {
							listener.onGestureEnd(view, this);
							secondaryPointerId = event
									.getPointerId(primaryIndex);
							primaryIsFirst = false;

							startEvent.recycle();
							startEvent = MotionEvent.obtain(event);
							
							setStartState(view, event);
							inProgress = listener.onGestureStart(view, this);
						} else {
							reject = true;
						}
					}

					// Same pinch item as previous so lets make sure we only
					// recycle
					// the change and using the previous start event. The most
					// recent
					// start event might be misleading.
					startEvent.recycle();
					startEvent = MotionEvent.obtain(event);
					setStartState(view, event);
				} else {
					reject = true;
				}

				if (reject) {
					setStartState(view, event);

					// The finger still down becomes primary, so a new second finger can start the
					// next gesture from it. Focus is set to that finger before onGestureEnd.
					final int remainingId = id == primaryPointerId ? secondaryPointerId
							: primaryPointerId;

					final int fingerIndex = event
							.findPointerIndex(remainingId);
					focusX = event.getX(fingerIndex);
					focusY = event.getY(fingerIndex);
					listener.onGestureEnd(view, this);
					reset();

					primaryPointerId = remainingId;
					primaryIsFirst = true;
				}
			}break;

			case MotionEvent.ACTION_MOVE: {
				setStartState(view, event);

				// Only accept the event if the pressure ratio to the start of
				// the pinch item is above 0.67. This is an attempt to
				// reject accidental pinch item that is not deliberate.
				if (currentPressure / startPressure > 0.67f) {
					// Only a true return moves the baseline to this event; false keeps measuring
					// from the older start.
					if (listener.onGestureMove(view, this)) {
						startEvent.recycle();
						startEvent = MotionEvent.obtain(event);
					}
				}
			}break;

			case MotionEvent.ACTION_CANCEL: {
				listener.onGestureEnd(view, this);
				reset();
			}break;

			}
		}

		return true;
	}
	
	public PointVector getVector() {
		return vector;
	}

	/**
	 * Gets the x-coordinate of the focal point for this pinch. This point will not move just because the pinch distance
	 * changed.
	 */
	public float getFocusX() {
		return focusX;
	}

	/**
	 * Gets the y-coordinate of the focal point for this pinch. This point will not move just because the pinch distance
	 * changed.
	 */
	public float getFocusY() {
		return focusY;
	}
	public boolean isInProgress() {
		return inProgress;
	}

	
	/**
	 * The onGestureStart result sets inProgress; true from onGestureMove makes the current event
	 * the new start.
	 */
	public interface GestureListener {
		public boolean onGestureStart(View view, MultiTouchDetector pinching);
		
		public boolean onGestureMove(View view, MultiTouchDetector pinching);
		
		public void onGestureEnd(View view, MultiTouchDetector pinching);
	}
	
	/**
	 * Returns false everywhere, so no gesture ever becomes in progress.
	 */
	public static class EmptyGestureListener implements GestureListener {
		@Override
		public boolean onGestureStart(View view, MultiTouchDetector pinching) {
			return false;
		}

		@Override
		public boolean onGestureMove(View view, MultiTouchDetector pinching) {
			return false;
		}

		@Override
		public void onGestureEnd(View view, MultiTouchDetector pinching) {
		}
	}
	/**
	 * Only stops ACTION_DOWN from resetting and raising the view; other events are still
	 * processed.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
