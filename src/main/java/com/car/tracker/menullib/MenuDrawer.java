package com.car.tracker.menullib;

import WebService.DataControler;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import lom.car.tracker.NearPlacesActivity;

/**
 * A menu that slides in over or beside the activity's content.
 */
public abstract class MenuDrawer extends ViewGroup {

	/**
	 * Listener consulted before a move event starts a drag.
	 */
	public interface OnInterceptMoveEventListener {
	}

	// Drawer states, as getDrawerState returns them
	public static final int STATE_CLOSED = 0;
	public static final int STATE_CLOSING = 1;
	public static final int STATE_DRAGGING = 2;
	public static final int STATE_OPENING = 4;
	public static final int STATE_OPEN = 8;

	protected int mMenuSize;
	protected boolean mMenuSizeSet;
	protected boolean mMenuVisible;
	// 0: no drag starts from the edge (1 from a bezel, 2 anywhere)
	protected int mTouchMode;
	protected int mDrawerState;
	protected ViewGroup mMenuContainer;
	protected ViewGroup mContentContainer;
	protected OnInterceptMoveEventListener mOnInterceptMoveEventListener;
	protected View mActiveView;

	/**
	 * Makes the activity's content a drawer with the menu on the left; the activity's layout then
	 * goes in through the drawer's setContentView.
	 */
	public static MenuDrawer attach(Activity activity, int dragMode) {
		MenuDrawer menuDrawer = new LeftDrawer(activity, dragMode);
		activity.setContentView(menuDrawer);
		return menuDrawer;
	}

	MenuDrawer(Activity activity, int dragMode) {
		super(activity);
		initDrawer(activity);
	}

	public MenuDrawer(Context context) {
		super(context);
		initDrawer(context);
	}

	public MenuDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawer(context);
	}

	public MenuDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDrawer(context);
	}

	// The content first, the menu after it, so the menu is drawn over the content
	private void initDrawer(Context context) {
		mContentContainer = new FrameLayout(context);
		mMenuContainer = new FrameLayout(context);
		addView(mContentContainer);
		addView(mMenuContainer);
	}

	public void setContentView(int layoutResId) {
		mContentContainer.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, mContentContainer, true);
	}

	public void setMenuView(int layoutResId) {
		mMenuContainer.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, mMenuContainer, true);
	}

	public void toggleMenu() {
		if (mDrawerState == STATE_OPEN || mDrawerState == STATE_OPENING) {
			closeMenu();
		} else {
			openMenu();
		}
	}

	public void openMenu() {
		openMenu(true);
	}

	public abstract void openMenu(boolean animate);

	public void closeMenu() {
		closeMenu(true);
	}

	public abstract void closeMenu(boolean animate);

	public void setActiveView(View v) {
		mActiveView = v;
	}

	public int getDrawerState() {
		return mDrawerState;
	}

	protected void setDrawerState(int state) {
		if (state == mDrawerState)
			return;
		mDrawerState = state;
		// A menu closed after its filters changed ("NO") searches the places again
		if (state == STATE_CLOSED && DataControler.NearbyPlaceNames_OnCreate.equals("NO")
				&& NearPlacesActivity.getInstance() != null) {
			NearPlacesActivity.getInstance().onOpenClosedMethod(getContext());
		}
	}
}
