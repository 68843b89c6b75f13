/*
 * Builds a four-tab screen whose tabs embed MainActivity, BabyManagerActivity,
 * TempSafetyZoneManagerActivity and BabyManagerHistory, and opens on the second tab. onTabChanged
 * dispatches on the tags given to newTabSpec. The "DB" tag closes the screen. The "ZoneManager"
 * tag writes "S" into the shared DataControler.zone_statuse and replaces this screen with
 * Tab_for_SaftyZone, which reads that flag to pick its opening tab. The host sits in a static
 * field, so setTabEnabled and setTabDisabled act on the tab widget of the TabScreen created last.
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

import lom.car.tracker.BabyManagerActivity;
import lom.car.tracker.BabyManagerHistory;
import lom.car.tracker.MainActivity;
import lom.car.tracker.R;
import lom.car.tracker.pay.PayTabActivity;

/**
 * @description This class create tabs by using xml file return in OnCreate method
 */

@SuppressWarnings("deprecation")
public class TabScreen extends TabActivity implements TabHost.OnTabChangeListener {

	/**
	 * Assigned in onCreate and shared statically; it is null before the first onCreate, so the
	 * enable and disable helpers would throw if called earlier.
	 */
	public static TabHost tabHost;
	public static Bitmap[] imageArrayBlank = new Bitmap[100];
	private TabHost.TabSpec DashM;
	private TabHost.TabSpec ChildM;

	private TabHost.TabSpec ZoneM;
	private TabHost.TabSpec PayM;
	public static Bitmap imgCurrentBlank;
	public android.content.SharedPreferences.Editor loginPrefsEditor;

	private int position = 0;

	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so both calls come ahead of
		// setting the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.tab_bar);
		DataControler.ReOpen_MainCounter = 1;

		// tab_bar must hold a TabHost with the framework tabhost id; otherwise findViewById
		// returns null and setup() throws.
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();

		// These tags are the tabID strings that onTabChanged receives, not the indicator labels.
		DashM = tabHost.newTabSpec("DB");

		ChildM = tabHost.newTabSpec("ChildManager");

		ZoneM = tabHost.newTabSpec("ZoneManager");
		PayM = tabHost.newTabSpec("History");

		DashM.setIndicator("Dashboard",
				getResources().getDrawable(R.drawable.bg_pick_dashboard))
				.setContent(new Intent(this, MainActivity.class));

		ChildM.setIndicator("TaxiManager",
				getResources().getDrawable(R.drawable.bg_pick_childmaneger))
				.setContent(new Intent(this, BabyManagerActivity.class));

		ZoneM
				.setIndicator("ZoneManager",
						getResources().getDrawable(R.drawable.bg_pick_zonemanager))

		.setContent(new Intent(this, TempSafetyZoneManagerActivity.class));

		PayM.setIndicator("History",
				getResources().getDrawable(R.drawable.bg_pick_paymanager))
				.setContent(new Intent(this, BabyManagerHistory.class));

		// Adding the first tab makes it current. The listener is attached only afterwards, so that
		// selection never reaches onTabChanged and the "DB" branch cannot finish the screen during
		// creation.
		tabHost.addTab(DashM);
		tabHost.addTab(ChildM);

		tabHost.addTab(ZoneM);

		tabHost.addTab(PayM);

		tabHost.setOnTabChangedListener(this);
		tabHost.getTabWidget().setStripEnabled(false);
		// Fires onTabChanged("ChildManager"), which matches no branch, so the screen stays open on
		// the TaxiManager tab.
		tabHost.setCurrentTab(1);

		setTabColor(tabHost);
		// Indices 0 to 3 exist only because four tabs were added above; with fewer tabs,
		// getChildAt returns null here.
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

		if (tabID.equals("DB")) {
			finish();

		} else if (tabID.equals("ZoneManager")) {

			// Set before starting Tab_for_SaftyZone because its onCreate reads this flag; "S"
			// makes it open on its SafetyZone tab, index 1.
			DataControler.zone_statuse = "S";
			Intent in = new Intent(this, Tab_for_SaftyZone.class);
			startActivity(in);
			// Must come right after startActivity for the flip animation to apply to this
			// transition. finish then drops this screen so that Back does not return to it.
			overridePendingTransition(R.anim.flip_left_to_right,
					R.anim.flip_right_to_left);

			finish();
		} else if (tabID.equals("PayManager")) {
			Intent intent = new Intent(this, PayTabActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.flip_left_to_right,
					R.anim.flip_right_to_left);
			finish();
		}
		// With four tabs the body runs four times. When the tag is "History", each pass sets all
		// four indicators to header_background, so every tab keeps the same look whichever one is
		// selected.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			System.out.println("Tab id==============" + tabID);
			if (tabID.equals("Dashboard")) {
				tabHost.getTabWidget().getChildAt(3).setBackgroundResource(
						R.drawable.header_background);
				tabHost.getTabWidget().getChildAt(2).setBackgroundResource(
						R.drawable.header_background);
				tabHost.getTabWidget().getChildAt(1).setBackgroundResource(
						R.drawable.header_background);
				tabHost.getTabWidget().getChildAt(0).setBackgroundResource(
						R.drawable.header_background);
			} else if (tabID.equals("History")) {
				tabHost.getTabWidget().getChildAt(3).setBackgroundResource(
						R.drawable.header_background);
				tabHost.getTabWidget().getChildAt(2).setBackgroundResource(
						R.drawable.header_background);
				tabHost.getTabWidget().getChildAt(1).setBackgroundResource(
						R.drawable.header_background);
				tabHost.getTabWidget().getChildAt(0).setBackgroundResource(
						R.drawable.header_background);
			} else if (tabID.equals("Upgrade")) {
				tabHost.getTabWidget().getChildAt(3).setBackgroundResource(
						R.drawable.header_background);
				tabHost.getTabWidget().getChildAt(2).setBackgroundResource(
						R.drawable.header_background);
				tabHost.getTabWidget().getChildAt(1).setBackgroundResource(
						R.drawable.header_background);
				tabHost.getTabWidget().getChildAt(0).setBackgroundResource(
						R.drawable.header_background);
			} else if (tabID.equals("Paymanager")) {
				tabHost.getTabWidget().getChildAt(3).setBackgroundResource(
						R.drawable.header_background);
				tabHost.getTabWidget().getChildAt(2).setBackgroundResource(
						R.drawable.header_background);
				tabHost.getTabWidget().getChildAt(1).setBackgroundResource(
						R.drawable.header_background);
				tabHost.getTabWidget().getChildAt(0).setBackgroundResource(
						R.drawable.header_background);
			}
		}

	}

	@SuppressWarnings("deprecation")
	public void setTabColor(TabHost tabhost) {
		for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
		}
	}

	public void setTabEnabled() {

		// Works through the static tabHost, so it affects the most recently created TabScreen.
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
