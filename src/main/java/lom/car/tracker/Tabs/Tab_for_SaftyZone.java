/*
 * Builds the zone screen, with four tabs embedding MainActivity, SafetyZoneManagerActivity,
 * DangerZoneActivity and WaypathActivity. The opening tab comes from the shared
 * DataControler.zone_statuse flag, which TabScreen sets before starting this activity.
 * onTabChanged receives tab changes by tag: "DB" finishes the screen, and the zone tags reset the
 * indicator backgrounds. Its static tabHost is separate from TabScreen's, and setTabEnabled and
 * setTabDisabled act on it.
 */
package lom.car.tracker.Tabs;

import WebService.DataControler;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.w3t.ZoneManager.src.DangerZoneActivity;
import com.w3t.ZoneManager.src.SafetyZoneManagerActivity;
import com.w3t.ZoneManager.src.WaypathActivity;

import lom.car.tracker.MainActivity;
import lom.car.tracker.R;

/**
 * @description This class create tabs by using xml file return in OnCreate method
 */

@SuppressWarnings("deprecation")
public class Tab_for_SaftyZone extends TabActivity implements
		TabHost.OnTabChangeListener {

	/**
	 * Assigned in each onCreate and null until then, so setTabEnabled and setTabDisabled require
	 * this screen to have been created.
	 */
	public static TabHost tabHost;
	public static Bitmap[] imageArrayBlank = new Bitmap[100];
	private TabHost.TabSpec DashM;
	private TabHost.TabSpec SAFTYZONE;
	private TabHost.TabSpec DANGERZ;
	private TabHost.TabSpec WAYPATH;

	public static Bitmap imgCurrentBlank;

	public android.content.SharedPreferences.Editor loginPrefsEditor;

	private int position = 0;

	protected void onCreate(Bundle savedInstanceState) {

		// Requested ahead of setContentView, since window features must be set before the content
		// is.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_bar_saftyzone);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		DataControler.ReOpen_MainCounter = 1;
		DashM = tabHost.newTabSpec("DB");

		SAFTYZONE = tabHost.newTabSpec("SAFTYZONE");
		DANGERZ = tabHost.newTabSpec("DANGERZ");
		WAYPATH = tabHost.newTabSpec("WAYPATH");

		DashM.setIndicator("Dashboard",
				getResources().getDrawable(R.drawable.bg_pick_dashboard))
				.setContent(new Intent(this, MainActivity.class));

		SAFTYZONE.setIndicator("SafetyZone",
				getResources().getDrawable(R.drawable.bg_pick_safty_zone))
				.setContent(new Intent(this, SafetyZoneManagerActivity.class));
		DANGERZ.setIndicator("DangerZone",
				getResources().getDrawable(R.drawable.bg_pick_danger_zone))
				.setContent(new Intent(this, DangerZoneActivity.class));

		WAYPATH.setIndicator("WayPath",
				getResources().getDrawable(R.drawable.bg_pick_way_path))
				.setContent(new Intent(this, WaypathActivity.class));

		// The first addTab makes Dashboard current before the listener is attached, so creation
		// does not trigger the finishing "DB" branch.
		tabHost.addTab(DashM);
		tabHost.addTab(SAFTYZONE);
		tabHost.addTab(DANGERZ);
		tabHost.addTab(WAYPATH);

		tabHost.setOnTabChangedListener(this);
		tabHost.getTabWidget().setStripEnabled(false);

		// zone_statuse must be non-null here, or equals throws. For example, "D" selects index 2,
		// DangerZone, and fires onTabChanged("DANGERZ").
		if (DataControler.zone_statuse.equals("S")) {
			tabHost.setCurrentTab(1);
		} else if (DataControler.zone_statuse.equals("D")) {

			tabHost.setCurrentTab(2);

		} else if (DataControler.zone_statuse.equals("W")) {

			tabHost.setCurrentTab(3);
		} else {

			// Any other value keeps Dashboard, which is already current from the first addTab.
			// setCurrentTab returns without notifying the listener when the index is unchanged, so
			// the screen is not finished.
			tabHost.setCurrentTab(0);
		}

		setTabColor(tabHost);
		// Valid only while all four tabs above are added; a missing index returns null and the
		// call throws.
		tabHost.getTabWidget().getChildAt(3)
				.setBackgroundResource(R.drawable.header_background);
		tabHost.getTabWidget().getChildAt(2)
				.setBackgroundResource(R.drawable.header_background);
		tabHost.getTabWidget().getChildAt(1)
				.setBackgroundResource(R.drawable.header_background);
		tabHost.getTabWidget().getChildAt(0)
				.setBackgroundResource(R.drawable.header_background);
	}

	public void onTabChanged(String tabID) {

		// Selecting the Dashboard tab closes this screen.
		if (tabID.equals("DB")) {
			finish();

		} else if (tabID.equals("DANGERZ")) {

		}

		// Runs once per tab indicator. For "DB" it only logs; for each zone tag, every pass resets
		// all four indicators to header_background, so the selection never changes their look.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			System.out.println("Tab id==============" + tabID);

			if (tabID.equals("DB")) {

			} else {
				if (tabID.equals("SAFTYZONE")) {
					tabHost.getTabWidget().getChildAt(3)
							.setBackgroundResource(R.drawable.header_background);
					tabHost.getTabWidget().getChildAt(2)
							.setBackgroundResource(R.drawable.header_background);
					tabHost.getTabWidget().getChildAt(1)
							.setBackgroundResource(R.drawable.header_background);
					tabHost.getTabWidget().getChildAt(0)
							.setBackgroundResource(R.drawable.header_background);
				} else if (tabID.equals("DANGERZ")) {
					tabHost.getTabWidget().getChildAt(3)
							.setBackgroundResource(R.drawable.header_background);
					tabHost.getTabWidget().getChildAt(2)
							.setBackgroundResource(R.drawable.header_background);
					tabHost.getTabWidget().getChildAt(1)
							.setBackgroundResource(R.drawable.header_background);
					tabHost.getTabWidget().getChildAt(0)
							.setBackgroundResource(R.drawable.header_background);
				} else if (tabID.equals("WAYPATH")) {
					tabHost.getTabWidget().getChildAt(3)
							.setBackgroundResource(R.drawable.header_background);
					tabHost.getTabWidget().getChildAt(2)
							.setBackgroundResource(R.drawable.header_background);
					tabHost.getTabWidget().getChildAt(1)
							.setBackgroundResource(R.drawable.header_background);
					tabHost.getTabWidget().getChildAt(0)
							.setBackgroundResource(R.drawable.header_background);
				}
			}
		}

	}

	@SuppressWarnings("deprecation")
	public void setTabColor(TabHost tabhost) {
		for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
		}
	}

	/**
	 * Loops over however many indicators the widget holds, four as built in onCreate.
	 */
	public void setTabEnabled() {

		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			System.out.println("I ki valu h :" + i);
			tabHost.getTabWidget().getChildAt(i).setEnabled(true);
		}

	}

	public void setTabDisabled() {

		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {

			tabHost.getTabWidget().getChildAt(i).setEnabled(false);

		}

	}

}
