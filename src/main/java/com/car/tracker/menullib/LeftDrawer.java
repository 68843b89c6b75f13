package com.car.tracker.menullib;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Drawer whose menu slides in from the left over the content. It opens by toggleMenu/openMenu; an
 * open menu closes on a tap on the content beside it, or is dragged closed to the left.
 */
public class LeftDrawer extends DraggableDrawer {

	LeftDrawer(Activity activity, int dragMode) {
		super(activity, dragMode);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Unless set explicitly, the menu takes four fifths of the width
		if (!mMenuSizeSet)
			mMenuSize = (int) (width * 0.8f);
		if (mDrawerState == STATE_OPEN)
			setOffsetPixels(mMenuSize);
		mMenuContainer.measure(MeasureSpec.makeMeasureSpec(mMenuSize, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		mContentContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
		updateTouchAreaSize();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mContentContainer.layout(0, 0, r - l, b - t);
		mMenuContainer.layout(0, 0, mMenuSize, b - t);
		onOffsetPixelsChanged((int) mOffsetPixels);
	}

	// The menu's right edge sits at the offset: fully left of the screen when closed
	@Override
	protected void onOffsetPixelsChanged(int offsetPixels) {
		mMenuContainer.setTranslationX(offsetPixels - mMenuSize);
		mMenuContainer.setVisibility(offsetPixels == 0 ? INVISIBLE : VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the menu is visible, touches on the content belong to the drawer
		return mMenuVisible && isContentTouch(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mMenuVisible && !mIsDragging)
			return false;
		float x = ev.getX();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = mInitialMotionX = x;
			mLastMotionY = mInitialMotionY = ev.getY();
			if (!onDownAllowDrag(ev))
				return false;
			stopAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - mLastMotionX;
			if (!mIsDragging && Math.abs(x - mInitialMotionX) > mTouchSlop && onMoveAllowDrag(ev, dx)) {
				setDrawerState(STATE_DRAGGING);
				mIsDragging = true;
				startLayerTranslation();
			}
			if (mIsDragging)
				onMoveEvent(dx);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			onUpEvent(ev);
			break;
		}
		return true;
	}

	@Override
	protected boolean isContentTouch(MotionEvent ev) {
		return ev.getX() > mOffsetPixels;
	}

	// Only an open menu is dragged, from the content beside it
	@Override
	protected boolean onDownAllowDrag(MotionEvent ev) {
		return mMenuVisible && isContentTouch(ev);
	}

	@Override
	protected boolean onMoveAllowDrag(MotionEvent ev, float diff) {
		return mMenuVisible && diff < 0;
	}

	@Override
	protected void onMoveEvent(float diff) {
		setOffsetPixels(Math.min(Math.max(mOffsetPixels + diff, 0), mMenuSize));
	}

	// A drag ends open when more than half the menu shows; a tap on the content closes it
	@Override
	protected void onUpEvent(MotionEvent ev) {
		if (mIsDragging && mOffsetPixels > mMenuSize / 2) {
			openMenu();
		} else {
			closeMenu();
		}
	}
}
