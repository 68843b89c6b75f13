package com.car.tracker.menullib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A menu that slides in over or beside the activity's content.
 */
public abstract class MenuDrawer extends ViewGroup {

	/**
	 * Listener consulted before a move event starts a drag.
	 */
	public interface OnInterceptMoveEventListener {
	}

	protected int mMenuSize;
	protected boolean mMenuSizeSet;
	protected boolean mMenuVisible;
	protected int mTouchMode;
	protected int mDrawerState;
	protected ViewGroup mMenuContainer;
	protected ViewGroup mContentContainer;
	protected OnInterceptMoveEventListener mOnInterceptMoveEventListener;

	public static MenuDrawer attach(Activity activity, int dragMode) {
		return null;
	}

	MenuDrawer(Activity activity, int dragMode) {
		super(activity);
	}

	public MenuDrawer(Context context) {
		super(context);
	}

	public MenuDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract void setContentView(int layoutResId);

	public abstract void setMenuView(int layoutResId);

	public abstract void toggleMenu();

	public abstract void openMenu();

	public abstract void openMenu(boolean animate);

	public abstract void closeMenu();

	public abstract void setActiveView(View v);

	public int getDrawerState() {
		return mDrawerState;
	}

	protected void setDrawerState(int state) {
		mDrawerState = state;
	}
}
