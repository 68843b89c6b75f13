package com.car.tracker.menullib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A menu drawer that is opened and closed by dragging.
 */
public abstract class DraggableDrawer extends MenuDrawer {

	// Time the menu takes to slide fully open or closed
	static final int ANIMATION_DURATION = 300;

	protected float mOffsetPixels;
	protected boolean mIsDragging;
	protected float mInitialMotionX;
	protected float mInitialMotionY;
	protected float mLastMotionX;
	protected float mLastMotionY;
	protected int mTouchSlop;
	protected VelocityTracker mVelocityTracker;
	private ValueAnimator mAnimator;

	DraggableDrawer(Activity activity, int dragMode) {
		super(activity, dragMode);
		mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	public DraggableDrawer(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public DraggableDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public DraggableDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void openMenu(boolean animate) {
		animateOffsetTo(mMenuSize, animate);
	}

	@Override
	public void closeMenu(boolean animate) {
		animateOffsetTo(0, animate);
	}

	/**
	 * Slides the menu to the offset (0 closed, the menu size open), passing through opening or
	 * closing, and ends in the open or closed state.
	 */
	protected void animateOffsetTo(final int position, boolean animate) {
		endDrag();
		stopAnimation();
		final int finalState = position == 0 ? STATE_CLOSED : STATE_OPEN;
		if (!animate || position == (int) mOffsetPixels) {
			setOffsetPixels(position);
			setDrawerState(finalState);
			return;
		}
		setDrawerState(position > mOffsetPixels ? STATE_OPENING : STATE_CLOSING);
		startLayerTranslation();
		mAnimator = ValueAnimator.ofFloat(mOffsetPixels, position);
		mAnimator.setDuration(ANIMATION_DURATION);
		mAnimator.setInterpolator(new SmoothInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffsetPixels((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled) {
					mAnimator = null;
					mMenuContainer.setLayerType(View.LAYER_TYPE_NONE, null);
					setOffsetPixels(position);
					setDrawerState(finalState);
				}
			}
		});
		mAnimator.start();
	}

	/** Moves the menu; it is visible whenever the offset is not 0. */
	protected void setOffsetPixels(float offsetPixels) {
		int oldOffset = (int) mOffsetPixels;
		mOffsetPixels = offsetPixels;
		if ((int) offsetPixels != oldOffset) {
			onOffsetPixelsChanged((int) offsetPixels);
			mMenuVisible = (int) offsetPixels != 0;
		}
	}

	protected abstract void onOffsetPixelsChanged(int offsetPixels);

	/**
	 * A drawer whose touch area is fixed at measure time sets it here; the touch area of these
	 * drawers follows the menu's offset (isContentTouch), so there is nothing to update.
	 */
	protected void updateTouchAreaSize() {
	}

	/** True when the menu is within the touch slop of being closed. */
	protected boolean isCloseEnough() {
		return Math.abs(mOffsetPixels) <= mTouchSlop;
	}

	protected void stopAnimation() {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
	}

	/** These drawers never peek (show the menu briefly by themselves), so there is none to end. */
	protected void endPeek() {
	}

	protected void endDrag() {
		mIsDragging = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/** The menu is drawn in a layer of its own while it moves. */
	protected void startLayerTranslation() {
		if (mMenuContainer.getLayerType() != View.LAYER_TYPE_HARDWARE)
			mMenuContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	/**
	 * True when a view under the point (x, y of v) can scroll vertically by dy: such a view keeps
	 * the gesture.
	 */
	protected boolean canChildScrollVertically(View v, boolean checkV, int dy, int x, int y) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				int childX = x + v.getScrollX() - child.getLeft();
				int childY = y + v.getScrollY() - child.getTop();
				if (childX >= 0 && childX < child.getWidth() && childY >= 0 && childY < child.getHeight()
						&& canChildScrollVertically(child, true, dy, childX, childY))
					return true;
			}
		}
		return checkV && v.canScrollVertically(-dy);
	}

	protected abstract boolean isContentTouch(MotionEvent ev);

	protected abstract boolean onDownAllowDrag(MotionEvent ev);

	protected abstract boolean onMoveAllowDrag(MotionEvent ev, float diff);

	protected abstract void onMoveEvent(float diff);

	protected abstract void onUpEvent(MotionEvent ev);
}
