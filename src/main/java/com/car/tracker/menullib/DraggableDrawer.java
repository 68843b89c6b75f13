package com.car.tracker.menullib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * A menu drawer that is opened and closed by dragging.
 */
public abstract class DraggableDrawer extends MenuDrawer {

	protected float mOffsetPixels;
	protected boolean mIsDragging;
	protected float mInitialMotionX;
	protected float mInitialMotionY;
	protected float mLastMotionX;
	protected float mLastMotionY;
	protected int mTouchSlop;
	protected VelocityTracker mVelocityTracker;

	DraggableDrawer(Activity activity, int dragMode) {
		super(activity, dragMode);
	}

	public DraggableDrawer(Context context) {
		super(context);
	}

	public DraggableDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DraggableDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected abstract void updateTouchAreaSize();

	protected abstract boolean isCloseEnough();

	protected abstract void setOffsetPixels(float offsetPixels);

	protected abstract void stopAnimation();

	protected abstract void endPeek();

	protected abstract void endDrag();

	protected abstract void startLayerTranslation();

	protected abstract boolean canChildScrollVertically(View v, boolean checkV, int dx, int x, int y);

	protected abstract boolean isContentTouch(MotionEvent ev);

	protected abstract boolean onDownAllowDrag(MotionEvent ev);

	protected abstract boolean onMoveAllowDrag(MotionEvent ev, float diff);

	protected abstract void onMoveEvent(float diff);

	protected abstract void onUpEvent(MotionEvent ev);
}
