/*
 * Lays out and drives a drawer whose menu slides vertically over the full width of its content.
 * onMeasure demands exact sizes, gives the menu a height (a quarter of the view unless set), and
 * measures both containers. onInterceptTouchEvent decides, from the ACTION_DOWN and the first
 * vertical moves, whether to take the gesture from children; once mIsDragging is set, onTouchEvent
 * turns each vertical move into an onMoveEvent(dy) call and passes the release to onUpEvent. Both
 * touch methods share the last and initial motion coordinates, mIsDragging and one
 * VelocityTracker.
 */
package com.car.tracker.menullib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

public abstract class VerticalDrawer extends DraggableDrawer {
	
	
	VerticalDrawer(Activity activity, int dragMode) {
		super(activity, dragMode);
	}
	
	public VerticalDrawer(Context context) {
		super(context);
	}

	public VerticalDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY)
			throw new IllegalStateException("Must measure with an exact size");
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Unless set explicitly, the menu takes a quarter of the height
		if (!mMenuSizeSet)
			mMenuSize = (int) (height * 0.25f);
		// An offset of -1 triggers an unanimated open before the children are measured.
		if (mOffsetPixels == -1)
			openMenu(false);
		int menuWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, width);
		int menuHeightMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, mMenuSize);
		mMenuContainer.measure(menuWidthMeasureSpec, menuHeightMeasureSpec);
		int contentWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, width);
		int contentHeightMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, height);
		mContentContainer.measure(contentWidthMeasureSpec, contentHeightMeasureSpec);
		setMeasuredDimension(width, height);
		// Runs last because the touch area depends on the size just measured.
		updateTouchAreaSize();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// A down while the menu is visible and isCloseEnough() holds snaps the drawer to closed at
		// offset 0 before any other handling.
		if (action == MotionEvent.ACTION_DOWN && mMenuVisible && isCloseEnough()) {
			setOffsetPixels(0.0f);
			stopAnimation();
			endPeek();
			setDrawerState(STATE_CLOSED);
		}

		// While the menu is open, touches that isContentTouch accepts are always taken from the
		// children.
		if (mMenuVisible && isContentTouch(ev))
			return true;

		if (mTouchMode == 0) {
			return false;
		}

		// Once a drag has started, every later event of the gesture is intercepted so children
		// never see it.
		if (action != MotionEvent.ACTION_DOWN && mIsDragging) {
			return true;
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = mInitialMotionX = ev.getX();
			mLastMotionY = mInitialMotionY = ev.getY();
			final boolean allowDrag = onDownAllowDrag(ev);

			if (allowDrag) {
				setDrawerState(mMenuVisible ? STATE_OPEN : STATE_CLOSED);
				stopAnimation();
				endPeek();
				mIsDragging = false;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			final float dx = x - mLastMotionX;
			final float xDiff = Math.abs(dx);
			float y = ev.getY();
			final float dy = y - mLastMotionY;
			final float yDiff = Math.abs(dy);

			// A drag needs vertical motion past the slop that also beats horizontal motion; with a
			// slop of 8, dy = 12 and dx = 5 qualify, while dy = 12 and dx = 15 do not.
			if (yDiff > mTouchSlop && yDiff > xDiff) {
				if (mOnInterceptMoveEventListener != null && mTouchMode == 2) {
					// In touch mode 2 with a listener set, a child that can scroll by dy keeps the
					// gesture and the drag is ended.
					if (canChildScrollVertically(mContentContainer, false, (int) dy, (int) x, (int) y)) {
						endDrag();
						return false;
					}
				}

				final boolean allowScroll = onMoveAllowDrag(ev, dy);

				if (allowScroll) {
					setDrawerState(STATE_DRAGGING);
					mIsDragging = true;
					mLastMotionX = x;
					mLastMotionY = y;
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release settles by distance: with mMenuSize 200, an offset of -120 (magnitude above
			// 100) opens the menu, and 80 closes it.
			if (Math.abs(mOffsetPixels) > mMenuSize / 2) {
				openMenu();
			} else {
				closeMenu();
			}
			break;
		}

		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);

		// Only a gesture that became a drag is stolen from the children.
		return mIsDragging;
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With the menu closed, no drag in progress and touch mode 0, the event is declined so it
		// can reach other views.
		if (!mMenuVisible && !mIsDragging && mTouchMode == 0) {
			return false;
		}

		final int action = ev.getAction();

		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mInitialMotionX = ev.getX();
			mLastMotionY = ev.getY();
			mInitialMotionY = ev.getY();
			boolean allowDrag = onDownAllowDrag(ev);

			if (allowDrag) {
				stopAnimation();
				endPeek();
				startLayerTranslation();
			}
			break;

		case MotionEvent.ACTION_MOVE:

			if (!mIsDragging) {
				final float x = ev.getX();
				final float dx = x - mLastMotionX;
				final float xDiff = Math.abs(dx);
				final float y = ev.getY();
				final float dy = y - mLastMotionY;
				final float yDiff = Math.abs(dy);

				if (yDiff > mTouchSlop && yDiff > xDiff) {
					allowDrag = onMoveAllowDrag(ev, dy);

					if (allowDrag) {
						setDrawerState(STATE_DRAGGING);
						mIsDragging = true;
						// Moves the reference point by the slop toward the finger so the first
						// step excludes it; from an initial 100 with slop 8, a finger at 120 sets
						// the last Y to 108, and the move below then gives dy = 12 rather than 20.
						mLastMotionY = y - mInitialMotionY > 0 ? mInitialMotionY + mTouchSlop : mInitialMotionY
								- mTouchSlop;
					}

				}
			}

			// Runs on the same event that started the drag, so the first movement past the slop is
			// applied at once.
			if (mIsDragging) {
				startLayerTranslation();
				final float y = ev.getY();
				final float dy = y - mLastMotionY;
				mLastMotionY = y;
				onMoveEvent(dy);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			onUpEvent(ev);
			break;
		}

		// Every event is consumed once this view handles the gesture.
		return true;
	}
}
